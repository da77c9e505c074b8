/*
 * Backs an ad action button in the virtual-view framework: the node stores text, style and state
 * attributes parsed for it, then pushes them onto a native InstallView. The setAttribute and
 * setRPAttribute overloads fill fields or hand expression values to mViewCache.
 * onParseValueFinished scales sizes by mScaleFactor and applies them, and setRealText is the one
 * path that puts text on the view. setText(ADItemData) must run after parsing, since it reads the
 * detail, open, download and appointment labels and the state-1 background that the attributes
 * set, then picks a label and background for the ad.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import runtime.strings.codec.cipher.impl.StringCipher;
import runtime.strings.codec.cipher.impl.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

public class NInstall extends NativeViewBase {
   private int mTextSize;
   private String mText;
   /**
    * Opaque black in ARGB (0xFF000000) until a color attribute replaces it.
    */
   private int mTextColor = -16777216;
   private int mTextStyle;
   private int mLines;
   private int mEllipsize;
   private boolean mSupportHtmlStyle = false;
   private float mLineSpaceMultipiler = 1.0F;
   private float mLineSpaceExtra = 0.0F;
   /**
    * NaN marks no fixed line height; setRealText only wraps text in the line-height builder when
    * this holds a real number.
    */
   private float mLineHeight = Float.NaN;
   /**
    * Integer.MAX_VALUE means unset: onParseValueFinished applies max width or height only when the
    * value differs from it, and only while mMaxEms is -1.
    */
   private int mMaxWidth = Integer.MAX_VALUE;
   private int mMaxHeight = Integer.MAX_VALUE;
   private int mMaxEms = -1;
   public int mScaleType = 1;
   /**
    * Created on first need in setRealText and then reused for each later text.
    */
   public NativeText.VVLineHeightSpannableStringBuilder mSpannableStringBuilder;
   private String mState1BgImg;
   private String mState2BgImg;
   private int mState1Bg;
   private int mState2Bg;
   private String mDetail;
   private String mOpen;
   private String mDownload;
   private String mAppointment;
   private String mTypeface;
   /**
    * These ids come from the string loader at runtime rather than being constants, so setAttribute
    * tests them in an if-chain after the fixed keys instead of in a switch.
    */
   private int mState1BgImgId;
   private int mState2BgImgId;
   private int mState1BgId;
   private int mState2BgId;
   private int mDetailId;
   private int mOpenId;
   private int mDownloadId;
   private int mAppointmentId;
   private InstallView mInstallView;
   private ADItemData mAdItemData;

   public NInstall(VafContext context, ViewCache viewCache) {
      super(context, viewCache);
      this.mInstallView = new InstallView(context.forViewConstruction());
      // Makes the InstallView the native view that the base class works with for this node.
      this.__mNative = this.mInstallView;
      // ids of the custom attribute names
      StringLoader sl = context.getStringLoader();
      this.mState1BgImgId = sl.getStringId(StringCipher.decode(new byte[]{}, 32), false);
      this.mState2BgImgId = sl.getStringId(StringDecoder.decode(new byte[]{}, 164), false);
      this.mState1BgId = sl.getStringId(StringCipher.decode(new byte[]{}, 24), false);
      this.mState2BgId = sl.getStringId(StringCipher.decode(new byte[]{}, 155), false);
      this.mDetailId = sl.getStringId(StringDecoder.decode(new byte[]{}, 60), false);
      this.mOpenId = sl.getStringId(StringDecoder.decode(new byte[]{}, 195), false);
      this.mDownloadId = sl.getStringId(StringDecoder.decode(new byte[]{}, 207), false);
      this.mAppointmentId = sl.getStringId(StringCipher.decode(new byte[]{}, 19), false);
   }

   public void onParseValueFinished(float scaleFactor) {
      super.onParseValueFinished(scaleFactor);
      // Gravity is mirrored for right-to-left layouts before the bit mapping below reads it.
      if (this.isRtl()) {
         this.mGravity = RtlHelper.resolveRtlGravity(this.mGravity);
      }

      // mScaleType indexes ImageBase.IMAGE_SCALE_TYPE and defaults to 1.
      this.mInstallView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(this.mScaleType));
      // A max-ems limit replaces both pixel limits; with mMaxEms at -1, a max width of 200 and
      // mScaleFactor 1.5, the view gets setMaxWidth(300).
      if (this.mMaxEms != -1) {
         this.mInstallView.setMaxEms(this.mMaxEms);
      } else {
         if (this.mMaxWidth != Integer.MAX_VALUE) {
            this.mInstallView.setMaxWidth((int)((float)this.mMaxWidth * this.mScaleFactor));
         }

         if (this.mMaxHeight != Integer.MAX_VALUE) {
            this.mInstallView.setMaxHeight((int)((float)this.mMaxHeight * this.mScaleFactor));
         }
      }

      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because mTextSize is already in pixels from dp2px or
      // rp2px and only needs the scale factor.
      this.mInstallView.setTextSize(0, (float)this.mTextSize * this.mScaleFactor);
      this.mInstallView.setBorderTopLeftRadius((int)((float)this.mBorderTopLeftRadius * this.mScaleFactor));
      this.mInstallView.setBorderTopRightRadius((int)((float)this.mBorderTopRightRadius * this.mScaleFactor));
      this.mInstallView.setBorderBottomLeftRadius((int)((float)this.mBorderBottomLeftRadius * this.mScaleFactor));
      this.mInstallView.setBorderBottomRightRadius((int)((float)this.mBorderBottomRightRadius * this.mScaleFactor));
      this.mInstallView.setTextColor(this.mTextColor);

      // paint flags: 1 anti-alias, 32 fake bold, 16 strike-through, 8 underline
      int pf;
      // Example: mTextStyle 5 (bits 1 and 4) gives flags 1|32|8 = 41, anti-aliased, fake bold and
      // underlined. Bit 2 additionally sets typeface style 3 (Typeface.BOLD_ITALIC); without it
      // the break leaves the typeface untouched.
      label112: {
         pf = 1;
         if ((this.mTextStyle & 1) != 0) {
            pf = 1 | 32;
         }

         if ((this.mTextStyle & 8) != 0) {
            pf |= 16;
         }

         if ((this.mTextStyle & 4) != 0) {
            pf |= 8;
         }

         this.mInstallView.setPaintFlags(pf);
         if ((this.mTextStyle & 2) == 0) {
            break label112;
         }
         this.mInstallView.setTypeface(null, 3);
      }

      // Zero or a negative count leaves the view's own line setting in place.
      if (this.mLines > 0) {
         this.mInstallView.setLines(this.mLines);
      }

      TextUtils.TruncateAt t;
      // mEllipsize starts at 0, so unless an attribute sets it negative, TruncateAt.values()[0] is
      // applied; an index past the last constant throws ArrayIndexOutOfBoundsException.
      if (this.mEllipsize >= 0) {
         t = TextUtils.TruncateAt.values()[this.mEllipsize];
         this.mInstallView.setEllipsize(t);
      }

      // map the view's gravity bits to Android Gravity values
      pf = 0;
      // Horizontal bits are checked left, right, center and vertical bits top, bottom, center,
      // with the first match in each group winning; bits 4 and 32 give 1|16 = 17, which is
      // Gravity.CENTER.
      if ((this.mGravity & 1) != 0) {
         pf = 3;
      } else if ((this.mGravity & 2) != 0) {
         pf = 5;
      } else if ((this.mGravity & 4) != 0) {
         pf = 1;
      }

      if ((this.mGravity & 8) != 0) {
         pf = 48 | pf;
      } else if ((this.mGravity & 16) != 0) {
         pf |= 80;
      } else if ((this.mGravity & 32) != 0) {
         pf |= 16;
      }

      this.mInstallView.setGravity(pf);
      // Android takes the extra spacing first and the multiplier second.
      this.mInstallView.setLineSpacing(this.mLineSpaceExtra, this.mLineSpaceMultipiler);
      // Null or empty text becomes "" so this call passes no null text on.
      if (!TextUtils.isEmpty(this.mText)) {
         this.setRealText(this.mText);
      } else {
         this.setRealText("");
      }

   }

   /**
    * Handles string attributes the base class rejected. Expression values (Utils.isEL) go into
    * mViewCache with a type tag for later binding, and literal values go into fields. Returns
    * false only for keys it does not know.
    */
   public boolean setAttribute(int key, String value) {
      boolean ret = super.setAttribute(key, value);
      if (!ret) {
         if (3556653 == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, 3556653, value, 2);
            } else {
               this.mText = value;
            }
         } else if (-675792745 == key) {
            this.mTypeface = value;
         } else if (-1003668786 == key) {
            this.mViewCache.put(this, -1003668786, value, 1);
         } else if (-1063571914 == key) {
            this.mViewCache.put(this, -1063571914, value, 3);
         } else if (-1048634236 == key) {
            this.mViewCache.put(this, -1048634236, value, 8);
         } else if (-515807685 == key) {
            this.mViewCache.put(this, -515807685, value, 1);
         } else if (this.mState1BgImgId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.mState1BgImg = value;
            }
         } else if (this.mState2BgImgId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.mState2BgImg = value;
            }
         } else if (this.mState1BgId == key) {
            this.mViewCache.put(this, key, value, 3);
         } else if (this.mState2BgId == key) {
            this.mViewCache.put(this, key, value, 3);
         } else if (this.mDetailId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.mDetail = value;
            }
         } else if (this.mOpenId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.mOpen = value;
            }
         } else if (this.mDownloadId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.mDownload = value;
            }
         } else {
            // Any other key returns ret still false.
            if (this.mAppointmentId != key) {
               return ret;
            }

            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.mAppointment = value;
            }
         }

         ret = true;
      }

      return ret;
   }

   /**
    * Sizes given in dp go through Utils.dp2px, and other values are stored raw for
    * onParseValueFinished to apply. Max lines is the exception and goes straight to the view.
    */
   public boolean setAttribute(int key, int value) {
      boolean ret = super.setAttribute(key, value);
      if (!ret) {
         if (-1003668786 == key) {
            this.mTextSize = Utils.dp2px(value);
         } else if (-1063571914 == key) {
            this.mTextColor = value;
         } else if (-1048634236 == key) {
            this.mTextStyle = value;
         } else if (102977279 == key) {
            this.mLines = value;
         } else if (1554823821 == key) {
            this.mEllipsize = value;
         } else if (506010071 == key) {
            // Any positive value enables HTML parsing; 0 or below disables it.
            this.mSupportHtmlStyle = value > 0;
         } else if (-667362093 == key) {
            this.mLineSpaceMultipiler = (float)value;
         } else if (-1118334530 == key) {
            this.mLineSpaceExtra = (float)value;
         } else if (390232059 == key) {
            this.mInstallView.setMaxLines(value);
         } else if (-515807685 == key) {
            this.mLineHeight = (float)Utils.dp2px(value);
         } else if (400381634 == key) {
            this.mMaxWidth = Utils.dp2px(value);
         } else if (-906066005 == key) {
            this.mMaxHeight = Utils.dp2px(value);
         } else if (-1081163577 == key) {
            this.mMaxEms = value;
         } else if (-1877911644 == key) {
            this.mScaleType = value;
         } else if (this.mState1BgId == key) {
            this.mState1Bg = value;
         } else {
            if (this.mState2BgId != key) {
               return ret;
            }

            this.mState2Bg = value;
         }

         ret = true;
      }

      return ret;
   }

   /**
    * Text size is rounded before conversion, so 14.6 dp becomes dp2px(15).
    */
   public boolean setAttribute(int key, float value) {
      boolean ret = super.setAttribute(key, value);
      if (!ret) {
         switch (key) {
            case -1118334530:
               this.mLineSpaceExtra = value;
               break;
            case -1003668786:
               this.mTextSize = Utils.dp2px(Math.round(value));
               break;
            case -667362093:
               this.mLineSpaceMultipiler = value;
               break;
            case -515807685:
               this.mLineHeight = Utils.dp2px(value);
               break;
            case 506010071:
               this.mSupportHtmlStyle = value > 0.0F;
               break;
            default:
               return ret;
         }

         ret = true;
      }

      return ret;
   }

   /**
    * Same sizes given in rp units, converted by rp2px instead of dp2px.
    */
   public boolean setRPAttribute(int key, int value) {
      boolean ret = super.setRPAttribute(key, value);
      if (!ret) {
         switch (key) {
            case -1003668786:
               this.mTextSize = this.rp2px(value);
               break;
            case -906066005:
               this.mMaxHeight = this.rp2px(value);
               break;
            case -515807685:
               this.mLineHeight = this.rp2px(value);
               break;
            case 400381634:
               this.mMaxWidth = this.rp2px(value);
               break;
            default:
               return ret;
         }

         ret = true;
      }

      return ret;
   }

   public boolean setRPAttribute(int key, float value) {
      boolean ret = super.setRPAttribute(key, value);
      if (!ret) {
         switch (key) {
            case -1003668786:
               this.mTextSize = this.rp2px(value);
               break;
            case -515807685:
               this.mLineHeight = this.rp2px(value);
               break;
            default:
               return ret;
         }

         ret = true;
      }

      return ret;
   }

   /**
    * Routes all text through one place so HTML parsing and line height apply wherever the text
    * comes from. With mLineHeight 20 and mScaleFactor 1.5, the builder receives 30 along with the
    * content.
    */
   public void setRealText(String text) {
      Object cs = text;
      if (this.mSupportHtmlStyle) {
         cs = Html.fromHtml(text);
      }

      if (!Float.isNaN(this.mLineHeight)) {
         if (this.mSpannableStringBuilder == null) {
            this.mSpannableStringBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
         }

         this.mSpannableStringBuilder.setContent((CharSequence)cs, this.mLineHeight * this.mScaleFactor);
         this.mInstallView.setText(this.mSpannableStringBuilder);
      } else {
         this.mInstallView.setText((CharSequence)cs);
      }

   }

   /**
    * Picks the label from AdItemDataUtil.getBtnCode: 1 detail, 2 open, 3 download, 4 appointment;
    * any other code shows an empty label. Nothing happens for null data or when no construction
    * context is available.
    */
   public void setText(ADItemData data) {
      if (data != null) {
         this.mAdItemData = data;
         if (this.mContext != null) {
            Context context = this.mContext.forViewConstruction();
            if (context != null) {
               int btnCode = AdItemDataUtil.getBtnCode(context, data);
               String text = "";
               if (btnCode == 1) {
                  text = this.mDetail;
               } else if (btnCode == 2) {
                  text = this.mOpen;
               } else if (btnCode == 3) {
                  // For code 3, a non-empty install text from the ad config takes priority over
                  // the download label, but only when AdItemDataUtil.isVivo accepts the config.
                  AdConfig adConfig = data.getAdConfig();
                  if (AdItemDataUtil.isVivo(adConfig) && adConfig != null) {
                     String installText = adConfig.getInstallText();
                     if (!TextUtils.isEmpty(installText)) {
                        text = installText;
                     }
                  }

                  if (com.vivo.advv.TextUtils.isEmpty(text)) {
                     text = this.mDownload;
                  }
               } else if (btnCode == 4) {
                  text = this.mAppointment;
               }

               this.mText = text;
               String stateBg1 = this.mState1BgImg;
               int stateBg = this.mState1Bg;
               // 0 means no state-1 color was set, so a fixed default color is parsed instead.
               if (stateBg == 0) {
                  stateBg = ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 19));
               }

               // Copied to a final local so the load callback can restore it on failure.
               final int fStateBg = stateBg;
               if (com.vivo.advv.TextUtils.isEmpty(stateBg1)) {
                  this.mInstallView.setTvBg(stateBg);
               } else {
                  // The image loads asynchronously: on success the solid color is cleared to 0 and
                  // the bitmap or file bytes become the background; on failure the fallback color
                  // is used. The label below is set at once, before the load finishes.
                  VivoImageloader.get().loadImage(stateBg1, new SimpleImageLoadLoadListener() {
                     public void onSuccess(String url, Bitmap result) {
                        super.onSuccess(url, result);
                        NInstall.this.mInstallView.setTvBg(0);
                        NInstall.this.mInstallView.setPicBg(result);
                     }

                     public void onSuccess(String url, byte[] result, File file) {
                        super.onSuccess(url, result, file);
                        NInstall.this.mInstallView.setTvBg(0);
                        NInstall.this.mInstallView.setPicBg(result, file);
                     }

                     public void onFail(VivoAdError error) {
                        NInstall.this.mInstallView.setTvBg(fStateBg);
                     }
                  });
               }

               this.setRealText(text);
            }
         }
      }
   }

   /**
    * Factory through which the virtual-view framework creates this node; VIEW_ID 8007 identifies
    * it.
    */
   public static class Builder implements ViewBase.IBuilder {
      public static final int VIEW_ID = 8007;

      public ViewBase build(VafContext c, ViewCache s) {
         return new NInstall(c, s);
      }
   }
}
