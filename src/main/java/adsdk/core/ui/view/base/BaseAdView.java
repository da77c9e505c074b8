/*
 * Abstract FrameLayout base for popup ads: the constructor stores the LoadingOptions and calls
 * initViews, then show runs updateLayout, places the content, wires click listeners and hands the
 * view to AdManager. Clicks only log; dismissView removes the view from its parent and marks the
 * options closed.
 */
package adsdk.core.ui.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.ui.view.LoadingOptions;
import adsdk.core.ui.view.ViewBinder;
import app.ad.host.AdManager;

/**
 * Description: <弹窗广告视图基类：按配置布局、放内容、在宿主容器中显示和关闭><br>
 */
public abstract class BaseAdView extends FrameLayout implements View.OnClickListener {

    public LoadingOptions adConfig;
    public ViewBinder.Builder binderBuilder;
    public List<View> clickViews = new ArrayList<>();

    public BaseAdView(Context context, LoadingOptions options) {
        super(context);
        this.adConfig = options;
        // initViews runs inside this constructor, before a subclass's own field initializers have
        // run; show later reads binderBuilder, so it has to be assigned by then.
        initViews();
    }

    public abstract String getViewType();

    public abstract void initViews();

    public abstract void addContentView(View view);

    public abstract boolean updateLayout();

    public abstract void showBitmap(Bitmap bitmap);

    /** 布局失败时不显示 */
    public boolean show() {
        if (!updateLayout()) {
            return false;
        }
        // A platform-rendered view wins over a bitmap; if both are null nothing is placed, but the
        // view is still shown.
        if (adConfig.getContentView() != null) {
            addContentView(adConfig.getContentView());
        } else if (adConfig.getBitmap() != null) {
            showBitmap(adConfig.getBitmap());
        }
        // Copied so adding the main view leaves clickViews unchanged; null entries, such as a main
        // view not found, are skipped.
        List<View> views = new ArrayList<>(clickViews);
        views.add(binderBuilder.getMainView());
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // Marks the options STATUS_SHOWN before the view reaches the host container.
        adConfig.prepareAd();
        // Attached only when the current Activity is an AdHostContainer; otherwise nothing is
        // added, yet show still returns true.
        AdManager.getInstance().addAdView(this, getViewType());
        return true;
    }

    @Override
    public void onClick(View view) {
        onClick();
    }

    public void onClick() {
        adConfig.logInfo(getViewType(), "click");
    }

    public void dismissView() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Passing the options to their own detach sets that one object's status to STATUS_CLOSED.
        adConfig.detach(adConfig);
    }
}
