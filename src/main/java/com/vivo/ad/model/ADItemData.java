/*
 * One ad as delivered by the server, built in a single constructor from its JSON. Scalars are
 * copied directly. Each nested object (materials, video, app info, deeplinks, config, bidding,
 * style and more) becomes its model object only when present and is otherwise null. Several
 * predicates then derive the ad's kind from these fields: web, app, mini program, deeplink,
 * bidding and no-image. Local per-ad state lives in the attached ADMarkInfo. Cache origin,
 * material size, store callback ID, ready time and a changed material type are set later through
 * setters.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.AdItemDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Description: <服务器下发的一条广告，由广告JSON构建><br>
 */
public class ADItemData implements Serializable {

    /**
     * Created with the item and final, so getADMarkInfo always returns the same non-null object,
     * and report flags set on it persist for this ad.
     */
    private final ADMarkInfo adMarkInfo = new ADMarkInfo();

    private String adId;
    private String token;
    private String positionId;
    private int subCode;
    private int adType;
    private int adStyle;
    private int materialType;
    private int renderStyle;
    private int dspId;
    private String linkUrl;
    /**
     * Stays null when the JSON has no showPriority array.
     */
    private int[] showPriority;
    private boolean appointmentAd;
    private AdMaterial adMaterial;
    private Video video;
    private NormalAppInfo normalAppInfo;
    private NormalDeeplink normalDeeplink;
    private RpkDeeplink rpkDeeplink;
    private AdConfig adConfig;
    private InteractInfo interactInfo;
    private IntegrationBiddingInfo integrationBiddingInfo;
    private AppAdInfo rpkAppInfo;
    private AdMiniProgram miniProgram;
    private String sourceAvatar;
    private boolean h5Style;
    private boolean fromCache;
    private long materialSize;
    private String appStoreStatusCallbackId;
    private String miniProgramAppId;

    private ArrayList<ADFeedback> feedbacks;
    private ActiveButton activeButton;
    /** 已用互动按钮替代默认按钮 */
    private boolean newActiveButton;
    /** 广告角标：logo地址、广告文字与标签 */
    private String adLogo;
    private String adText;
    private String tag;
    /** 按广告类别（1下载，2网页，3快应用，4预约）配置的部署按钮 */
    private final HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> deployClickBtnMap = new HashMap<>();

    public ADItemData(JSONObject json) {
        adId = JsonParserUtil.getString("adId", json);
        token = JsonParserUtil.getString("token", json);
        positionId = JsonParserUtil.getString("positionId", json);
        // A missing subCode defaults to 1, so an ad without one counts as normal.
        subCode = JsonParserUtil.getInt("subCode", json, 1);
        adType = JsonParserUtil.getInt("adType", json);
        adStyle = JsonParserUtil.getInt("adStyle", json);
        materialType = JsonParserUtil.getInt("materialType", json);
        renderStyle = JsonParserUtil.getInt("renderStyle", json);
        dspId = JsonParserUtil.getInt("dspId", json);
        linkUrl = JsonParserUtil.getString("linkUrl", json);
        // True only when the value is exactly 1; 0, 2 or a missing value all give false.
        appointmentAd = JsonParserUtil.getInt("appointment", json) == 1;
        JSONArray priority = JsonParserUtil.getJSONArray("showPriority", json);
        if (priority != null) {
            // Copied element by element. optInt turns a non-numeric entry into 0, so [3, "x", 1]
            // becomes {3, 0, 1}.
            showPriority = new int[priority.length()];
            for (int i = 0; i < showPriority.length; i++) {
                showPriority[i] = priority.optInt(i);
            }
        }
        // The same pattern repeats below: read the sub-object, and build the model only when it is
        // present, leaving the field null otherwise.
        JSONObject part = JsonParserUtil.getObject("materials", json);
        adMaterial = part == null ? null : new AdMaterial(part);
        part = JsonParserUtil.getObject("video", json);
        video = part == null ? null : new Video(part);
        part = JsonParserUtil.getObject("appInfo", json);
        normalAppInfo = part == null ? null : new NormalAppInfo(part);
        part = JsonParserUtil.getObject("deeplink", json);
        normalDeeplink = part == null ? null : new NormalDeeplink(part);
        part = JsonParserUtil.getObject("rpkDeeplink", json);
        rpkDeeplink = part == null ? null : new RpkDeeplink(part);
        part = JsonParserUtil.getObject("adConfig", json);
        adConfig = part == null ? null : new AdConfig(part);
        part = JsonParserUtil.getObject("interactInfo", json);
        interactInfo = part == null ? null : new InteractInfo(part);
        sourceAvatar = JsonParserUtil.getString("sourceAvatar", json);
        h5Style = JsonParserUtil.getInt("h5Style", json) == 1;
        part = JsonParserUtil.getObject("rpkAppInfo", json);
        // The presence of this object alone is what makes isRpkAd true.
        rpkAppInfo = part == null ? null : new AppAdInfo(part);
        part = JsonParserUtil.getObject("miniProgram", json);
        miniProgram = part == null ? null : new AdMiniProgram(part);
        // The app ID is read from the miniProgram object, which part still holds at this point,
        // not from the top level of the ad.
        miniProgramAppId = JsonParserUtil.getString("appId", part);
        part = JsonParserUtil.getObject("biddingInfo", json);
        integrationBiddingInfo = part == null ? null : new IntegrationBiddingInfo(part);
        // The bidding, price, style, HTML, countdown and close-button fields are declared further
        // down the class but filled here like the rest.
        bidMode = JsonParserUtil.getInt("bidMode", json);
        price = JsonParserUtil.getInt("price", json);
        part = JsonParserUtil.getObject("styleData", json);
        styleData = part == null ? null : new StyleData(part);
        renderHtml = JsonParserUtil.getString("renderHtml", json);
        showTime = JsonParserUtil.getInt("showTime", json);
        part = JsonParserUtil.getObject("deployCloseBtn", json);
        deployCloseBtnInfo = part == null ? null : new DeployClickBtnInfo.DeployBtnInfo(part);

        // Null when the array is missing or empty, as parseList defines.
        feedbacks = ADFeedback.parseList(JsonParserUtil.getJSONArray("feedbacks", json));
        part = JsonParserUtil.getObject("activeButton", json);
        activeButton = part == null ? null : new ActiveButton(part);
        adLogo = JsonParserUtil.getString("adLogo", json);
        adText = JsonParserUtil.getString("adText", json);
        tag = JsonParserUtil.getString("tag", json);
        part = JsonParserUtil.getObject("deployClickBtn", json);
        if (part != null) {
            // Example: {"1": {...}, "x": {...}, "2": "s"} stores only key 1, because "x" is not
            // all digits and the value under "2" is not an object.
            for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                String kind = it.next();
                JSONObject info = part.optJSONObject(kind);
                if (info != null && TextUtils.isDigitsOnly(kind)) {
                    deployClickBtnMap.put(Integer.parseInt(kind), new DeployClickBtnInfo.DeployBtnInfo(info));
                }
            }
        }
        // True only when the JSON value is 1.
        imageLoaderSwitch = JsonParserUtil.getInt("imageLoaderSwitch", json) == 1;
    }

    public ADMarkInfo getADMarkInfo() {
        return adMarkInfo;
    }

    public String getRequestID() {
        // Null until the request ID is set on the mark info; parsing never fills it.
        return adMarkInfo.getRequestID();
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * 单条广告的服务器结果码，1为正常
     */
    public int getSubCode() {
        return subCode;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * 渲染样式，1到7为自渲染模板
     */
    public int getRenderStyle() {
        return renderStyle;
    }

    public int getDspId() {
        return dspId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public boolean isAppointmentAd() {
        return appointmentAd;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public Video getVideo() {
        return video;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public NormalDeeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public RpkDeeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public IntegrationBiddingInfo getIntegrationBiddingInfo() {
        return integrationBiddingInfo;
    }

    /**
     * 落地页（H5）广告
     */
    public boolean isWebAd() {
        // Ad styles other than 1 and 2 make both isWebAd and isAppAd false.
        return adStyle == 1;
    }

    /**
     * 应用下载广告
     */
    public boolean isAppAd() {
        return adStyle == 2;
    }

    /**
     * 快应用广告：带快应用信息
     */
    public boolean isRpkAd() {
        // Decided by the presence of the parsed object, not by adStyle, so an ad can be both an
        // app ad and a quick-app ad.
        return rpkAppInfo != null;
    }

    /**
     * 小程序广告：带小程序信息
     */
    public boolean isWeChatProgram() {
        // Likewise true whenever a miniProgram object was parsed, whatever the ad style.
        return miniProgram != null;
    }

    /**
     * 以H5样式展示的应用广告
     */
    public boolean isH5Style() {
        return h5Style;
    }

    public AppAdInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    /**
     * 广告来源的头像地址
     */
    public String getSourceAvatar() {
        return sourceAvatar;
    }

    /**
     * 带聚合竞价信息的广告由第三方媒体源渲染
     */
    public boolean isIntegrationBiddingAd() {
        // Decided by the presence of the biddingInfo object.
        return integrationBiddingInfo != null;
    }

    /**
     * 素材全部来自本地缓存
     */
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * 已下载素材的总大小
     */
    public long getMaterialSize() {
        return materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    private int bidMode;
    private int price;
    private StyleData styleData;

    /**
     * 竞价方式，2为媒体竞价（展示前须带回竞胜价格）
     */
    public int getBidMode() {
        return bidMode;
    }

    /**
     * 广告的出价（分）
     */
    public int getPrice() {
        return price;
    }

    /**
     * 动态化样式，没有时按原生模板渲染
     */
    public StyleData getStyleData() {
        return styleData;
    }

    /**
     * 接收应用商店状态通知用的回调ID
     */
    public String getAppStoreStatusCallbackId() {
        return appStoreStatusCallbackId;
    }

    public void setAppStoreStatusCallbackId(String appStoreStatusCallbackId) {
        this.appStoreStatusCallbackId = appStoreStatusCallbackId;
    }

    public AdMiniProgram getAdMiniProgram() {
        return miniProgram;
    }

    /**
     * 打开小程序所用的微信开放平台应用ID
     */
    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    /** 广告就绪（可展示）的时间 */
    private long adReadyTime;

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    private int showTime;
    private DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo;

    /**
     * 开屏倒计时（秒），0为未下发
     */
    public int getShowTime() {
        return showTime;
    }

    /**
     * 开屏跳过按钮的部署配置，没有时为null
     */
    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() {
        return deployCloseBtnInfo;
    }

    /**
     * 没有大图素材的广告（以图标展示）
     */
    public boolean isNoImage() {
        // True when there is no material, no image list, or an empty image list.
        return adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().isEmpty();
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    /** 视频播完后用网页展示的结束页，没有时为空 */
    private String renderHtml;

    public String getRenderHtml() {
        return renderHtml;
    }

    public ArrayList<ADFeedback> getFeedbacks() {
        return feedbacks;
    }

    public ActiveButton getActiveButton() {
        return activeButton;
    }

    /**
     * @return 带deeplink的广告
     */
    public boolean isDeeplink() {
        // A deeplink object whose URL is null or empty does not count.
        return normalDeeplink != null && !TextUtils.isEmpty(normalDeeplink.getUrl());
    }

    public void setNewActiveButton(boolean newActiveButton) {
        this.newActiveButton = newActiveButton;
    }

    /**
     * @return 按本广告类别配置的部署按钮，没有配置时为null
     */
    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() {
        // Passes this ad and the per-kind button map to AdItemDataUtil, which picks the entry.
        return AdItemDataUtil.getDeployClickBtnInfo(this, deployClickBtnMap);
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 上报用的广告类型：广告的adType
     */
    public String getAdReportType() {
        // The numeric ad type as text. For example, adType 9 reports as "9".
        return String.valueOf(adType);
    }

    private boolean imageLoaderSwitch;

    /**
     * 图片是否由VivoImageloader加载（否则从素材缓存取）
     */
    public boolean getImageLoaderSwitch() {
        return imageLoaderSwitch;
    }
}
