/*
 * Abstract ad view built from one NativeAdMaterial. getAdView runs initViews and then
 * adjustLayout, and the show methods hand views or bitmaps to subclass hooks. The placement comes
 * from getLayoutKey, bind defers to onRefresh, and close goes through AdView.destroy.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;
import app.ads.sdk.view.AdWrapperView;
import app.sdk.ads.nativead.AdWrapper;
import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <由一份原生素材生成的广告视图：建视图、取图、放进宿主容器><br>
 */
public abstract class SdkHolder extends AdView {

    public NativeAdMaterial adModel;
    public AdData presenter;
    /** 可点击的广告视图 */
    public List<View> container = new ArrayList<>();
    public AdWrapper adWrapper;
    public boolean loaded;

    public SdkHolder(Context context, AttributeSet attrs, int defStyleAttr, NativeAdMaterial model) {
        super(context, attrs, defStyleAttr);
        this.adModel = model;
        // model must be non-null here; presenter is read once at construction.
        this.presenter = model.getAdData();
    }

    public abstract void initViews();

    public abstract boolean adjustLayout();

    public abstract String getLayoutKey();

    public abstract void addImage(Bitmap bitmap);

    public abstract void addContentView(View view);

    public abstract void attachView(AdWrapperView adWrapperView);

    public abstract void loadAd(AdHostContainer adHostContainer);

    public abstract void showAd(AdHostContainer adHostContainer, String defaultHolderTag);

    public abstract void onRefresh(AdHostContainer hostContainer);

    /** 建好子视图并调整布局，成功时返回true */
    public boolean getAdView() {
        // initViews always runs first, and the result comes only from adjustLayout, so a subclass
        // reports layout failure there.
        initViews();
        return adjustLayout();
    }

    public void showView(View view) {
        addContentView(view);
    }

    public void showBitmap(Bitmap bitmap) {
        addImage(bitmap);
    }

    @Override
    public String getPlacement() {
        return getLayoutKey();
    }

    @Override
    public void bind(AdHostContainer container) {
        // Replaces AdView.bind. When the view is not yet attached it calls onRefresh with the
        // container, which may be null, instead of adding the view itself.
        if (getParent() == null) {
            onRefresh(container);
        }
    }

    public void close() {
        destroy();
    }
}
