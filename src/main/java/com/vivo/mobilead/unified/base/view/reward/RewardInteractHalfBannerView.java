/*
 * A reward video ad layout that places a half-screen banner beside or below the video, using
 * fields and callbacks inherited from RewardInteractiveAdView. Each style method first builds a
 * new HalfBannerView wired to the dialog listener and both click handlers. It then adds the banner
 * to one edge, renders the ad data into it, and anchors the video player against the banner's id.
 * A task delayed by 100 ms then adds the wipe view and pins the action view to the bottom of the
 * video container. The banner clicks pass analysis data up to rewardClickListener, using type
 * codes that change once reward-text mode is on.
 */
package com.vivo.mobilead.unified.base.view.reward;

import strings.strings.strings.codec.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 互动激励视频-半屏banner样式
 */
public class RewardInteractHalfBannerView extends RewardInteractiveAdView {

    // 半屏区域
    private HalfBannerView mHalfBannerView;
    // 半屏区域样式文案
    private boolean isBannerRewardText;

    public RewardInteractHalfBannerView(Context context) {
        super(context);
    }

    public RewardInteractHalfBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardInteractHalfBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes a fresh banner on every call. showHalfBannerRewardText and
     * setBannerOtherRewardLayoutGone use mHalfBannerView, so one of the style methods must run
     * first.
     */
    private void rebuildView() {
        mHalfBannerView = new HalfBannerView(context);
        mHalfBannerView.setDialogListener(dialogListener);
        mHalfBannerView.setBtnClick(bannerBtnClick);
        mHalfBannerView.setBgClick(bgClick);
    }

    @Override
    public void initView() {
        super.initView();

        // Set after super.initView, so it is the last background applied during init.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void showLandscapeStyle103() {
        rebuildView();

        // Landscape style: the banner is 334dp wide, takes the full height and sits on the right
        // edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mHalfBannerView, layoutParams);
        mHalfBannerView.setStyle103();
        mHalfBannerView.render(adItemData, sourceAppend);

        //视频播放器宽度调整
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) vvVideo.getLayoutParams();
        // LEFT_OF uses the banner's view id as the anchor, so the video keeps only the width left
        // of the banner.
        l.addRule(RelativeLayout.LEFT_OF, mHalfBannerView.getId());
        vvVideo.setLayoutParams(l);

        // After the close color and the mute button are set, bringToFront raises rewardCommonView
        // above the banner that was added just before it.
        rewardCommonView.setCloseTextColor(StringDecoder.decode(new byte[]{}, 203));
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 20f));
        rewardCommonView.bringToFront();

        // Only this landscape style clears the close strip's background.
        rewardCommonView.setRewardCloseBg(null);

        showActionViewAtVideoBottom();
    }

    @Override
    public void showPortraitStyle2() {
        rebuildView();

        // Portrait style 2: the banner spans the full width, is 334dp tall and sits at the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 334f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHalfBannerView, layoutParams);
        mHalfBannerView.setStyle2();
        mHalfBannerView.render(adItemData, sourceAppend);

        //视频播放器高度调整
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) vvVideo.getLayoutParams();
        // ABOVE keeps the video's bottom edge at the banner's top, so the video's height shrinks
        // instead of being covered.
        l.addRule(RelativeLayout.ABOVE, mHalfBannerView.getId());
        vvVideo.setLayoutParams(l);

        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 350.3f));
        rewardCommonView.bringToFront();

        showActionViewAtVideoBottom();
    }

    @Override
    public void showPortraitStyle3() {
        rebuildView();

        // Portrait style 3 matches style 2 except for a 288dp banner and a different mute offset.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 288f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHalfBannerView, layoutParams);
        mHalfBannerView.setStyle3();
        mHalfBannerView.render(adItemData, sourceAppend);

        //视频播放器高度调整
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) vvVideo.getLayoutParams();
        l.addRule(RelativeLayout.ABOVE, mHalfBannerView.getId());
        vvVideo.setLayoutParams(l);

        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 449.3f));
        rewardCommonView.bringToFront();

        showActionViewAtVideoBottom();
    }

    private void showActionViewAtVideoBottom() {
        // 延时后将主按钮添加到视频底部
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                addWipeView();
                mActionView = getActionView();
                if (null != mActionView) {
                    mActionView.setId(ViewUtils.generateViewId());
                    if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) mActionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    vvVideo.addView(mActionView);
                }
            }
        }, 100);
    }

    @Override
    public void onProgress(long position) {
        super.onProgress(position);
    }

    @Override
    public void showHalfBannerRewardText() {
        // Turns on reward-text mode, which changes the type that bannerBtnClick reports from 0 to
        // 3, and refreshes the banner's middle text.
        isBannerRewardText = true;
        mHalfBannerView.refreshMiddleText(adItemData);
    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int position, int style) {
        super.setData(adItemData, backUrlInfo, sourceAppend, position, style);
    }

    @Override
    public void setBannerOtherRewardLayoutGone() {
        super.setBannerOtherRewardLayoutGone();

        // Hides the banner after the parent has hidden its own layouts.
        mHalfBannerView.setVisibility(GONE);
    }

    // 上报互动数据给上层
    public final OnADWidgetItemClickListener bannerBtnClick = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (rewardClickListener != null) {
                if (adItemData != null && analysis != null) {
                    int type = 0;
                    if (isBannerRewardText) {
                        type = 3;
                    }
                    rewardClickListener.bannerBtnClick(analysis, type);
                }
            }
        }
    };

    // 上报互动数据给上层
    public final OnADWidgetItemClickListener bgClick = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            // Also gated by mIsBannerClickable from the parent. When it forwards, the type is
            // always 4.
            if (rewardClickListener != null && mIsBannerClickable) {
                if (adItemData != null && analysis != null) {
                    rewardClickListener.bannerBgClick(analysis, 4);
                }
            }
        }
    };
}
