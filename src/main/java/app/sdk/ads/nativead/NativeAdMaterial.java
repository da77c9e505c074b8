/*
 * Holds one native ad's display material on top of AdInfo. The setters write the title,
 * description, button text, image, image URLs, target URL, package name, tag, listener, callback
 * and view into fields this class does not declare, so they come from the superclass. The getters
 * return those values unchanged. The context and AdData go to the superclass constructor, and
 * getAdData returns the stored AdData.
 */
package app.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.ad.host.AdData;

public class NativeAdMaterial extends AdInfo {
    public NativeAdMaterial(Context context, AdData adData) {
        super(context, adData);
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
    public Object getTag() {
        return tag;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AdData getAdData() {
        return adData;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Appends rather than replaces, so a second call keeps the earlier URLs along with any
     * duplicates. The list field is dereferenced without a check, so it must already exist.
     */
    public void addImageUrls(List<String> imageUrls) {
        this.imageUrls.addAll(imageUrls);
    }
    /**
     * Until this is called, getAdView returns whatever view the superclass set.
     */
    public void setAdView(View adView) {
        this.adView = adView;
    }
}
