/*
 * Decorates ad views with marketing marks taken from an ad's config map of ECommerce entries, and
 * adds a summary of those entries to report parameters. Each entry is dispatched by its target
 * type to one of three places: a leading image span in a tips TextView, a gradient background with
 * a corner icon drawn onto a CTA view, or an icon handed to an AdInstallView. When an entry has a
 * URL the image is fetched through the shared image loader, and both load failure and a missing
 * URL fall back to images bundled as assets. Intermediate bitmaps are scaled, merged on a canvas
 * sized to the target view, and recycled as soon as a replacement exists. Background merging needs
 * the CTA view already laid out, because a zero width or height makes it set nothing.
 */
package com.vivo.mobilead.util;

import decoder.runtime.support.strings.codec.StringDecoder;
import decoder.runtime.support.strings.codec.ByteStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * description : 营销工具类
 */
public class ADECommerceMarkUtils {
    /**
     * 更改TextView，在文字前添加角标图片
     */
    public static void setECommerceTextView(Context context, ECommerce eCommerce, final TextView tvTips, final String textInfo) {
        if (tvTips == null || TextUtils.isEmpty(textInfo)) {
            return;
        }
        // Plain text is set first, so the tips show even when the entry is null, while the image
        // is still loading, or when building the span later fails.
        setText(tvTips, textInfo);
        if (eCommerce == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceTextViewDefault(context, eCommerce, tvTips, textInfo);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    /***
                     * 将下载的图片拼接到文字前面显示
                     * */
                    float w = 27.34f;
                    float h = 15;
                    // Sizes are in dp. Type 2 marks are 31 dp wide and every other type 27.34 dp,
                    // all 15 dp high with a 4 dp right gap, matching the widths used by the asset
                    // fallback.
                    if (eCommerce.getType() == 2) {
                        w = 31;
                    }
                    float top = 0;
                    float right = 4;
                    // If the span cannot be built, for example because the bitmap was already
                    // recycled, the null result is ignored by setText and the plain text stays.
                    setText(tvTips, getADCornerMarkSpannable(context, textInfo, bitmap, w, h, top, right));
                }

                @Override
                public void onFail(VivoAdError error) {
                    setECommerceTextViewDefault(context, eCommerce, tvTips, textInfo);
                }
            });
        }
    }

    /***
     * 将下载的图片拼接到文字前面
     * */
    private static SpannableStringBuilder getADCornerMarkSpannable(Context context, String textInfo, Bitmap iconBitmap, float w, float h, float top, float right) {
        SpannableStringBuilder spannable;
        // Returns null for any missing input or non-positive size; callers rely on setText
        // ignoring that null.
        if (context == null || TextUtils.isEmpty(textInfo)
                || iconBitmap == null || iconBitmap.isRecycled()
                || w <= 0 || h <= 0) {
            return null;
        }
        // The image span covers only the first character of the combined text, so textInfo itself
        // is never hidden behind the icon.
        spannable = new SpannableStringBuilder(ByteStringDecoder.decode(new byte[]{}, 108) + textInfo);
        Bitmap scaleBitmap = ADECommerceMarkUtils.imageScale(iconBitmap, DensityUtils.dp2px(context, w), DensityUtils.dp2px(context, h));
        // When imageScale made a new copy, the source bitmap is recycled right away; when it
        // returned the same instance, nothing is recycled.
        ADECommerceMarkUtils.equalsRecycleBitmap(scaleBitmap, iconBitmap);
        CornerMarkImageSpan imageSpan = new CornerMarkImageSpan(context, scaleBitmap, DensityUtils.dp2px(context, top), DensityUtils.dp2px(context, right));
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 状态包含 {@link DynamicUtil.HalfType}
     */
    public static void setECommerceViewGroup(Context context, ECommerce eCommerce, final View viewGroupCTA) {
        // Defaults to a fully rounded shape and corner style 1, the same values the simple
        // setECommerceMark overload uses.
        setECommerceViewGroup(context, eCommerce, viewGroupCTA, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * 状态包含 {@link DynamicUtil.HalfType}
     */
    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View viewGroupCTA, final DynamicUtil.HalfType halfType, final int cornerType) {
        if (eCommerce == null || context == null || viewGroupCTA == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroupCTA,
                    halfType, cornerType);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError error) {
                    setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroupCTA,
                            halfType, cornerType);
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // A 16 radius is passed; it only takes effect for HalfType.ALL, because
                    // setADBackgroupCornerMarkView drops it to 0 for other shapes.
                    setADBackgroupCornerMarkView(context, eCommerce, viewGroupCTA, bitmap, 16, halfType, cornerType);
                }
            });
        }
    }

    private static void setECommerceViewGroupBackgroupDefault(Context context, ECommerce eCommerce,
                                                              final View viewGroupCTA,
                                                              DynamicUtil.HalfType halfType, int cornerType) {
        if (context == null || eCommerce == null || viewGroupCTA == null) {
            return;
        }
        // Drawing the gradient reads getColors, so a null color array is replaced by a non-null
        // one before merging.
        ADECommerceMarkUtils.checkECommerceColors(eCommerce);
        float radius = 0;
        // Only the fully rounded shape gets rounded corners from the gradient itself; every other
        // shape starts square.
        if (halfType == DynamicUtil.HalfType.ALL) {
            radius = 16;
        }
        Bitmap bitmap = ADECommerceMarkUtils.mergeECommerceBackgroup(context, viewGroupCTA, radius, eCommerce, cornerType);
        if (bitmap == null) {
            return;
        }
        // Shapes other than ALL and NONE are rounded afterwards on selected corners with a 16 dp
        // radius, and the square merged bitmap is recycled once the rounded copy exists.
        if (halfType != DynamicUtil.HalfType.ALL && halfType != DynamicUtil.HalfType.NONE) {
            Bitmap roundCornerImage = DynamicUtil.getRoundCornerImage(bitmap, DensityUtils.dip2px(context, 16), halfType);
            ADECommerceMarkUtils.recycleBitmap(bitmap);
            viewGroupCTA.setBackground(new BitmapDrawable(roundCornerImage));
        } else {
            viewGroupCTA.setBackground(new BitmapDrawable(bitmap));
        }
    }

    /**
     * 设置icon
     */
    public static void setECommerceButton(Context context, ECommerce eCommerce, final AdInstallView adButton) {
        if (eCommerce == null || adButton == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceButtonDefault(context, eCommerce, adButton);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The downloaded bitmap goes to the button as is, with no scaling, and the
                    // invalidate makes the button redraw with it.
                    adButton.setECommercialType(eCommerce.getType(), bitmap);
                    adButton.invalidate();
                }

                @Override
                public void onFail(VivoAdError error) {
                    setECommerceButtonDefault(context, eCommerce, adButton);
                }
            });
        }
    }

    /**
     * 设置内容
     * viewGroupCTA只为了获取背景
     *
     * @param itemData     广告数据
     * @param tipsTextView 文字icon
     * @param textInfo     文字
     * @param adButton     icon
     * @param viewGroupCTA 背景
     */
    public static void setECommerceMark(Context context, ADItemData itemData, TextView tipsTextView, String textInfo, AdInstallView adButton, View viewGroupCTA) {
        setECommerceMark(context, itemData, tipsTextView, textInfo, adButton, viewGroupCTA, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * @param itemData        广告数据
     * @param tipsTextView    文字icon
     * @param textInfo        文字
     * @param adButton        icon
     * @param viewGroupCTA    背景
     * @param halfType        营销区域形状
     * @param cornerType 角标样式类型
     */
    public static void setECommerceMark(Context context, ADItemData itemData, TextView tipsTextView, String textInfo, AdInstallView adButton, View viewGroupCTA,
                                        DynamicUtil.HalfType halfType, int cornerType) {
        // isADECommerceEmpty is true only for an existing but empty map; a null itemData or config
        // still passes here and is stopped by the null check below.
        if (context == null || isADECommerceEmpty(itemData)) {
            return;
        }
        HashMap<Integer, ECommerce> commercesMap = ADECommerceMarkUtils.getECommerceList(itemData);
        if (commercesMap == null || commercesMap.size() == 0) {
            return;
        }
        // Entries are applied in key order 1, 2, 3. Only the entry stored under key 2 receives the
        // caller's shape and corner style; the other two receive null and 0.
        setECommerceTargetType(context, commercesMap.get(1), tipsTextView, textInfo, adButton, viewGroupCTA, null, 0);
        setECommerceTargetType(context, commercesMap.get(2), tipsTextView, textInfo, adButton, viewGroupCTA, halfType, cornerType);
        setECommerceTargetType(context, commercesMap.get(3), tipsTextView, textInfo, adButton, viewGroupCTA, null, 0);
    }

    private static void setECommerceTargetType(Context context, ECommerce eCommerce, TextView tipsTextView, String textInfo, final AdInstallView adButton, View viewGroupCTA, DynamicUtil.HalfType halfType, int cornerType) {
        if (eCommerce == null) {
            return;
        }
        // Dispatch follows the entry's own target type, not the map key it was stored under;
        // unknown target types are ignored.
        if (eCommerce.getTargetType() == 1) {
            ADECommerceMarkUtils.setECommerceTextView(context, eCommerce, tipsTextView, textInfo);
        } else if (eCommerce.getTargetType() == 2) {
            ADECommerceMarkUtils.setECommerceViewGroup(context, eCommerce, viewGroupCTA, halfType, cornerType);
        } else if (eCommerce.getTargetType() == 3) {
            ADECommerceMarkUtils.setECommerceButton(context, eCommerce, adButton);
        }
    }

    /**
     * Returns the config's map itself, or null when the item or its config is missing.
     */
    private static HashMap<Integer, ECommerce> getECommerceList(ADItemData itemData) {
        if (itemData == null) {
            return null;
        }
        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig == null) {
            return null;
        }
        return adConfig.getECommerceList();
    }

    private static ECommerce getECommerce(ADItemData itemData, int eCommerceTargetType) {
        HashMap<Integer, ECommerce> eCommerceHashMap = getECommerceList(itemData);
        if (eCommerceHashMap == null || eCommerceHashMap.size() == 0) {
            return null;
        }
        // Looks up by map key, so target type 1, 2 or 3 selects the text, background or button
        // entry respectively in these overloads.
        return eCommerceHashMap.get(eCommerceTargetType);
    }

    /***
     * 为背景View设置营销区域的图片
     * */
    public static void setECommerceViewGroup(Context context, ADItemData itemData, View viewGroupCTA) {
        setECommerceViewGroup(context, getECommerce(itemData, 2), viewGroupCTA);
    }

    /**
     * 为背景View设置营销区域的图片
     *
     * @param targetType 角标样式类型
     */
    public static void setECommerceViewGroup(Context context, ADItemData itemData, View viewGroupCTA, DynamicUtil.HalfType halfType, int targetType) {
        setECommerceViewGroup(context, getECommerce(itemData, 2), viewGroupCTA, halfType, targetType);
    }

    /**
     * 更改文字角标
     */
    public static void setECommerceTextView(Context context, ADItemData itemData, TextView tvTips, String textInfo) {
        setECommerceTextView(context, getECommerce(itemData, 1), tvTips, textInfo);
    }

    /**
     * 设置icon
     */
    public static void setECommerceButton(Context context, ADItemData itemData, AdInstallView adButton) {
        setECommerceButton(context, getECommerce(itemData, 3), adButton);
    }

    /*
     * 回收未被回收的Bitmap
     * */
    public static void recycleBitmap(final Bitmap bitmap) {
        // Bitmaps already recycled are skipped, so calling this twice on the same bitmap is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /*
     * 回收绘制用到的资源
     * */
    private static void recycleBitmap(Drawable background, Canvas canvas, Bitmap bitmapContainer, Bitmap scaleBitmap) {
        // Clearing the callback detaches the drawable from any view that was listening to it.
        if (background != null) {
            background.setCallback(null);
        }
        ADECommerceMarkUtils.recycleBitmap(bitmapContainer);
        ADECommerceMarkUtils.recycleBitmap(scaleBitmap);
    }

    /***
     * 使用默认角标图片合成背景
     * */
    private static Bitmap mergeECommerceBackgroup(Context context, View viewGroupCTA, float fradius, ECommerce mECommerce, int cornerType) {
        return mergeECommerceBackgroup(context, viewGroupCTA, fradius, mECommerce, null, cornerType);
    }

    private static Bitmap mergeECommerceBackgroup(Context context, View viewGroupCTA, float fradius, ECommerce mECommerce, Bitmap iconBitmap, int cornerType) {
        // Returns the merged bitmap, which the caller owns; null means nothing could be drawn.
        if (context == null || mECommerce == null || viewGroupCTA == null) {
            return null;
        }
        Drawable mBackground = null;
        Bitmap bitmapContainer = null;
        Canvas canvasContainer = null;
        try {
            int viewGroupCTAWidth = viewGroupCTA.getWidth();
            int viewGroupCTAHeight = viewGroupCTA.getHeight();
            // The bitmap is sized to the view's current layout, so an unmeasured view yields null
            // and the background is left unchanged.
            if (viewGroupCTAWidth <= 0 || viewGroupCTAHeight <= 0) {
                return null;
            }
            mBackground = DynamicUtil.getGradientTRBLDrawable(context, fradius, mECommerce.getColors(), viewGroupCTAWidth, viewGroupCTAHeight);
            bitmapContainer = Bitmap.createBitmap(viewGroupCTAWidth, viewGroupCTAHeight, Bitmap.Config.ARGB_8888);
            canvasContainer = new Canvas(bitmapContainer);
            mBackground.setBounds(0, 0, viewGroupCTAWidth, viewGroupCTAHeight);
            mBackground.draw(canvasContainer);
            // A null icon selects the bundled asset for this type and corner style; the background
            // path that supplies a scaled download passes it in here instead.
            if (iconBitmap == null) {
                iconBitmap = AssetsTool.getBitmap(context, ADECommerceMarkUtils.getADECommercialPath(mECommerce, cornerType));
            }
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                int[] rightBottom = ADECommerceMarkUtils.getADECommercialLT(context, mECommerce, cornerType);
                // The icon's right edge sits rightBottom[0] pixels left of the view's right edge
                // and its top sits rightBottom[1] pixels down. Example: a 600 px wide view, a 206
                // px icon and a 60 px right offset give x = 600 - 206 - 60 = 334.
                canvasContainer.drawBitmap(iconBitmap, viewGroupCTAWidth - iconBitmap.getWidth() - rightBottom[0], rightBottom[1], null);
            }
            return bitmapContainer;
        } catch (OutOfMemoryError outOfMemoryError) {
            // 内存不足时回收已创建的资源
            ADECommerceMarkUtils.recycleBitmap(mBackground, canvasContainer, bitmapContainer, iconBitmap);
            // After recycling everything, including the partly drawn container, a collection is
            // requested and the method falls through to return null.
            System.gc();
        } finally {
            //进行回收
            ADECommerceMarkUtils.recycleBitmap(mBackground, canvasContainer, null, iconBitmap);
        }
        return null;
    }

    /***
     * 角标距右、上的偏移
     */
    private static int[] getADECommercialLT(Context context, ECommerce mECommerce, int cornerType) {
        // Offsets are converted from dp to pixels. A type or corner style outside the handled
        // cases keeps both offsets at 0, and corner styles 0 and 1 share the same values.
        int[] rightTop = new int[]{0, 0};
        if (mECommerce.getType() == 2) {
            if (2 == cornerType) {
                rightTop[0] = DensityUtils.dip2px(context, 30);
                rightTop[1] = DensityUtils.dip2px(context, 23);
            } else if (1 == cornerType || cornerType == 0) {
                rightTop[0] = DensityUtils.dip2px(context, 20.79f);
                rightTop[1] = DensityUtils.dip2px(context, 11.04f);
            }
        } else if (mECommerce.getType() == 1) {
            if (2 == cornerType) {
                rightTop[0] = DensityUtils.dip2px(context, 25);
                rightTop[1] = DensityUtils.dip2px(context, 24);
            } else if (1 == cornerType || cornerType == 0) {
                rightTop[0] = DensityUtils.dip2px(context, 20.77f);
                rightTop[1] = DensityUtils.dip2px(context, 11);
            }
        }
        return rightTop;
    }

    private static String getADECommercialPath(ECommerce mECommerce, int cornerType) {
        // Asset choice follows the same type and corner-style grid as the offsets and sizes; any
        // other combination returns an empty string.
        if (mECommerce.getType() == 2) {
            if (2 == cornerType) {
                return StringDecoder.decode(new byte[]{}, 253);
            } else if (1 == cornerType || cornerType == 0) {
                return StringDecoder.decode(new byte[]{}, 13);
            }
        } else if (mECommerce.getType() == 1) {
            if (2 == cornerType) {
                return ByteStringDecoder.decode(new byte[]{}, 249);
            } else if (1 == cornerType || cornerType == 0) {
                return ByteStringDecoder.decode(new byte[]{}, 226);
            }
        }
        return "";
    }

    /**
     * icon 在不同背景下的宽高
     * */
    private static int[] getADECommercialWH(ECommerce mECommerce, int cornerType) {
        // Unlike the offsets, these sizes are raw pixels with no density conversion. Corner style
        // 2 gives 285 x 127 for both types, while styles 0 and 1 give 207 x 90 for type 1 and 206
        // x 90 for type 2; other combinations leave 0 x 0.
        int[] rightTop = new int[]{0, 0};
        if (mECommerce.getType() == 2) {
            if (2 == cornerType) {
                rightTop[0] = 285;
                rightTop[1] = 127;
            } else if (1 == cornerType || cornerType == 0) {
                rightTop[0] = 206;
                rightTop[1] = 90;
            }
        } else if (mECommerce.getType() == 1) {
            if (2 == cornerType) {
                rightTop[0] = 285;
                rightTop[1] = 127;
            } else if (1 == cornerType || cornerType == 0) {
                rightTop[0] = 207;
                rightTop[1] = 90;
            }
        }
        return rightTop;
    }

    private static void setText(TextView mTipsTextView, CharSequence textInfo) {
        // Null or empty text is ignored, which also covers a null span from
        // getADCornerMarkSpannable.
        if (mTipsTextView == null || TextUtils.isEmpty(textInfo)) {
            return;
        }
        mTipsTextView.setText(textInfo);
    }

    private static void setECommerceTextViewDefault(Context context, ECommerce mECommerce,
                                                    TextView mTipsTextView, String textInfo) {
        if (mECommerce == null) {
            return;
        }
        // Only types 1 and 2 have bundled text icons; other types leave the plain text already
        // set.
        if (!(mECommerce.getType() == 1 || mECommerce.getType() == 2)) {
            return;
        }
        float width;
        String imgName;
        if (mECommerce.getType() == 1) {
            width = 27.34f;
            imgName = StringDecoder.decode(new byte[]{}, 153);
        } else {
            width = 31;
            imgName = StringDecoder.decode(new byte[]{}, 156);
        }
        // Uses the same 15 dp height, 0 top and 4 dp right gap as the downloaded icon path, so
        // both look alike.
        setText(mTipsTextView, ADECommerceMarkUtils.getADCornerMarkSpannable(context, textInfo, AssetsTool.getBitmap(context, imgName), width, 15, 0, 4));
    }

    /**
     * @param radius 圆角
     */
    private static void setADBackgroupCornerMarkView(Context context, ECommerce mECommerce, final View viewGroupCTA, Bitmap bitmap, float radius, DynamicUtil.HalfType halfType, int cornerType) {
        // A recycled or missing download is ignored, leaving the view's current background in
        // place.
        if (context == null || viewGroupCTA == null || bitmap == null || bitmap.isRecycled() || radius < 0) {
            return;
        }
        int[] iconWH = ADECommerceMarkUtils.getADECommercialWH(mECommerce, cornerType);
        // The download is scaled to the fixed pixel size for its type and corner style, and the
        // original is recycled if a copy was made. The merge then recycles the scaled icon as
        // well.
        Bitmap iconBitmap = ADECommerceMarkUtils.imageScale(bitmap, iconWH[0], iconWH[1]);
        ADECommerceMarkUtils.equalsRecycleBitmap(iconBitmap, bitmap);
        ADECommerceMarkUtils.checkECommerceColors(mECommerce);
        float fradius = 0;
        if (halfType == DynamicUtil.HalfType.ALL) {
            fradius = radius;
        }
        // The incoming bitmap reference is reused to hold the merged result, which is the only
        // bitmap still alive from here on.
        bitmap = ADECommerceMarkUtils.mergeECommerceBackgroup(context, viewGroupCTA, fradius, mECommerce, iconBitmap, cornerType);
        if (bitmap == null) {
            return;
        }

        // Same corner handling as the default background: partial shapes are rounded at 16 dp and
        // the square copy recycled.
        if (halfType != DynamicUtil.HalfType.ALL && halfType != DynamicUtil.HalfType.NONE) {
            Bitmap roundCornerImage = DynamicUtil.getRoundCornerImage(bitmap, DensityUtils.dip2px(context, 16), halfType);
            ADECommerceMarkUtils.recycleBitmap(bitmap);
            viewGroupCTA.setBackground(new BitmapDrawable(roundCornerImage));
        } else {
            viewGroupCTA.setBackground(new BitmapDrawable(bitmap));
        }
    }

    private static void setECommerceButtonDefault(Context context, ECommerce mECommerce,
                                                  final AdInstallView adButton) {
        if (mECommerce == null || adButton == null) {
            return;
        }
        // Types other than 1 and 2 have no bundled button icon and leave the button unchanged.
        if (!(mECommerce.getType() == 1 || mECommerce.getType() == 2)) {
            return;
        }
        String imgName;
        if (mECommerce.getType() == 1) {
            imgName = ByteStringDecoder.decode(new byte[]{}, 230);
        } else {
            imgName = StringDecoder.decode(new byte[]{}, 63);
        }
        Bitmap bitmap = AssetsTool.getBitmap(context, imgName);
        adButton.setECommercialType(mECommerce.getType(), bitmap);
        adButton.invalidate();
    }


    private static void loadImage(String url, ImageLoadLoadListener iml) {
        // The result arrives only through the listener; each public setter supplies a listener
        // that falls back to the bundled asset on failure.
        VivoImageloader.get().loadImage(url, iml);
    }

    private static void checkECommerceColors(ECommerce mECommerce) {
        // The only guarantee made here is that getColors is non-null before the gradient is drawn.
        int[] mColor = mECommerce.getColors();
        if (mColor == null || mColor.length == 0) {
            mECommerce.setColors(new int[]{});
        }
    }

    private static boolean isADECommerceEmpty(ADItemData org) {
        // True only when the map exists and has no entries; missing item, config or map all give
        // false.
        return org != null && org.getAdConfig() != null
                && org.getAdConfig().getECommerceList() != null
                && org.getAdConfig().getECommerceList().size() == 0;
    }

    /**
     * Adds two entries only when getECommercel found at least one non-null entry; otherwise params
     * is left untouched. params must be non-null in that case.
     */
    public static void putReportECommercel(ADItemData org, Map<String, String> params) {
        String[] ecommercel = ADECommerceMarkUtils.getECommercel(org);
        if (ecommercel != null) {
            params.put(StringDecoder.decode(new byte[]{}, 70), ecommercel[0]);
            params.put(StringDecoder.decode(new byte[]{}, 61), ecommercel[1]);
        }
    }

    private static String[] getECommercel(ADItemData org) {
        StringBuilder textInfoBuilder = new StringBuilder();
        StringBuilder typeInfoBuilder = new StringBuilder();
        if (org != null && org.getAdConfig() != null && org.getAdConfig().getECommerceList() != null) {
            ECommerce eCommerce;
            // Iteration follows the HashMap's order, which decides both the order of the joined
            // target types and which entry supplies the type value.
            for (Iterator<ECommerce> iterator = org.getAdConfig().getECommerceList().values().iterator(); iterator.hasNext(); ) {
                eCommerce = iterator.next();
                if (eCommerce == null) {
                    continue;
                }
                textInfoBuilder.append(eCommerce.getTargetType());
                // A separator follows every target type, and the final character appended is
                // removed after the loop. Example: target types 1 and 3 become 1, separator, 3
                // with no trailing separator.
                textInfoBuilder.append(ByteStringDecoder.decode(new byte[]{}, 113));
                if (typeInfoBuilder.length() == 0) {
                    // Only the type of the first non-null entry met during iteration is reported.
                    typeInfoBuilder.append(eCommerce.getType());//选择第一个。
                }
            }
            if (textInfoBuilder.length() != 0) {
                textInfoBuilder.deleteCharAt(textInfoBuilder.length() - 1);
            }
        }
        // Returns null when no non-null entry was found, which tells putReportECommercel to add
        // nothing.
        return textInfoBuilder.length() != 0 ? new String[]{textInfoBuilder.toString(), typeInfoBuilder.toString()} : null;
    }
    /**
     * Bitmap 不相同，直接回收修改前的bitmap
     */
    public static void equalsRecycleBitmap(Bitmap keptBitmap, Bitmap oldBitmap) {
        // The identity check matters because imageScale returns its input unchanged when the size
        // already matches; recycling it then would destroy the bitmap still in use.
        if (keptBitmap != oldBitmap && oldBitmap != null) {
            if (!oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
    }

    /**
     * 方法中无需回收scaleBitmap资源，外部皆已处理
     */
    public static Bitmap imageScale(Bitmap bitmap, float dst_w, float dst_h) {
        // The bitmap must be non-null. The result is either the same instance or a new scaled
        // copy, and the caller decides which one to recycle.
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        if (src_w == dst_w && src_h == dst_h) {
            return bitmap;
        }
        // Width and height scale independently, so the aspect ratio is not kept. Example: a 100 x
        // 50 source scaled to 200 x 90 uses factors 2.0 and 1.8.
        float scale_w = dst_w / src_w;
        float scale_h = dst_h / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        // The true argument turns on filtering for smoother scaling.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix,
                true);
        return dstbmp;
    }
}
