/*
 * Holds one template ad's content: a fixed slot and texts, plus a mutable image (a bitmap, its
 * address, or both), an optional prebuilt content view and an optional log listener. When the ad
 * is shown, BaseAdView puts in the content view if one is set and falls back to the bitmap
 * otherwise. log() always writes to Logcat and also reaches the listener when one is set.
 */
package app.ui.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import app.ui.ad.model.AdSlot;

/**
 * Description: <模板广告的内容：文字、图片或平台渲染的视图><br>
 */
public class LoadingOptions {

    private final AdSlot slot;
    private final String title;
    private final String subtitle;
    private final String description;
    private String imageUrl;
    private Bitmap bitmap;
    private View contentView;
    private Logger.LogListener logListener;

    public LoadingOptions(AdSlot slot, String title, String subtitle, String description) {
        this.slot = slot;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public View getContentView() {
        return contentView;
    }

    /** 图片：已有位图，或其地址 */
    public void setImage(Bitmap bitmap, String imageUrl) {
        // Both values are stored as given; either may be null, and passing null clears whatever
        // was set before.
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Passing null removes the listener, after which log() writes only to Logcat.
     */
    public void setLogListener(Logger.LogListener logListener) {
        this.logListener = logListener;
    }

    public void log(String tag, String msg) {
        Logger.log(tag, msg, logListener);
    }
}
