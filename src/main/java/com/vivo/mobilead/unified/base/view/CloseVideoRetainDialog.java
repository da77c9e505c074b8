/*
 * Builds a dialog card showing an ad's title text, app icon, name, description, install button and
 * a quit link, and reports taps on them to a DialogAreaClickListener. The constructor builds every
 * view through initView. bindData must then be called to fill the icon and texts and to attach the
 * install button's click handler. onTouch is shared by the card, icon, quit link and install view,
 * and saves the last release position in fields that each click handler packs into a
 * CoordinateInfo. When a listener is set, each handler sends its own area code (503, 504 or 505)
 * and then dismisses, and dismiss also clears the install view.
 */
package com.vivo.mobilead.unified.base.view;

import stringguard.runtime.internal.codec.decoder.StringDecoder;
import stringguard.runtime.internal.codec.decoder.ByteStringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * Implements VDialog for ADItemData so callers can attach area-click, show and dismiss listeners
 * and bind one ad; the dialog itself is the OnTouchListener for its clickable views.
 */
public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>,
    View.OnTouchListener {

  /**
   * The ad set by bindData; while it is null, the icon and card click handlers ignore taps.
   */
  private ADItemData mItemData = null;

  private Context mContext = null;
  /**
   * Receives every click report; while it is null, no handler reports anything or dismisses the
   * dialog.
   */
  private DialogAreaClickListener mDialogAreaClickListener;
  private EndingCardLinearLayout mContentLayout = null;
  private EndingCardBtnAdInstallView mAdInstallView;

  /**
   * Position of the last ACTION_UP, relative to whichever registered view was touched; each
   * release overwrites it and the next click handler reads it.
   */
  private int mX;
  private int mY;
  /**
   * Screen coordinates of the same ACTION_UP event.
   */
  private int mRawX;
  private int mRawY;
  private TextView mCruelQuit;
  private TextView mTitleText;
  private EndingCardGifView mIvIcon;
  private TextView mTvAppName;
  private TextView mTvAppDesc;
  /**
   * Title text; initTitleText colors it in two spans, split where a marker substring first occurs.
   */
  private String mDefaultTextStr = ByteStringDecoder.decode(new byte[] {}, 122);
  /**
   * Label handed to the install view when it is built.
   */
  private String mInstallText = StringDecoder.decode(new byte[] {}, 48);
  /**
   * Text of the quit link.
   */
  private String mCruelQuitText = ByteStringDecoder.decode(new byte[] {}, 103);

  public CloseVideoRetainDialog(@NonNull Context context) {
    super(context);
    this.mContext = context;
    // The views are built here so that they already exist when bindData fills them.
    initView();
  }

  private void initAppDescText() {
    mTvAppDesc = new TextView(mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtils.dip2px(mContext, 10.0f);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    // One line with an end ellipsis, plus 15dp side margins, so a long description is cut short
    // inside the 304dp card.
    params.leftMargin = params.rightMargin = DensityUtils.dip2px(mContext, 15.0f);
    mTvAppDesc.setLayoutParams(params);
    mTvAppDesc.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[] {}, 95)));
    mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
    mTvAppDesc.setLines(1);
    mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);
    mContentLayout.addView(mTvAppDesc, params);
  }

  private void initAppNameText() {

    mTvAppName = new TextView(mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    // The top margin is 40/3, about 13.33dp.
    params.topMargin = DensityUtils.dip2px(mContext, 40.0f / 3);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    mTvAppName.setLayoutParams(params);
    mTvAppName.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 124)));
    mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
    mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
    // These margins take effect even though they are set after setLayoutParams, because the same
    // params object is passed to addView below.
    params.leftMargin = params.rightMargin = DensityUtils.dip2px(mContext, 15.0f);
    mTvAppName.setLines(1);
    mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
    mContentLayout.addView(mTvAppName, params);
  }

  private void initCruelQuit() {
    mCruelQuit = new TextView(mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtils.dip2px(mContext, 20f);
    params.bottomMargin = DensityUtils.dip2px(mContext, 20f);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    mCruelQuit.setLayoutParams(params);
    mCruelQuit.setText(mCruelQuitText);
    mCruelQuit.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 162)));
    mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
    mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);
    mContentLayout.addView(mCruelQuit);
    // Reports area 504 with the last touch coordinates and then dismisses; if no listener is set,
    // the tap does nothing, not even close the dialog.
    mCruelQuit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mDialogAreaClickListener != null) {
          CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
          mDialogAreaClickListener.onAreaClickListener(504, info,
                                                       Constants.TriggerAction.CLICK);
          dismiss();
        }
      }
    });
    // Registered so the release position is stored before this view's click listener runs.
    mCruelQuit.setOnTouchListener(this);
  }

  private void initInstallButton() {
    mAdInstallView = new EndingCardBtnAdInstallView(mContext);
    mAdInstallView.setBtnBigger();
    mAdInstallView.setInstallText(mInstallText);
    // The button is 620/3 (about 206.67dp) wide and 46dp tall.
    int width = DensityUtils.dp2px(mContext, 620f / 3);
    int height = DensityUtils.dp2px(mContext, 46f);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);


    params.topMargin = DensityUtils.dip2px(mContext, 20f);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    mContentLayout.addView(mAdInstallView, params);
  }

  private void initMiddleAppIcon() {
    mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext,
                                                                  12.0f));
    mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    // A square icon, 200/3 (about 66.67dp) per side, stretched to fill it by FIT_XY.
    int wh = DensityUtils.dip2px(mContext, 200f / 3);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    params.topMargin = DensityUtils.dip2px(mContext, 15f);
    mContentLayout.addView(mIvIcon, params);
    mIvIcon.setOnTouchListener(this);
    mIvIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap counts only after bindData has set an ad and the compliance check allows the
        // ending card to be clicked.
        if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(
                mItemData)) {

          int area = 0;
          String storeParam = "";
          // Any failure in these lookups is swallowed, so the report then carries area 0 and an
          // empty storeParam.
          try {
            area = NativeManager.from().getArea(v);
            storeParam = NativeManager.from().handlerJump(v);
          } catch (Throwable ignored) {
          }
          CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY, area,
                                                   storeParam);
          // Uses the same code, 505, as the card body handler in initView.
          mDialogAreaClickListener.onAreaClickListener(505, info,
                                                       Constants.TriggerAction.CLICK);
          dismiss();
        }
      }
    });
  }

  private void initTitleText() {
    mTitleText = new TextView(mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    params.topMargin = DensityUtils.dip2px(mContext, 20f);
    mTitleText.setLayoutParams(params);
    mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
    SpannableStringBuilder spannableString = new SpannableStringBuilder(mDefaultTextStr);
    // The title is colored in two parts, split at the marker substring
    int index = mDefaultTextStr.indexOf(ByteStringDecoder.decode(new byte[] {}, 43));
    // The spans are exclusive at both ends: if the marker starts at index 6 of a 10-character
    // title, the first color covers characters 0 to 5 and the second covers 6 to 9.
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(
            new byte[] {}, 87))), 0, index,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(
                                                        ByteStringDecoder.decode(new byte[] {}, 5))), index,
                            mDefaultTextStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTitleText.setText(spannableString);
    mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
    mContentLayout.addView(mTitleText, params);
  }


  private void initView() {
    // This must run before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawable(ViewUtils.dynamicDrawable(mContext));
    }
    mContentLayout = new EndingCardLinearLayout(mContext);
    // The card is 304dp wide, and its height wraps its children.
    int width = DensityUtils.dip2px(mContext, 304f);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;

    mContentLayout.setLayoutParams(params);
    mContentLayout.setOrientation(LinearLayout.VERTICAL);
    Drawable drawable =
        DynamicUtil.getDynamicDrawable(getContext(), 30f, ByteStringDecoder.decode(new byte[] {}, 214));
    mContentLayout.setBackground(drawable);

    FrameLayout rootFrameLayout = new FrameLayout(mContext);
    rootFrameLayout.addView(mContentLayout);

    setContentView(rootFrameLayout);
    // Taps outside the card do not close the dialog.
    setCanceledOnTouchOutside(false);
    // The order of these calls sets the top-to-bottom order of the card's children; each one adds
    // to mContentLayout, so the card must be created first.
    initTitleText();
    initMiddleAppIcon();
    initAppNameText();
    initAppDescText();
    initInstallButton();
    initCruelQuit();
    // The card body is clickable too: taps on the title, name and description, which have no click
    // listener of their own, land here and are reported as 505 like the icon.
    mContentLayout.setOnTouchListener(this);
    mContentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(
                mItemData)) {

          int area = 0;
          String storeParam = "";
          try {
            area = NativeManager.from().getArea(v);
            storeParam = NativeManager.from().handlerJump(v);
          } catch (Throwable ignored) {
          }
          CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY, area,
                                                   storeParam);
          mDialogAreaClickListener.onAreaClickListener(505, info,
                                                       Constants.TriggerAction.CLICK);
          dismiss();
        }
      }
    });
  }

  @Override
  public void dismiss() {
    super.dismiss();
    if (mAdInstallView != null) {
      mAdInstallView.clear();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      mX = (int) event.getX();
      mY = (int) event.getY();
      mRawX = (int) event.getRawX();
      mRawY = (int) event.getRawY();
    }

    return false;
  }

  @Override
  public void setAreaClickListener(DialogAreaClickListener listener) {
    mDialogAreaClickListener = listener;
  }

  @Override
  public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    setOnDismissListener(dismissListener);
  }

  @Override
  public void setShowListener(DialogInterface.OnShowListener showListener) {
    setOnShowListener(showListener);
  }

  @Override
  public void bindData(ADItemData itemData) {
    if (itemData == null) {
      return;
    }
    mItemData = itemData;
    if (mIvIcon != null) {
      // Both loader callbacks post their view changes through mContentLayout, so the icon is
      // updated on the thread that runs that view's message queue.
      VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData),
                                      new SimpleImageLoadLoadListener() {

                                        @Override
                                        public void onSuccess(String url, final Bitmap bitmap) {
                                          mContentLayout.post(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                              // A null bitmap leaves the icon unchanged.
                                              if (bitmap != null) {
                                                mIvIcon.setImageBitmap(bitmap);
                                              }
                                            }
                                          });
                                        }

                                        @Override
                                        public void onSuccess(String url, final byte[] gifData, final File cache) {
                                          super.onSuccess(url, gifData, cache);
                                          mContentLayout.post(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                              // Decodes the animation when either the in-memory
                                              // bytes or the cached file is present.
                                              if (gifData != null || cache != null) {
                                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(
                                                                                        ByteStringDecoder.decode(new byte[] {}, 54)));
                                                mIvIcon.decode(gifData, cache);
                                              }
                                            }
                                          });
                                        }

                                      });
    }
    String title = "";
    String desc = "";
    // Video text comes before material text. If a video exists but its title is empty, the app
    // name fills the title, while the description still comes from the video; with neither source,
    // both texts stay empty.
    if (mItemData.getVideo() != null) {
      title = mItemData.getVideo().getTitle();
      desc = mItemData.getVideo().getDesc();
    } else if (mItemData.getAdMaterial() != null) {
      title = mItemData.getAdMaterial().getTitle();
      desc = mItemData.getAdMaterial().getSummary();
    }
    if (TextUtils.isEmpty(title) && mItemData.getNormalAppInfo() != null) {
      title = mItemData.getNormalAppInfo().getName();
    }

    mTvAppName.setText(title);
    mTvAppDesc.setText(desc);

    // The button text comes from the ad, and the button is then enlarged with 18dp bold text.
    mAdInstallView.setText(mItemData);

    mAdInstallView.setBtnBig();
    mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
    mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
    // Reports area 503 using the area, store parameter and trigger action carried in the Analysis,
    // not a NativeManager lookup or CLICK; a null Analysis drops the tap without dismissing.
    mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
      @Override
      public void onClick(View v, Analysis analysis) {
        if (mDialogAreaClickListener != null && mItemData != null && analysis != null) {
          CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY,
                                                   analysis.area,
                                                   analysis.storeParam);
          mDialogAreaClickListener.onAreaClickListener(503, info,
                                                       analysis.triggerAction);
          dismiss();
        }
      }
    });

    // Registered here, not in initInstallButton, so touches on the install view record coordinates
    // only after bindData has run.
    mAdInstallView.setOnTouchListener(this);

  }

}
