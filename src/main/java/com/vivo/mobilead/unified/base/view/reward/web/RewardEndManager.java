/*
 * Runs the end section of a dynamic reward ad, built from a virtual view tree. attach looks up
 * named views in that tree and caches the ones whose type matches. setData stores the ad data and
 * starts building a blurred background image in the background. The render methods fill the cached
 * views, and showEndCard and showWeb switch between a native end card and an NWeb page. Pause,
 * resume, destroy and the flag setters are passed on to the NWeb when one was found. Call attach
 * before any render, show or setter call, because each of them acts only on views cached at that
 * point. Call setData before showEndCard, which reads mAdItemData without a null check.
 * blurBitmapGlobal is written by the blur callback and read by showEndCard.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import strings.guard.runtime.codec.decoder.StringDecoder;
import strings.guard.runtime.codec.decoder.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

public class RewardEndManager {

    public static final String TAG = null;
    private boolean mIsInteract;
    private boolean mSmartH5;
    private ADItemData mAdItemData;
    private String sourceAppend;
    private NWeb mNWeb;
    private NInstall mAdBtn2;
    private NativeImage mTag2Image;
    private NativeText mTagText2NText;
    public NativeText mClose2NText;
    private Context mContext;
    private NRating mRating2;
    private NativeText mRatingNum2NText;
    private NativeText mDownloadNum2NText;
    private NativeImage mdownloadIcon2NImage;

    private ViewBase mEndLay;
    private ViewBase mEndCardLay;
    private ViewBase mRatingDivider2ViewBase;
    private String adReportType;

    private BackUrlInfo backUrlInfo;
    private int interfaceVersion;
    private int renderType;

    /**
     * Stays null until the blur callback delivers a usable bitmap; until then showEndCard falls
     * back to the cached preview image or an asset.
     */
    private Bitmap blurBitmapGlobal;

    public RewardEndManager(Context context) {
        mContext = context;
    }

    private void preLoadFastBlur() {
        // A blurred background is prepared only for items with no render HTML; other items get the
        // fallback image in showEndCard.
        if (TextUtils.isEmpty(mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(mAdItemData);
        }
    }

    private void preLoadFastBlurImg(ADItemData adItemData) {

        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        String previewImgUrl = video.getPreviewImgUrl();

        // Only ad styles 2, 8 and 12 with a video are blurred. With the loader switch on, the
        // image loads asynchronously and is blurred in onSuccess. Otherwise it is taken from
        // MaterialHelper right away, and a null result is ignored by fastBlurInner.
        if (adStyle == 2 || adStyle == 8 || adStyle == 12) {
            // 模糊处理
            if (adItemData.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(previewImgUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        fastBlurInner(bmp);
                    }
                });
            } else {
                fastBlurInner(MaterialHelper.from().getBitmap(previewImgUrl));
            }
        }
    }

    private void fastBlurInner(final Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            // 获取广告数据
            NormalAppInfo mNormalAppInfo = mAdItemData.getNormalAppInfo();
            if (mNormalAppInfo == null) {
                return;
            }
            // 横竖屏广告
            int mDirection = mNormalAppInfo.getDirection();
            if (mDirection == 0) {
                return;
            }
            boolean isLand = DeviceInfo.isLandscape(mContext);
            boolean isBmpLand = bmp.getWidth() > bmp.getHeight();
            // Blurring happens only when the bitmap's shape does not match the screen. On a
            // landscape screen, a 1280x720 bitmap counts as a match and returns here, while a
            // 720x1280 bitmap goes on to be blurred. A square bitmap never matches in either
            // orientation, so it is always blurred.
            boolean isEqual = (isLand && isBmpLand) || (!isLand && bmp.getWidth() < bmp.getHeight());
            if (isEqual) {
                // 相同不处理
                return;
            }
            // The blurred result arrives through the listener, possibly after this method has
            // returned, so showEndCard may run before blurBitmapGlobal is set.
            Fastblur.fastBlur(bmp, 1f, 20, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 52), ByteStringDecoder.decode(new byte[]{}, 80));
                }

                @Override
                public void onReady(Bitmap blurBmp) {
                    // A result is dropped if the activity is finishing or the bitmap is null or
                    // recycled, which leaves any earlier blurred bitmap in place.
                    if (isFinish(mContext) || blurBmp == null || blurBmp.isRecycled()) {
                        return;
                    }
                    blurBitmapGlobal = blurBmp;
                }
            });
        }
    }

    private boolean isFinish(Context context) {
        // A context that is not an Activity is always treated as not finishing.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        } else {
            return false;
        }
    }

    public void attach(final DynamicRewardAdView rewardAdView, ViewBase rootViewBase) {
        // With a null root, every cached reference from an earlier attach is kept.
        if (rootViewBase == null) {
            return;
        }
        // Both layouts are assigned straight from the lookup, so a name that is missing here
        // clears the earlier reference. The other views below are replaced only when the type
        // matches.
        mEndLay = rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 163));
        mEndCardLay = rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 169));
        if (mEndLay != null) {
            mEndLay.setVisibility(0);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(0);
        }
        ViewBase webViewBase = rootViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 159));
        // When no NWeb is found, every web-related method on this class does nothing.
        if (webViewBase instanceof NWeb) {
            mNWeb = (NWeb) webViewBase;
        }
        ViewBase tagGroupBase = rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 62));
        if (tagGroupBase != null) {
            // These three lookups search only inside the tag group, not the whole tree; the third
            // view found is given visibility code 2.
            ViewBase tagTextBase = tagGroupBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 157));
            if (tagTextBase instanceof NativeText) {
                mTagText2NText = (NativeText) tagTextBase;
            }
            ViewBase tagImageBase = tagGroupBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 139));
            if (tagImageBase instanceof NativeImage) {
                mTag2Image = (NativeImage) tagImageBase;
            }
            ViewBase lineViewBase = tagGroupBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 201));
            if (lineViewBase != null) {
                lineViewBase.setVisibility(2);
            }
        }

        // 关闭
        ViewBase closeViewBase = rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 22));
        if (closeViewBase instanceof NativeText) {
            mClose2NText = (NativeText) closeViewBase;
            View closeView = mClose2NText.getNativeView();
            if (closeView != null) {
                final NativeText finalCloseViewBase = mClose2NText;
                closeView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Clickability is checked again on every event, so a change made after
                        // attach takes effect at the next touch.
                        boolean isClick = finalCloseViewBase.isClickable() || finalCloseViewBase.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isClick) {
                                // Consuming the down event is what lets this listener receive the
                                // matching up event, where the close happens.
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (isClick) {
                                if (rewardAdView != null) {
                                    rewardAdView.endClose();
                                }
                                return true;
                            }
                        }
                        // Move and cancel events, and any event while the view is not clickable,
                        // fall through unconsumed.
                        return false;
                    }

                });
            }
            // The default close text is applied only when the template left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(mClose2NText.getText())) {
                mClose2NText.setText(ByteStringDecoder.decode(new byte[]{}, 82));
            }
        }

        ViewBase downloadBtnViewBase = rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 197));
        if (downloadBtnViewBase instanceof NInstall) {
            mAdBtn2 = (NInstall) downloadBtnViewBase;
        }

        ViewBase ratingViewBase =
                rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 67));
        if (ratingViewBase instanceof NRating) {
            mRating2 = (NRating) ratingViewBase;
        }

        ViewBase ratingNumViewBase =
                rootViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 130));
        if (ratingNumViewBase instanceof NativeText) {
            mRatingNum2NText = (NativeText) ratingNumViewBase;
        }

        ViewBase downloadNumViewBase =
                rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 65));
        if (downloadNumViewBase instanceof NativeText) {
            mDownloadNum2NText = (NativeText) downloadNumViewBase;
        }

        ViewBase downloadIconViewBase =
                rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 225));
        if (downloadIconViewBase instanceof NativeImage) {
            mdownloadIcon2NImage = (NativeImage) downloadIconViewBase;
        }

        // Assigned without a type check, because only its visibility is ever changed.
        mRatingDivider2ViewBase =
                rootViewBase.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 36));
    }

    public void destroy() {
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }


    public void hide() {
        if (mEndLay != null) {
            mEndLay.setVisibility(2);
        }
    }

    public void hideClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(2);
        }
    }

    public boolean isCloseShown() {
        // Both checks are true only for visibility code 1, the value showClose and showEndCard
        // set; codes 0 and 2 both count as not shown.
        return mClose2NText != null && mClose2NText.getVisibility() == 1;
    }

    public boolean isEndShown() {
        return mEndLay != null && mEndLay.getVisibility() == 1;
    }

    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }

    public void renderAdBtn() {
        if (mAdBtn2 != null) {
            mAdBtn2.setText(mAdItemData);
        }
    }

    public void renderRatingAndDownloadNum(Context context) {
        if (mAdItemData == null) {
            return;
        }
        NormalAppInfo mNormalAppInfo = mAdItemData.getNormalAppInfo();

        // Without app info, the rating, rating number, divider, download count and download icon
        // are all hidden and nothing is filled.
        if (mNormalAppInfo == null) {
            if (mRating2 != null) {
                mRating2.setVisibility(2);
            }
            if (mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(2);
            }
            if (mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(2);
            }
            if (mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(2);
            }
            if (mdownloadIcon2NImage != null) {
                mdownloadIcon2NImage.setVisibility(2);
            }
            return;
        }
        float rating = 5f;
        if (mNormalAppInfo != null) {
            rating = mNormalAppInfo.getScore();
            // The score is clamped to the range 4 to 5: 3.2 becomes 4, 4.6 stays 4.6, and 7
            // becomes 5.
            if (rating < 4) {
                rating = 4;
            }
            if (rating > 5) {
                rating = 5;
            }
        }
        if (mRating2 != null) {
            mRating2.setRating(rating);
        }
        // Text that the template already filled wins over app data. The float is written with
        // Java's default formatting, so a score of 4 shows as 4.0.
        if (mRatingNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mRatingNum2NText.getText())) {
            mRatingNum2NText.setText(rating + "");
        }
        if (mDownloadNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mDownloadNum2NText.getText())) {
            String downloadCount = mNormalAppInfo.getDownloadCount();
            // An empty download count leaves the field as the template set it; otherwise a decoded
            // suffix is added to the count.
            if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                mDownloadNum2NText.setText(downloadCount + StringDecoder.decode(new byte[]{}, 130));
            }
        }
        // The asset icon is used only when the template gave the image no source.
        if (mdownloadIcon2NImage != null && com.vivo.advv.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())) {
            Drawable downloadIcon = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 104));
            mdownloadIcon2NImage.setImageDrawable(downloadIcon, true);
        }
    }

    public void renderTag(String text, Bitmap bitmap) {
        // With no bitmap the tag image is hidden, and empty text keeps the template's tag text.
        if (bitmap != null) {
            if (mTag2Image != null) {
                mTag2Image.setBitmap(bitmap);
            }
        } else {
            if (mTag2Image != null) {
                mTag2Image.setVisibility(2);
            }
        }
        if (mTagText2NText != null && !TextUtils.isEmpty(text)) {
            mTagText2NText.setText(text);
        }
    }

    public void renderWeb() {
        if (mNWeb != null) {
            // Passes on the values stored by setData; before setData runs they are null and 0.
            mNWeb.setData(mAdItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }
    }

    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    /**
     * adItemData must not be null, because getAdReportType is called on it directly; the blur
     * preload also starts here.
     */
    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        mAdItemData = adItemData;
        this.mAdItemData = adItemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        adReportType = adItemData.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;
        preLoadFastBlur();
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    public void setInteract(boolean interact) {
        // The flag reaches the web view only if attach already found one, because attach does not
        // apply stored flags later.
        mIsInteract = interact;
        if (mNWeb != null) {
            mNWeb.setInteract(mIsInteract);
        }
    }


    public void setMute(boolean isMute) {
        if (mNWeb != null) {
            mNWeb.setMute(isMute);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(rewardWebViewCallback);
        }
    }

    public void setSmartH5(boolean smartH5) {
        mSmartH5 = smartH5;
        if (mNWeb != null) {
            mNWeb.setSmartH5(mSmartH5);
        }
    }

    public void showClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(1);
        }
    }

    public void showEndCard() {
        // Shows both layouts and hides the web view, the reverse of showWeb. mAdItemData must
        // already be set.
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(1);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(2);
        }

        Video video = mAdItemData.getVideo();
        String videoPreviewImgUrl = "";
        if (video == null) {
            videoPreviewImgUrl = "";
        } else {
            videoPreviewImgUrl = video.getPreviewImgUrl();
        }

        Bitmap showBitmap = null;
        Bitmap bitmap = blurBitmapGlobal;
        // The background is chosen in order: the blurred bitmap, then the cached video preview,
        // then a bundled asset. If all three are missing, the card gets no background.
        if (bitmap == null || bitmap.isRecycled()) {
            // 从缓存中取一次
            if (TextUtils.isEmpty(videoPreviewImgUrl)) {
                showBitmap = null;
            } else {
                showBitmap = MaterialHelper.from().getBitmap(videoPreviewImgUrl);
            }
            if (showBitmap == null) {
                showBitmap = AssetsTool.getBitmap(mContext, ByteStringDecoder.decode(new byte[]{}, 201));
            }
        } else {
            showBitmap = bitmap;
        }

        if (showBitmap != null) {
            // A bitmap that matches the screen's shape is set as a stretched background; any other
            // shape is tiled with a repeating shader. On a portrait screen, a 720x1280 image is
            // stretched and a 1280x720 image is tiled. A square image is tiled in both
            // orientations.
            boolean isLandscape = DeviceInfo.isLandscape(mContext);
            Paint paint = null;
            if (isLandscape) {
                if (showBitmap.getHeight() < showBitmap.getWidth()) {
                    // 背景图设置为图片，图片匀强行伸展
                } else {
                    // 图片背景图平铺
                    paint = new Paint();
                    // 设置paint的Shader 用bitmap填充
                    paint.setShader(new BitmapShader(showBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }

            } else {
                if (showBitmap.getHeight() > showBitmap.getWidth()) {
                    // 长图 背景图设置为图片，图片匀强行伸展
                } else {
                    // 宽图 图片背景图平铺 设置paint的Shader 用bitmap填充
                    paint = new Paint();
                    paint.setShader(new BitmapShader(showBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (mEndCardLay != null) {
                if (paint != null) {
                    mEndCardLay.setShaderPaint(paint);
                } else {
                    mEndCardLay.setBackgroundImg(showBitmap);
                }
            }

        }
    }


    public void showWeb() {
        if (mEndLay != null) {
            // Shows the end layout with the web view in it and hides the native card, the reverse
            // of showEndCard.
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(2);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(1);
            mNWeb.setPreloadFlag(0);// 关闭预加载
            // The page is notified only after the view has been made visible.
            mNWeb.notifyPageDisplay();
        }
    }

}
