/*
 * Base for template ad views. The constructor stores the content and its slot, then runs
 * initViews. showAnimated applies layout, puts in the content, attaches click logging and hands
 * the view to AdManager at a host position. releaseResources undoes this: it stops the animation,
 * detaches the view, clears the slot and logs a close. Subclasses supply the layout, the content
 * and bitmap placement, and the label used in logs and the button row.
 */
package app.ui.ad.view.base;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ad.host.AdManager;
import app.ui.ad.model.AdSlot;
import app.ui.ad.view.LoadingOptions;
import app.ui.ad.view.ViewBinder;
import app.ui.common.util.image.load.ImageLoadListener;
import image.cache.loader.BitmapLoader;

/**
 * Description: <模板广告视图基类：建视图、放内容、在宿主容器中显示和关闭><br>
 */
public abstract class BaseAdView extends FrameLayout {

    public LoadingOptions adData;
    /** 广告位，关闭后为null */
    public AdSlot presenter;
    public ViewBinder.ViewBinderBuilder viewBinder;
    /** 可点击的视图 */
    public List<View> views = new ArrayList<>();
    public AnimatorSet animatorSet;

    public BaseAdView(Context context, LoadingOptions adData) {
        super(context);
        this.adData = adData;
        this.presenter = adData.getSlot();
        // initViews runs inside this constructor, before any subclass field initializers, so
        // subclasses can use adData and presenter there but not their own initialized fields.
        initViews();
    }

    public abstract void initViews();

    public abstract boolean applyFullScreenLayout();

    public abstract void setContent(View view);

    public abstract void showBitmap(Bitmap bitmap);

    public abstract String getLabel();

    /** 放进内容，在宿主容器的position处显示 */
    public void showAnimated(AdSlot slot, String position) {
        // The boolean result is not used; layout is applied before any content is added.
        applyFullScreenLayout();
        // A prebuilt content view wins; the bitmap is used only without one, and with neither
        // nothing is added.
        if (adData.getContentView() != null) {
            setContent(adData.getContentView());
        } else if (adData.getBitmap() != null) {
            showBitmap(adData.getBitmap());
        }
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adData.log(getLabel(), "click");
            }
        };
        // Copied so the views field does not grow with viewBinder's views when showAnimated is
        // called again; every collected view gets the same listener, which only logs "click".
        List<View> clickViews = new ArrayList<>(views);
        // viewBinder must be set before this call, e.g. in initViews, because it is dereferenced
        // unconditionally.
        clickViews.addAll(viewBinder.getViews());
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
        AdManager.getInstance().addAdView(this, position);
        // The report goes to the slot passed in, which need not be presenter, and it is sent only
        // after AdManager has been given the view.
        slot.report(getLabel(), position);
    }

    public void releaseResources() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // getParent() is null for a view never shown or already removed, and then the removal step
        // is skipped.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Code that reads presenter after close must handle null.
        presenter = null;
        adData.log(getLabel(), "close");
    }

    /**
     * Reads from the slot argument rather than presenter, so it still works after
     * releaseResources.
     */
    public int getDelay(AdSlot slot) {
        return slot.getDelay();
    }

    public String getImageUrl() {
        return adData.getImageUrl();
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and crops overflow; callers may change the scale type
        // afterwards.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /** 图片经缓存加载 */
    public void loadImage(String url, final ImageLoadListener listener) {
        // The result arrives by callback; onError is mapped to onFailure, with the error message
        // passed on as the reason.
        BitmapLoader.sharedInstance().loadBitmap(getContext(), url, new BitmapLoader.LoadCallback() {
            @Override
            public void onSuccess(String imageId, Bitmap bitmap) {
                listener.onSuccess(imageId, bitmap);
            }

            @Override
            public void onError(String imageId, String errorMessage) {
                listener.onFailure(imageId, errorMessage);
            }
        });
    }

    /** 按钮行：广告标签 */
    public void layoutButtons(LinearLayout buttonRow) {
        // The label text is the same getLabel() value that tags this view's click and close logs.
        TextView label = new TextView(getContext());
        label.setText(getLabel());
        buttonRow.addView(label);
    }
}
