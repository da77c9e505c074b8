/*
 * A horizontal ad badge made of an optional logo image, a one-line tag text and a small feedback
 * indicator, drawn on a GradientDrawable background. setLogoData stores the ad item and the
 * caller's listeners. parserData then takes the logo bitmap from MaterialHelper's cache or loads
 * it asynchronously, and either path ends in setData, which places the logo, trims the text and
 * shows the indicator only when the ad has feedback entries. A click opens FeedBackDialog unless
 * feedback was already submitted, in which case a toast appears instead. The dialog's show and
 * dismiss callbacks keep isFeedbackShow current and are forwarded to the caller's listeners.
 */
package com.vivo.ad.view;

import obfuscation.support.strings.decode.impl.StringDecoder;
import obfuscation.support.strings.decode.impl.ByteStringDecoder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

public class AdLogoView extends LinearLayout {
    /**
     * Tag text longer than this many characters is cut to this length and given a suffix in
     * setData.
     */
    private final int MAX_TAG_LENGTH = 10;
    private final int defaultBgColor;
    private final int defaultTvColor;
    private ImageView mLogImage;
    private TextView mTagText;
    private ImageView mFeedbackIndicator;
    private String mSourceAppend;
    private ADItemData mAdItemData;
    private DialogInterface.OnShowListener mOnShowListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Set once feedback is submitted through the dialog and never cleared, so every later click on
     * this view only shows the toast.
     */
    private boolean isFeedback = false;
    /**
     * True while the feedback dialog is on screen; read through isFeedBackShow.
     */
    private boolean isFeedbackShow = false;

    /**
     * The dialog is built with this view's own show, dismiss and feedback listeners so that the
     * two flags above stay in step with it.
     */
    private View.OnClickListener onClickListener = new ThresholdClickListener() {

        @Override
        public void onThreadholdClick(View view) {
            if (isFeedback) {
                toast();
                return;
            }
            new FeedBackDialog.Builder(getContext())
                    .setSourceAppend(mSourceAppend)
                    .setAdItemData(mAdItemData)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setFeedbackListener(feedbackListener)
                    .showFeedback();
        }
    };

    /**
     * Dialog显示事件监听
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isFeedbackShow = true;
            if(mOnShowListener != null){
                mOnShowListener.onShow(dialog);
            }
        }
    };


    /**
     * Dialog关闭监听
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isFeedbackShow = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        }
    };

    /**
     * 反馈数据
     */
    private FeedBackDialog.FeedbackListener feedbackListener = new FeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String content) {
            isFeedback = true;
        }
    };



    public AdLogoView(@NonNull Context context) {
        super(context);
        // The default colors must be set before initView, which reads them for the text color and
        // the initial background.
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{
        }, 93));
        defaultTvColor = Color.parseColor(ByteStringDecoder.decode(new byte[]{
        }, 195));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBgColor = Color.parseColor(ByteStringDecoder.decode(new byte[]{
        }, 182));
        defaultTvColor = Color.parseColor(StringDecoder.decode(new byte[]{
        }, 39));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBgColor = Color.parseColor(ByteStringDecoder.decode(new byte[]{
        }, 155));
        defaultTvColor = Color.parseColor(StringDecoder.decode(new byte[]{
        }, 190));
        initView();
    }

    /**
     * Builds the fixed children in order, tag text first and then the hidden feedback indicator,
     * so a logo added later at index 0 sits before both; padding is 4dp horizontal and 2dp
     * vertical.
     */
    private void initView() {
        setTag(ByteStringDecoder.decode(new byte[]{
        }, 75));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int paddingH = DensityUtils.dp2px(getContext(), 4.0f);
        int paddingV = DensityUtils.dp2px(getContext(), 2.0f);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        mTagText = new TextView(getContext());
        mTagText.setMaxLines(1);
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTagText.setTextColor(defaultTvColor);
        addView(mTagText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mFeedbackIndicator = new ImageView(getContext());
        mFeedbackIndicator.setVisibility(GONE);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mFeedbackIndicator.setImageDrawable(AssetsTool.getDrawable(getContext(), ByteStringDecoder.decode(new byte[]{
        }, 159)));
        LayoutParams feedbackLayout = new LayoutParams(DensityUtils.dp2px(getContext(), 6.5f), DensityUtils.dp2px(getContext(), 3.73f));
        feedbackLayout.leftMargin = DensityUtils.dip2px(getContext(), 2.0f);
        addView(mFeedbackIndicator, feedbackLayout);
        setOnClickListener(onClickListener);
        // Null radii give the initial background square corners.
        setTagBackground(defaultBgColor, null);
    }

    private void parserData() {
        if (mAdItemData == null) {
            return;
        }
        // A cached bitmap is applied synchronously; otherwise the loader's callback applies the
        // image on success, or falls back to text only on failure.
        Bitmap logoBitmap = MaterialHelper.from().getBitmap(mAdItemData.getAdLogo());
        if (logoBitmap == null) {
            // Both callbacks read mAdItemData when they run, so an item set in the meantime
            // through setLogoData supplies the text and tag.
            VivoImageloader.get().loadImage(mAdItemData.getAdLogo(), new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError vivoAdError) {
                    setTagData(null, mAdItemData.getAdText(), mAdItemData.getTag());
                }

                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    setTagData(bitmap, mAdItemData.getAdText(), mAdItemData.getTag());
                }
            });
        } else {
            setTagData(logoBitmap, mAdItemData.getAdText(), mAdItemData.getTag());
        }
    }

    private void toast(){
        Toast toast = Toast.makeText(getContext(), StringDecoder.decode(new byte[]{
        }, 78), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 反馈Dialog是否显示。
     */
    public boolean isFeedBackShow() {
        return isFeedbackShow;
    }

    /**
     * 设置可变部分
     */
    public void setData(Bitmap logo, String text, String tag) {
        // A null tag is treated as empty so the concatenation and length check below never see
        // null.
        if (tag == null) {
            tag = "";
        }

        // Without a logo the text is put in front of the tag, so text "Hot" and tag "Game" show as
        // "HotGame"; with a logo the text is dropped and only the tag is shown.
        if (logo == null) {
            if (!TextUtils.isEmpty(text)) {
                tag = text + tag;
            }
            if (mLogImage != null) {
                mLogImage.setVisibility(View.GONE);
            }
        } else { // 有logo的时候，标签一定是展示的。
            // The logo view is created on the first non-null bitmap and reused afterward; it is
            // 11dp square with a 3dp right margin, and index 0 puts it before the tag text.
            if (mLogImage == null) {
                int logWH = DensityUtils.dp2px(getContext(), 11.0f);
                mLogImage = new ImageView(getContext());
                mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams params = new LayoutParams(logWH, logWH);
                params.rightMargin = DensityUtils.dp2px(getContext(), 3.0f);
                addView(mLogImage, 0, params);
            }

            mLogImage.setImageBitmap(logo);
            mLogImage.setVisibility(View.VISIBLE);
        }
        // A 12-character tag keeps its first 10 characters plus the suffix, while a tag of exactly
        // 10 is left unchanged.
        if (tag.length() > MAX_TAG_LENGTH) {
            String endWith = StringDecoder.decode(new byte[]{
            }, 91);
            tag = tag.substring(0, MAX_TAG_LENGTH) + endWith;
        }
        mTagText.setText(tag);
        // The indicator depends only on the stored ad item having at least one feedback entry, not
        // on the arguments.
        if (mAdItemData == null || mAdItemData.getFeedbacks() == null || mAdItemData.getFeedbacks().size() <= 0) {
            mFeedbackIndicator.setVisibility(GONE);
        } else {
            mFeedbackIndicator.setVisibility(VISIBLE);
        }
    }


    /**
     * 设置广告logo数据
     */
    public void setLogoData(ADItemData adItemData, String acquisitionAreaCoding
            , DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        // A null item is ignored and leaves the previous listeners and data in place.
        if (adItemData == null) {
            return;
        }
        mOnShowListener = showListener;
        mOnDismissListener = dismissListener;
        mSourceAppend = acquisitionAreaCoding;
        mAdItemData = adItemData;
        // All fields are assigned first because parserData and its image callbacks read
        // mAdItemData.
        parserData();
    }


    /**
     * 标签背景颜色
     */
    public void setTagBackground(int color, float[] radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // GradientDrawable expects eight values, an x and y radius for each corner starting
        // top-left; null gives square corners.
        gradientDrawable.setCornerRadii(radius);
        setBackground(gradientDrawable);
    }

    /**
     * 设置角标数据
     */
    public void setTagData(Bitmap bm, String lable, String tip) {
        // Same as setData; parserData routes every load result through here.
        setData(bm, lable, tip);
    }

    /**
     * 标签背景颜色
     */
    public void setTagBackground(GradientDrawable gradientDrawable) {
        // Replaces the background entirely, so the default color applied in initView is lost.
        setBackground(gradientDrawable);
    }

    /**
     * 标签文字的字号（dp）与颜色
     */
    public void setTextStyle(int textSizeDp, int color) {
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        mTagText.setTextColor(color);
    }

    /**
     * 新样式角标：logo、标签与确认文案，showFeedback为false时不显示反馈指示
     */
    public void setNewTagData(Bitmap bm, String tag, String confirm, boolean showFeedback) {
        // Here confirm is passed as the tag and tag as the text: with no bitmap they are joined as
        // tag followed by confirm, and with a bitmap only confirm shows.
        setData(bm, tag, confirm);
        // False hides the indicator even when feedback entries exist, while true leaves the
        // visibility that setData chose.
        if (!showFeedback) {
            mFeedbackIndicator.setVisibility(GONE);
        }
    }
}
