/*
 * Adds typed getters for the popup template keys on top of AdData's key/value parameters, and
 * holds the content a BaseAdView will show: a platform-rendered View or a Bitmap. AdData's
 * constructor copies the map, so later edits to the caller's map are not seen here.
 */
package adsdk.core.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;

import app.ad.host.AdData;

/**
 * Description: <弹窗广告的配置：模板、屏幕模式、子样式等参数，以及图片或平台渲染的视图><br>
 */
public class LoadingOptions extends AdData {

    public static final String KEY_TEMPLATE_TYPE = "templateType";
    public static final String KEY_SCREEN_MODE = "screenMode";
    public static final String KEY_SUB_STYLE = "subStyle";
    public static final String KEY_PRODUCT_NAME = "productName";

    private Bitmap bitmap;
    private View contentView;

    public LoadingOptions(Map<String, String> params) {
        super(params);
    }

    /**
     * Missing keys give "" through getConfigString, and getIntParam gives -1 for missing, blank or
     * non-numeric values.
     */
    public String getParam(String key) { return getConfigString(key); }
    public int getIntParam(String key) { return getConfigInt(key); }
    public String getTemplateType() { return getConfigString(KEY_TEMPLATE_TYPE); }
    public String getScreenMode() { return getConfigString(KEY_SCREEN_MODE); }
    public String getSubStyle() { return getConfigString(KEY_SUB_STYLE); }
    public String getProductName() { return getConfigString(KEY_PRODUCT_NAME); }

    /**
     * trackEvent keeps code:msg as the last event and logs it with the extras at info; the same
     * code and msg are then logged at error under the slot id.
     */
    public void reportError(String code, String msg, String extra1, String extra2) {
        trackEvent(code, msg, extra1, extra2);
        logError(code, msg);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public View getContentView() {
        return contentView;
    }

    /** 内容：位图或平台渲染的视图 */
    public void setContent(Bitmap bitmap, View contentView) {
        // Both are stored as given; BaseAdView.show prefers contentView and uses bitmap only when
        // contentView is null.
        this.bitmap = bitmap;
        this.contentView = contentView;
    }
}
