/*
 * Abstract native ad material holding text, image URLs, an icon, a fetched bitmap and a
 * platform-rendered view. Clicks on views registered through addToLayout, and the show reported by
 * addToParent, all pass through one inner EventHandler. That handler fans each event out to the
 * platform Callback (clicks only), then the AdListener, then every registered AdCallback. listener
 * and callback are protected fields that subclasses fill in.
 */
package app.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ad.host.AdData;
import app.ads.sdk.view.AdWrapperView;

/**
 * Description: <一条原生广告的素材：文字、图片、平台渲染的视图，以及展示、点击的分发><br>
 */
public abstract class AdInfo {

    /** 游戏侧关注展示、点击 */
    public interface AdCallback {
        /**
         * Both methods default to doing nothing, so implementers override only the events they
         * need.
         */
        default void onAdShow(AdInfo adInfo) {
        }

        default void onAdClick(AdInfo adInfo) {
        }
    }

    /** 广告平台处理点击 */
    public interface Callback {
        void onClick(View view);
    }

    /** 把展示、点击分发给平台回调、监听和游戏侧回调 */
    public class EventHandler {

        public void onShow() {
            if (listener != null) {
                listener.onAdShow();
            }
            for (AdCallback adCallback : adCallbacks) {
                adCallback.onAdShow(AdInfo.this);
            }
        }

        public void onClick(View view) {
            // Each receiver is skipped if null, and the AdCallbacks run in registration order.
            if (callback != null) {
                callback.onClick(view);
            }
            if (listener != null) {
                listener.onAdClick();
            }
            for (AdCallback adCallback : adCallbacks) {
                adCallback.onAdClick(AdInfo.this);
            }
        }
    }

    protected final AdData adData;
    protected final List<String> imageUrls = new ArrayList<>();
    protected final EventHandler eventHandler = new EventHandler();
    protected String title;
    protected String description;
    protected String buttonText;
    protected String url;
    protected String packageName;
    protected Object tag;
    /** 图标 */
    protected Bitmap image;
    /** 平台渲染好的视图 */
    protected View adView;
    protected AdListener listener;
    protected Callback callback;
    /** 取到的大图 */
    private Bitmap bitmap;
    private final List<AdCallback> adCallbacks = new ArrayList<>();

    public AdInfo(Context context, AdData adData) {
        this.adData = adData;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getButtonText();

    public abstract View getAdView();

    public abstract AdData getAdData();

    public View getView() {
        return getAdView();
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** 来源标签 */
    public String getSource() {
        return adData.getSource();
    }

    /** 图片地址 */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /** 没有图片地址时用素材的地址 */
    public String getFallbackImageUrl() {
        return url;
    }

    public void registerCallback(AdCallback adCallback) {
        // Duplicates are kept, so a callback registered twice receives every event twice.
        adCallbacks.add(adCallback);
    }

    /** 广告容器及可点击的视图：点击交给eventHandler */
    public void addToLayout(AdWrapperView wrapperView, List<View> clickViews, FrameLayout.LayoutParams params) {
        // One listener instance is shared by every click view and the container, so every click
        // reaches eventHandler.onClick with the tapped view.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHandler.onClick(v);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
        // getContainer returns null when no container id was set, so this null check is needed.
        View containerView = wrapperView.getContainer();
        if (containerView != null) {
            containerView.setOnClickListener(onClick);
        }
    }

    /** 平台渲染的视图放进布局，并上报展示 */
    public void addToParent(ViewGroup parent, List<View> views, ViewGroup.LayoutParams params) {
        // Adds the view only when it has no parent, because adding a view that already has one
        // throws IllegalStateException. The show is reported either way, so repeated calls report
        // repeated shows.
        if (adView != null && adView.getParent() == null) {
            // The copy keeps only the width and height from params.
            parent.addView(adView, new ViewGroup.LayoutParams(params));
        }
        eventHandler.onShow();
    }
}
