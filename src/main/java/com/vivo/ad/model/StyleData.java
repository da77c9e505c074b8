/*
 * Holds a style definition parsed from one JSON object, with separate portrait and landscape URLs
 * and view types plus timing and widget settings. The raw JSON text is kept alongside the parsed
 * fields. mStyleDirection is portrait unless setStyleDirection changes it, and it decides which
 * URL and view type getUrl and getViewType return. Load success and direction match are flags that
 * callers set after construction.
 */
package com.vivo.ad.model;

import encoded.strings.runtime.codec.decoder.StringDecoder;
import encoded.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class StyleData implements Serializable{

    private String mStyleId ; // 样式ID
    private String mPUrl; // 竖屏url
    private String mLUrl;
    private long mWaitStyleTime;
    private String mTemplateId;
    private String mPViewType;
    private String mLViewType;
    /**
     * Raw JSON text, captured before any field is parsed.
     */
    private String mStr;

    /**
     * The empty initializer applies only until the constructor overwrites it with the parsed
     * value.
     */
    private String mDynamicConfigValue = ""; //动态化业务配置信息
    private int mStyleDirection = PORTRAIT; // style的方向

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    private boolean mLoadSuccess = false;   //拉取ok

    public boolean isDirectionMatch() {
        return mDirectionMatch;
    }

    public void setDirectionMatch(boolean directionMatch) {
        mDirectionMatch = directionMatch;
    }

    /**
     * True until a caller records a mismatch through setDirectionMatch.
     */
    private boolean mDirectionMatch = true;

    public String getDynamicConfigValue() {
        return mDynamicConfigValue;
    }

    public String getH5WidgetUrl() {
        return h5WidgetUrl;
    }

    // 始终固定为1
    public int getShowStyleType() {
        // Also overwrites the value parsed in the constructor, so the field agrees with the
        // returned 1.
        showStyleType = 1;
        return 1;
    }

    public static final int PORTRAIT = 1; // 竖屏
    public static final int LANDSCAPE = 2; // 横屏


    private int showStyleType;

    private String h5WidgetUrl;//h5组件包的url

    private int widgetAppearTime; // 浮层出现的时间

    // 是否竖屏模式
    public boolean isPortraitStyleDirection() {
        return mStyleDirection == PORTRAIT;
    }

    // 是否横屏模式
    public boolean isLandscapeStyleDirection() {
        return mStyleDirection == LANDSCAPE;
    }

    public StyleData(JSONObject jsonObject) {
        this.mStr = jsonObject.toString();
        mStyleId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 227), jsonObject);
        mTemplateId = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 177), jsonObject);
        mPUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 239), jsonObject);
        mLUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 50), jsonObject);
        mWaitStyleTime = JsonParserUtil.getLong(ByteStringDecoder.decode(new byte[]{}, 70), jsonObject, 0);
        mLViewType = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 139), jsonObject);
        mPViewType = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 143), jsonObject);
        mDynamicConfigValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 162), jsonObject);
        showStyleType = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 26), jsonObject, 0);
        h5WidgetUrl = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 111), jsonObject);
        // An absent widget appear time defaults to 5, whereas the wait time and show style type
        // default to 0.
        widgetAppearTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 233), jsonObject, 5);
    }


    public String getPViewType() {
        return mPViewType;
    }

    public String getPUrl() {
        return mPUrl;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public long getWaitStyleTime() {
        return mWaitStyleTime;
    }

    public int getStyleDirection() {
        return mStyleDirection;
    }

    public void setStyleDirection(int styleDirection) {
        mStyleDirection = styleDirection;
    }

    /**
     * Direction 1 gives the portrait URL and 2 gives the landscape URL. Any other value set
     * through setStyleDirection, such as 0, gives an empty string rather than null.
     */
    public String getUrl() {
        if (mStyleDirection == PORTRAIT) {
            return mPUrl;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLUrl;
        }

        return "";
    }

    /**
     * Uses the same direction rule as getUrl, returning an empty string for a direction that is
     * neither PORTRAIT nor LANDSCAPE.
     */
    public String getViewType() {
        if (mStyleDirection == PORTRAIT) {
            return mPViewType;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLViewType;
        }

        return "";
    }

    public String getStr() {
        return mStr;
    }

    public int getWidgetAppearTime() {
        return widgetAppearTime;
    }

    public String getLUrl() {
        return mLUrl;
    }

    public String getLViewType() {
        return mLViewType;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        mLoadSuccess = loadSuccess;
    }

}
