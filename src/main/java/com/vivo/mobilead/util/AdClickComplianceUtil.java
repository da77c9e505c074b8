/*
 * Decides whether a click on an ad area is allowed by reading bits of the ad's clickableCtl config
 * value. Area codes 1 (banner), 3 (ending card), 7 (video) and 8 (whole area) double as bit
 * positions, counted from 1. The two entry points take the area from an Analysis or from a view's
 * Integer tag and return true when that area is not clickable and the click should be intercepted.
 * When the ad item or its config is missing, clicks are allowed by default, except area 8 on ad
 * type 2 and area 7 on native video or type 9 ads.
 */
package com.vivo.mobilead.util;

import strings.runtime.codec.decode.core.StringDecoder;
import strings.runtime.codec.decode.core.ByteStringDecoder;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import logging.debug.DebugLogger;

public class AdClickComplianceUtil {
    private static final String TAG = null;

    /**
     * 是否是点击区域的View
     *
     * @param clickTarget 点击的目标区域
     * @param adItemData  数据源
     */
    public static boolean isAreaClickView(Analysis clickTarget, ADItemData adItemData) {
        // Any other area code, or a null target, returns false, so the click is not intercepted.
        if (clickTarget != null) {
            if (clickTarget.area == 1) {
                return !isBannerClickable(adItemData);
            } else if (clickTarget.area == 3) {
                return !isEndingCardClickable(adItemData);
            } else if (clickTarget.area == 7) {
                return !isVideoClickable(adItemData);
            } else if (clickTarget.area == 8) {
                return !isAreaClickable(adItemData);
            }
        }
        return false;
    }


    /**
     * 是否是拦截的View
     *
     * @param view       点击的目标区域
     * @param adItemData 数据源
     */
    public static boolean isInterceptClickView(View view, ADItemData adItemData) {
        // The area code is read from the view tag, and only an Integer tag is understood; any
        // other tag, or a null view, lets the click through.
        if (view != null && view.getTag() instanceof Integer) {
            int area = (int) view.getTag();
            if (area == 1) {
                return !isBannerClickable(adItemData);
            } else if (area == 3) {
                return !isEndingCardClickable(adItemData);
            } else if (area == 7) {
                return !isVideoClickable(adItemData);
            } else if (area == 8) {
                return !isAreaClickable(adItemData);
            }


        }
        return false;
    }

    /**
     * banner是否可点击
     *
     * @param adItemData 数据对象
     * @return true 代表可以点击  false 代表不可点击
     */
    public static boolean isBannerClickable(ADItemData adItemData) {
        return commonClick(adItemData, 1);
    }

    /**
     * 是否能整个区域可点击
     *
     * @param adItemData 数据对象
     */
    public static boolean isAreaClickable(ADItemData adItemData) {
        // For ad type 2 a missing config means "not clickable". Once a config exists, the bit
        // alone decides.
        if (adItemData != null && adItemData.getAdType() == 2) {
            //无配置时默认不可点击
            return commonClick(adItemData, 8, false);
        }
        return commonClick(adItemData, 8);
    }


    /**
     * 原生视频是否整个是否可以点击
     */
    public static boolean isVideoClickable(ADItemData adItemData) {
        if (adItemData != null) {
            // Type 4 counts as native video only when a Video object is attached; without one, the
            // default of true applies.
            boolean isNativeVideo = adItemData.getAdType() == 4 && adItemData.getVideo() != null;
            boolean isSplashScrollVideo = adItemData.getAdType() == 9;

            //无配置时默认不可点击
            if (isNativeVideo || isSplashScrollVideo) {
                return commonClick(adItemData, 7, false);
            }
        }
        return commonClick(adItemData, 7);
    }

    /**
     * 返回true代表：可以点击，返回false代表：不可点击
     *
     * @param adItemData 数据对象
     */
    public static boolean isEndingCardClickable(ADItemData adItemData) {
        return commonClick(adItemData, 3);
    }


    private static boolean commonClick(ADItemData adItemData, int clickKey) {
        return commonClick(adItemData, clickKey, true);
    }

    /**
     * defaultEnable is used only when the item or its AdConfig is null. When a config exists, its
     * bit decides even if clickableCtl is 0, which makes every area unclickable.
     */
    private static boolean commonClick(ADItemData adItemData, int clickKey, boolean defaultEnable) {
        if (adItemData != null) {
            AdConfig controlData = adItemData.getAdConfig();
            if (controlData != null) {
                int controlCtl = controlData.getClickableCtl();
                return isEnableClick(controlCtl, clickKey);
            }
        }
        return defaultEnable;
    }

    /**
     * 遍历十进制的ClickableCtl二进制的位数,1的话代表可以点击，0的话代表不可点击
     *
     * @param controlCtl clickableCtl
     * @return 返回true代表可以点击，false代表不可以点击
     */
    public static boolean isEnableClick(int controlCtl, int pos) {
        // For example, clickableCtl 5 is binary 101, so pos 1 gives 1 (clickable), pos 2 gives 0
        // (not clickable) and pos 3 gives 1 (clickable).
        return getBit(controlCtl, pos) != 0;
    }


    /**
     * 取num二进制的第pos位（从1开始）
     */
    private static int getBit(int num, int pos) {
        // Each lookup logs the binary form of the value and the position asked for.
        DebugLogger.log(ByteStringDecoder.decode(new byte[]{}, 240), Integer.toBinaryString(num) + StringDecoder.decode(new byte[]{}, 29) + pos);
        // pos 1 is the least significant bit. Java masks an int shift count to 5 bits, so
        // positions above 32 wrap around, and pos 33 reads the same bit as pos 1.
        return (num >> (pos - 1)) & 1;
    }


}
