/*
 * Shows a vivo video interstitial inside a dialog. createAdView places an InterstitialPlayer in a
 * rounded container sized by the same 266.67 dp as the dialog width. play gives the ad to the
 * player, forwards its playback events to mMediaCallback and its clicks to the widget click
 * listener, and starts it. Closing from the player dismisses the dialog, and dismiss always tears
 * the player down first.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.interstitial.video.InterstitialPlayer;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

/**
 * Description: <视频插屏弹框：弹框里用InterstitialPlayer播放广告视频，播放过程交给wrap的IMediaCallbackImpl，
 * 点击交给wrap的点击监听，关闭即关弹框><br>
 */
public class UnifiedInterstitialVideoDialog extends BaseInterstitialDialog {

    /**
     * Assigned only in createAdView. play and dismiss use it without a null check, so createAdView
     * must have run before either.
     */
    private InterstitialPlayer player;

    public UnifiedInterstitialVideoDialog(Context context, ADItemData itemData, NormalAppInfo appInfo,
                                          SimpleAdInfo adInfo, String sourceAppend,
                                          OnADWidgetItemClickListener adWidgetClickListener,
                                          IMediaCallbackImpl mediaCallback, int version) {
        super(context, itemData, appInfo, adInfo, sourceAppend, adWidgetClickListener, mediaCallback, version);
        // The dialog width uses the same 266.67 dp as the container height in createAdView, so the
        // video area is as wide as it is tall.
        setContentView(superRootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 266.67f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        mADParentView = new AdRoundCornerView(getContext());
        mADParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 266.67f)));
        player = new InterstitialPlayer(getContext(), mSourceAppend);
        mADParentView.addView(player, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mADParentView);
    }

    @Override
    public void initData() {
        // Only the style is refreshed here; the ad data reaches the player later, in play.
        refershInterstitialStyle();
    }

    /**
     * 开始播放广告视频
     */
    public void play(final String sourceAppend, final String reportAdType) {
        // setData may also start loading the widget web page when the style has one.
        player.setData(adItemData);
        player.setCallback(new InterstitialPlayer.InterstitialMediaCallback() {
            @Override
            public void onAdClick(View view, Analysis analysis, boolean isEndCard, boolean isVideoClick) {
                if (mOnADWidgetClickListener != null) {
                    mOnADWidgetClickListener.onClick(view, analysis);
                }
            }

            @Override
            public void onAdClose() {
                // Closing goes through this dialog's dismiss, so the player is destroyed as well.
                dismiss();
            }

            @Override
            public void timeTick(int curMs) {
            }

            @Override
            public void onVideoPrepared() {
                // mMediaCallback is called without a null check, so a dialog that plays must be
                // built with a non-null callback.
                mMediaCallback.onVideoPrepared();
            }

            @Override
            public void onRenderedFirstFrame() {
                mMediaCallback.onRenderedFirstFrame();
            }

            @Override
            public void onVideoStart() {
                // The start report is sent before the media is told, tagged with the vivo media
                // source.
                ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, reportAdType,
                        ParserField.MediaSource.VIVO + "");
                mMediaCallback.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                mMediaCallback.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                mMediaCallback.onVideoResume();
            }

            @Override
            public void onVideoCompletion() {
                mMediaCallback.onVideoCompletion();
            }

            @Override
            public void onVideoError(int code, int extra, String msg) {
                mMediaCallback.onVideoError(code, extra, msg);
            }

            @Override
            public void onProgress(long currentPosition, long duration) {
                mMediaCallback.onProgress(currentPosition, duration);
            }

            @Override
            public void netWorkReceiver(int type) {
                mMediaCallback.netWorkReceiver(type);
            }
        });
        // start does nothing if the item has no video or the player was already started.
        player.start();
    }

    @Override
    public void dismiss() {
        // Playback and the ticker stop before the dialog closes, so no progress callbacks arrive
        // after dismissal.
        player.onDestroy();
        super.dismiss();
    }
}
