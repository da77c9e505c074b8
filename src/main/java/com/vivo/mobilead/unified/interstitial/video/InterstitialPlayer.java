/*
 * A FrameLayout that plays an interstitial ad video in a VideoView and stacks controls over it.
 * These are a close label at top right, an optional bottom banner, a feedback tag, a preview
 * image, an end card and a widget web view. Everything the user or the video does is reported
 * through one InterstitialMediaCallback. A ticker posted on the view's handler reports progress
 * and play time about once a second while the video plays. setData must come before start, and
 * showBottomBanner before showEndView so the end button has its text.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.ADBtnView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

/**
 * Description: <视频插屏的播放视图：播放广告视频（流量下可先给预览图），底部横条带图标、标题与按钮，右上关闭，
 * 左上反馈；播完或关闭后给结束页；到点给通用组件网页；点击、关闭、进度与播放状态交给InterstitialMediaCallback><br>
 */
public class InterstitialPlayer extends FrameLayout {

    /**
     * 播放视图的回调：播放过程、点击（isEndCard 结束页上，isVideoClick 视频上）、关闭与每秒的播放时刻
     */
    public interface InterstitialMediaCallback extends IMediaCallback {
        void onAdClick(View view, Analysis analysis, boolean isEndCard, boolean isVideoClick);

        void onAdClose();

        void timeTick(int curMs);
    }

    /**
     * Ticker period in milliseconds, so onProgress and timeTick arrive about once a second.
     */
    private static final int TICK_MS = 1000;

    private final String sourceAppend;
    private final VideoView videoView;
    private final FrameLayout bottomContainer;
    private final TextView closeView;
    private ImageView previewView;
    private FrameLayout endView;
    private String btnText;
    private CommonWebView lightComponents;
    private ADItemData adItemData;
    private InterstitialMediaCallback callback;
    private LightComponentsListener lightComponentsListener;
    private DialogInterface.OnShowListener feedBackShowListener;
    private DialogInterface.OnDismissListener feedBackDismissListener;
    /**
     * started makes start run only once. completed and endView keep onResume from restarting a
     * finished or replaced video.
     */
    private boolean started;
    private boolean completed;
    /**
     * While true, taps on the video are swallowed without reporting a click.
     */
    private boolean intercept;

    /**
     * Reschedules itself only while the video is playing, so the chain ends by itself after a
     * pause, completion or error. At 3200 ms into a 15000 ms clip, it reports onProgress(3200,
     * 15000) and timeTick(3200), then queues the next run.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                if (callback != null) {
                    callback.onProgress(position, videoView.getDuration());
                    callback.timeTick(position);
                }
                postDelayed(this, TICK_MS);
            }
        }
    };

    public InterstitialPlayer(Context context, String sourceAppend) {
        super(context);
        this.sourceAppend = sourceAppend;
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP counts as a click. Returning true for every event keeps the touch
                // from reaching anything else. Raw coordinates are screen positions; the others
                // are relative to the video view.
                if (event.getAction() == MotionEvent.ACTION_UP && !intercept && callback != null) {
                    Analysis analysis = Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY(), false, Constants.TriggerAction.CLICK).setNative(v);
                    callback.onAdClick(v, analysis, false, true);
                }
                return true;
            }
        });
        bottomContainer = new FrameLayout(context);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        closeView = new TextView(context);
        closeView.setText("Close");
        closeView.setTextColor(Color.WHITE);
        // An alpha of 0x99 gives roughly 60% opaque black behind the label.
        closeView.setBackgroundColor(0x99000000);
        int padding = DensityUtils.dp2px(context, 8);
        // Padding is 8 dp on the sides and 4 dp above and below.
        closeView.setPadding(padding, padding / 2, padding, padding / 2);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClose();
                }
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        closeParams.setMargins(padding, padding, padding, padding);
        addView(closeView, closeParams);
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.lightComponentsListener = listener;
    }

    public void setData(ADItemData adItemData) {
        this.adItemData = adItemData;
        StyleData styleData = adItemData.getStyleData();
        // The widget page is created once per player; a later setData with another widget URL
        // keeps the first page. The callback is read now, so setLightComponentsListener must be
        // called before setData.
        if (styleData != null && !TextUtils.isEmpty(styleData.getH5WidgetUrl()) && lightComponents == null) {
            lightComponents = new CommonWebView(getContext());
            lightComponents.setWebCallBack(lightComponentsListener);
            lightComponents.loadUrl(styleData.getH5WidgetUrl());
        }
    }

    public void setCallback(InterstitialMediaCallback callback) {
        this.callback = callback;
    }

    /**
     * 非WiFi下先给预览图，点击后播放
     */
    public void showPreViews() {
        // Requires setData with an item that has a video.
        previewView = new ImageView(getContext());
        previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewView.setImageBitmap(MaterialHelper.from().getBitmap(adItemData.getVideo().getPreviewImgUrl()));
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview removes itself before starting, so the video underneath becomes
                // visible.
                removeView(previewView);
                previewView = null;
                start();
            }
        });
        // Index 1 places the preview just above the video view and below the bottom container and
        // close label added earlier.
        addView(previewView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // Ignored without an item or video and after the first call. started is never reset, so a
        // destroyed player cannot be started again.
        if (started || adItemData == null || adItemData.getVideo() == null) {
            return;
        }
        started = true;
        videoView.setOnPreparedListener(mp -> {
            if (callback != null) {
                callback.onVideoPrepared();
            }
            // Removing first keeps a single ticker chain when preparation follows the tick already
            // posted by start.
            removeCallbacks(ticker);
            post(ticker);
        });
        videoView.setOnCompletionListener(mp -> {
            completed = true;
            removeCallbacks(ticker);
            if (callback != null) {
                callback.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            removeCallbacks(ticker);
            if (callback != null) {
                callback.onVideoError(what, extra, "");
            }
            // Returning true marks the error as handled, so VideoView neither shows its own error
            // dialog nor calls the completion listener.
            return true;
        });
        videoView.setVideoURI(Uri.parse(adItemData.getVideo().getVideoUrl()));
        videoView.start();
        // onVideoStart is sent when playback is requested, before onVideoPrepared.
        if (callback != null) {
            callback.onVideoStart();
        }
        // This first tick may run before preparation, while isPlaying is false, which ends that
        // chain; the prepared listener starts it again.
        post(ticker);
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getMaterialStyle() {
        // Returns -1 when no item has been set.
        return adItemData == null ? -1 : adItemData.getMaterialType();
    }

    /**
     * 底部横条：图标、标题与按钮，要展示六要素时带开发者与版本，点击给隐私与权限弹框
     */
    public void showBottomBanner(String btnText, PrivacyPermissionDialog.OnDialogListener dialogListener,
                                 final String sourceAppend) {
        LinearLayout banner = new LinearLayout(getContext());
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dp2px(getContext(), 10);
        banner.setPadding(padding, padding, padding, padding);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageBitmap(MaterialHelper.from().getBitmap(AdItemDataUtil.getIconUrl(adItemData)));
        int iconSize = DensityUtils.dp2px(getContext(), 44);
        banner.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setText(adItemData.getVideo().getTitle());
        texts.addView(titleView);
        // When the element check passes, the second line shows developer and version and opens the
        // privacy tab when tapped. Otherwise it shows the video description.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            final NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            TextView elementView = new TextView(getContext());
            elementView.setTextColor(Color.DKGRAY);
            // For example, developer "Dev" with version "2.1" shows as "Dev V2.1".
            elementView.setText(appInfo.getDeveloper() + " V" + appInfo.getVersionName());
            final PrivacyPermissionDialog.OnDialogListener listener = dialogListener;
            elementView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), adItemData, sourceAppend);
                    dialog.setDialogListener(listener);
                    dialog.show(PrivacyPermissionDialog.TAB_PRIVACY);
                }
            });
            texts.addView(elementView);
        } else {
            TextView descView = new TextView(getContext());
            descView.setTextColor(Color.DKGRAY);
            descView.setText(adItemData.getVideo().getDesc());
            texts.addView(descView);
        }
        // Zero width with weight 1 lets the text column fill the space between the icon and the
        // button.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textsParams.setMargins(padding, 0, padding, 0);
        banner.addView(texts, textsParams);
        // Remembered for the end card's button, which is why the banner should come before
        // showEndView.
        this.btnText = btnText;
        ADBtnView btnView = new ADBtnView(getContext());
        btnView.setText(btnText);
        btnView.setPadding(padding, padding / 2, padding, padding / 2);
        btnView.setOnAWClickListener(clickListener(false));
        banner.addView(btnView);
        // Replaces any earlier banner, so repeated calls never stack banners.
        bottomContainer.removeAllViews();
        bottomContainer.addView(banner);
    }

    /**
     * 底部横条（isEndCard为false）或结束页上控件的点击
     */
    private OnADWidgetItemClickListener clickListener(final boolean isEndCard) {
        return new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (callback != null) {
                    callback.onAdClick(view, analysis, isEndCard, false);
                }
            }
        };
    }

    public void setFeedBackShowListener(DialogInterface.OnShowListener listener) {
        this.feedBackShowListener = listener;
    }

    public void setFeedBackDismissListener(DialogInterface.OnDismissListener listener) {
        this.feedBackDismissListener = listener;
    }

    /**
     * 左上角的反馈入口
     */
    public void showFeedbackTagNew() {
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(),
                adItemData, sourceAppend);
        // The listeners are read now, so their setters must be called before this method.
        builder.setOnShowListener(feedBackShowListener);
        builder.setOnDismissListener(feedBackDismissListener);
        addView(builder.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
    }

    /**
     * 结束页：背景图上的图标、标题、描述、评分与下载数和按钮；可点时整页可点，关闭仍在右上角
     */
    public void showEndView(Bitmap imageBitmap, Bitmap iconBitmap, String title, String subTitle, float score,
                            String downloadCount, ADItemData adItemData, String adLogo, String adText, String tag,
                            boolean endingCardClickable, boolean endingCardAutoDownload,
                            boolean endingCardBtnAutoDownload, String logoUrl) {
        // Playback and the ticker stop even when the end card already exists. A repeat call only
        // halts the video, and the first call's content stays.
        videoView.stopPlayback();
        removeCallbacks(ticker);
        if (endView != null) {
            return;
        }
        final OnADWidgetItemClickListener endClick = clickListener(true);
        endView = new FrameLayout(getContext());
        endView.setBackgroundColor(Color.BLACK);
        ImageView bgView = new ImageView(getContext());
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgView.setImageBitmap(imageBitmap);
        endView.addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dp2px(getContext(), 16);
        card.setPadding(padding, padding, padding, padding);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageBitmap(iconBitmap);
        int iconSize = DensityUtils.dp2px(getContext(), 56);
        card.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        // The third line appears only for a positive score; for example, 4.5 with "10k" gives "4.5
        // | 10k". Null or empty entries are skipped.
        for (String text : new String[]{title, subTitle, score > 0 ? score + " | " + downloadCount : null}) {
            if (!TextUtils.isEmpty(text)) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                textView.setText(text);
                card.addView(textView);
            }
        }
        ADBtnView btnView = new ADBtnView(getContext());
        btnView.setText(btnText);
        btnView.setPadding(padding, padding / 2, padding, padding / 2);
        btnView.setOnAWClickListener(endClick);
        card.addView(btnView);
        if (endingCardClickable) {
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card taps carry zero coordinates, since this listener has no touch position.
                    endClick.onClick(v, Analysis.defaultInit(0, 0, 0, 0, false, Constants.TriggerAction.CLICK)
                            .setNative(v));
                }
            });
        }
        endView.addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(endView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Keeps the close label above the end card just added, so the ad can still be closed.
        closeView.bringToFront();
    }

    public CommonWebView getLightInteractiveComponents() {
        return lightComponents;
    }

    public void showLightComponentsWebView() {
        // Added only while the page has no parent, so repeated calls don't add it twice.
        if (lightComponents != null && lightComponents.getParent() == null) {
            addView(lightComponents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void destroyLightComponentsWebView() {
        // Also lifts the tap intercept, so the video responds to taps again once the widget is
        // gone.
        intercept = false;
        if (lightComponents != null) {
            removeView(lightComponents);
            lightComponents.destroy();
            // With the field cleared, showLightComponentsWebView does nothing, and a later setData
            // may create a new page.
            lightComponents = null;
        }
    }

    /**
     * 通用组件展示时视频不再响应点击
     */
    public void interceptAction(boolean intercept) {
        this.intercept = intercept;
    }

    public void showBackPressedToast() {
        Toast.makeText(getContext(), "Close the ad with its close button", Toast.LENGTH_SHORT).show();
    }

    public void onPause() {
        // Acts only while playing, so pausing an unstarted or already paused video reports
        // nothing.
        if (started && videoView.isPlaying()) {
            videoView.pause();
            removeCallbacks(ticker);
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void onResume() {
        // Resumes only a started video that hasn't finished and has no end card; a completed clip
        // stays stopped.
        if (started && !completed && endView == null && !videoView.isPlaying()) {
            videoView.start();
            post(ticker);
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    public void onDestroy() {
        removeCallbacks(ticker);
        // Stops the ticker and playback first, then removes and destroys the widget page.
        videoView.stopPlayback();
        destroyLightComponentsWebView();
    }
}
