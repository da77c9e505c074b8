/*
 * Abstract content view of the reward video page. The page supplies ad data and listeners and
 * forwards pause, resume, destroy and back presses; subclasses build their views in initView. It
 * also provides a shared helper that places an interactive download button at the bottom right.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <激励视频页面承载的广告视图：页面交给它广告、监听，并转给它生命周期与返回键><br>
 */
public abstract class IRewardAdView extends RelativeLayout {

    protected Context context;

    public IRewardAdView(Context context) {
        this(context, null);
    }

    public IRewardAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so context is set before any subclass code runs, including
        // an initView called from a subclass constructor.
        this.context = context;
    }

    public abstract void initView();

    public abstract void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType,
                                 int interfaceVersion);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract void onBackPressed();

    /**
     * 互动广告右下角的下载按钮，showText为真时按广告显示安装文案
     */
    public void showDownload(ADItemData adItemData, boolean showText, OnADWidgetItemClickListener listener) {
        // Each call adds a new download view, so calling it twice leaves two buttons.
        InteractiveDownloadView downloadView = new InteractiveDownloadView(context);
        downloadView.setDownloadListener(listener);
        // Passing null when showText is false withholds the ad data from the view.
        downloadView.showOrHideTextView(showText ? adItemData : null, context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.rightMargin = DensityUtils.dip2px(context, 15);
        params.bottomMargin = DensityUtils.dip2px(context, 30);
        addView(downloadView, params);
    }
}
