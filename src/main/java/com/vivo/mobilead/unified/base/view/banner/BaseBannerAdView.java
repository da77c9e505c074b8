/*
 * Abstract base for banner ad styles. Subclasses render an ad and supply default sizes. The base
 * records the last touch-down position for click reporting, holds the click listener and source
 * tag, adds a feedback entry once, and reports exposure once per exposure listener while the view
 * is shown in a visible window. Exposure is checked on attach, on window visibility changes, and
 * whenever a new exposure listener is set.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.util.AdDataUtil;

/**
 * Description: <banner广告样式的基类：各样式按广告数据渲染，记下按下的坐标，点击与关闭交给BannerClickListener，
 * 展示在窗口中时曝光一次><br>
 */
public abstract class BaseBannerAdView extends FrameLayout {

    public BannerClickListener mBannerClickListener;
    public String mSourceAppend;
    public UnifiedFeedBackView feedBackView;
    /** 最近一次按下在屏幕上与在本视图内的坐标 */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    private ExposureListener exposureListener;
    /**
     * Reset by setExposureListener, so each newly set listener can fire at most once.
     */
    private boolean exposed;

    public BaseBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按广告数据渲染样式，index为本视图渲染的第几条广告
     */
    public abstract void render(ADItemData adItemData, int index);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public void setBannerClickListener(BannerClickListener listener) {
        this.mBannerClickListener = listener;
    }

    public void setSourceAppend(String sourceAppend) {
        this.mSourceAppend = sourceAppend;
    }

    /**
     * 每次渲染后设置，新渲染的广告展示时再曝光一次
     */
    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
        // Clearing the flag before checking lets a view that is already on screen report the newly
        // rendered ad at once.
        exposed = false;
        checkExposure();
    }

    /**
     * 反馈入口放在父视图的右上角
     */
    public void setFeedBackView(ViewGroup parent, ADItemData adItemData) {
        // The feedback view is created only on the first call; later calls with other ad data or
        // another parent keep the existing one.
        if (feedBackView == null) {
            feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, mSourceAppend)
                    .getView();
            parent.addView(feedBackView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public String getSummary(ADItemData adItemData) {
        return AdDataUtil.getNativeSubTitle(adItemData);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is recorded, and every event is passed on unchanged, so children still
        // receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkExposure();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkExposure();
    }

    private void checkExposure() {
        // All four must hold: not yet exposed, a listener present, this view and its ancestors
        // visible, and the window visible.
        if (!exposed && exposureListener != null && isShown() && getWindowVisibility() == VISIBLE) {
            exposed = true;
            exposureListener.onExposure();
        }
    }

    /**
     * 样式内的点击：按钮、广告背景与关闭
     */
    public interface BannerClickListener {

        void onBtnClick(ADItemData adItemData, Analysis analysis);

        void onBgClick(ADItemData adItemData, Analysis analysis);

        void onCloseClick();
    }
}
