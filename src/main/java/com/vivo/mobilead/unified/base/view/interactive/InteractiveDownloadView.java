/*
 * Builds a horizontal ad download widget: a fixed-size image, then a framed two-line text label.
 * onTouchEvent stores the screen and view-relative coordinates of each ACTION_UP, and the click
 * listener installed by the three-argument constructor passes them inside an Analysis object to
 * the listener given to setDownloadListener. showOrHideTextView fills the label with the ad
 * config's install text, or sets the text frame to GONE.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import obfuscator.runtime.strings.codec.decode.StringDecoder;
import obfuscator.runtime.strings.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

public class InteractiveDownloadView extends LinearLayout implements S4View {
    private OnADWidgetItemClickListener onClickListener;
    /**
     * Screen coordinates of the last ACTION_UP; the click handler reads them together with x and
     * y.
     */
    private float rawX;
    private float rawY;
    private ImageView mImageView;
    private TextView mTextView;
    private ViewGroup mTvLayout;
    private String labelText = StringDecoder.decode(new byte[]{}, 234);
    private String extraText = ByteStringDecoder.decode(new byte[]{}, 116);
    private String hintText = ByteStringDecoder.decode(new byte[]{}, 225);

    // Touch position of the last ACTION_UP, relative to this view
    private float x;

    private float y;

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }

    /**
     * Children are created only here, so an instance built through the three-argument constructor
     * alone has no image, frame or text view. Orientation 0 is horizontal.
     */
    public InteractiveDownloadView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        setOrientation(0);
        ImageView imageView = new ImageView(context);
        this.mImageView = imageView;
        imageView.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 246))));
        // The image is 52 by 60 dp, and the frame below uses the same 60 dp height so both sit
        // level.
        addView(this.mImageView, new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 52.0f), DensityUtils.dp2px(context, 60.0f)));
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setPadding(0, 0, DensityUtils.dip2px(context, 6.0f), 0);
        this.mTvLayout = frameLayout;
        frameLayout.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 172))));
        // Width -2 is WRAP_CONTENT, so the frame grows with its label up to the text view's 36 dp
        // maximum width.
        addView(frameLayout, new LinearLayout.LayoutParams(-2, DensityUtils.dp2px(context, 60.0f)));
        TextView textView = new TextView(context);
        this.mTextView = textView;
        textView.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 94)));
        this.mTextView.setTextSize(1, 12.0f);
        // Gravity 16 centers the text vertically; with two fixed lines and a 36 dp cap, longer
        // text wraps into the second line.
        this.mTextView.setGravity(16);
        this.mTextView.setMaxWidth(DensityUtils.dip2px(context, 36.0f));
        this.mTextView.setLines(2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        frameLayout.addView(this.mTextView, layoutParams);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (InteractiveDownloadView.this.onClickListener != null) {
                    // With no listener set, the click is dropped. Float coordinates are truncated
                    // by the casts, e.g. a rawX of 120.7 becomes 120.
                    InteractiveDownloadView.this.onClickListener.onClick(view, Analysis.defaultInit((int) InteractiveDownloadView.this.rawX, (int) InteractiveDownloadView.this.rawY, (int) InteractiveDownloadView.this.x, (int) InteractiveDownloadView.this.y, true, Constants.TriggerAction.CLICK).setNative(view));
                }
            }
        });
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 1 is ACTION_UP, so only the finger-lift position is kept.
        if (motionEvent.getAction() == 1) {
            this.rawX = motionEvent.getRawX();
            this.rawY = motionEvent.getRawY();
            this.x = motionEvent.getX();
            this.y = motionEvent.getY();
        }
        // The fields are written before the superclass handles the event, so the click it
        // dispatches on this ACTION_UP reads coordinates from the same gesture.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Passing null leaves clicks with no effect.
     */
    public void setDownloadListener(OnADWidgetItemClickListener onADWidgetItemClickListener) {
        this.onClickListener = onADWidgetItemClickListener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.mImageView.setScaleType(scaleType);
    }

    /**
     * The label shows text only when the SystemUtils device check passes, the ad is non-null and
     * an install text is found; every other path hides the frame and text. Setting text does not
     * make a frame hidden by an earlier call visible again.
     */
    public void showOrHideTextView(ADItemData aDItemData, Context context) {
        if (SystemUtils.isVivoPhone()) {
            if (aDItemData != null) {
                AppAdInfo normalAppInfo = aDItemData.getNormalAppInfo();
                // Web and rpk ads skip the package lookup and count as not installed; missing app
                // info is looked up with an empty package name.
                boolean isAppInstalled = (aDItemData.isWebAd() || aDItemData.isRpkAd()) ? false : CommonHelper.isAppInstalled(context, normalAppInfo == null ? "" : normalAppInfo.getAppPackage());
                AdConfig adConfig = aDItemData.getAdConfig();
                // Install text is used only if the app is not installed, the ad is not web, rpk or
                // appointment, AdItemDataUtil.isVivo accepts the config, and the config is
                // non-null. For example, an installed app gives "" and the label is hidden.
                String installText = (isAppInstalled || aDItemData.isWebAd() || aDItemData.isRpkAd() || aDItemData.isAppointmentAd() || !AdItemDataUtil.isVivo(adConfig) || adConfig == null) ? "" : adConfig.getInstallText();
                if (!TextUtils.isEmpty(installText)) {
                    this.mTextView.setText(installText);
                    return;
                } else {
                    // Visibility 8 is GONE, so the hidden frame takes no space beside the image.
                    this.mTvLayout.setVisibility(8);
                    this.mTextView.setVisibility(8);
                    return;
                }
            }
            // A null ad hides the label.
            this.mTvLayout.setVisibility(8);
            this.mTextView.setVisibility(8);
            return;
        }
        // A failed device check hides the label whatever the ad holds.
        this.mTvLayout.setVisibility(8);
        this.mTextView.setVisibility(8);
    }
}
