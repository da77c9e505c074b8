/*
 * Converts native ad data from four sources into one shared integer material mode, with -1 for
 * null input or an unrecognized type. The methods are independent and keep no state. The codes
 * follow the comments in getMaterialModeByVivo: 1 three small images, 2 landscape image with text,
 * 3 icon, 4 landscape video, 5 portrait video, 6 portrait image with text.
 */
package com.vivo.mobilead.util;

import encrypt.encrypt.encrypt.strings.strings.ByteStringDecoder;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;

/**
 * 获取信息流广告返回的数据中物料的样式模式
 */

public class NativeStreamInfoUtil {

    private NativeStreamInfoUtil() {

    }


    /**
     * A video with a nonempty URL wins over images: 1280x720 gives 4, 720x1280 gives 5, and equal
     * sides count as landscape, giving 4.
     */
    public static int getMaterialModeByVivo(ADItemData data) {
        if (data == null) {
            return -1;
        }
        //优先判断是否有视频物料
        Video video = data.getVideo();
        //有视频物料
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            //横屏
            if (video.getWidth() >= video.getHeight()) {
                //横版大视频
                return 4;
            } else {
                //竖版视频
                return 5;
            }
        } else {//没有视频
            if (data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null && data.getAdMaterial().getFileUrls().size() > 0) {
                // Three or more file URLs give 1 before the dimensions are looked at.
                if (data.getAdMaterial().getFileUrls().size() > 2) {
                    //纯图三小图
                    return 1;
                }
                if (!TextUtils.isEmpty(data.getAdMaterial().getDimensions()) && data.getAdMaterial().getDimensions().contains(ByteStringDecoder.decode(new byte[]{}, 48))) {
                    // The first number is compared with 240 and then with the second: "1080" and
                    // "1920" give 6, "1080" and "608" give 2, and a first number of 200 gives 3.
                    String[] dimensions = data.getAdMaterial().getDimensions().split(ByteStringDecoder.decode(new byte[]{}, 101));
                    //判断是图文还是icon广告
                    if (NumberUtils.intValue(dimensions[0])>240){
                        if (NumberUtils.intValue(dimensions[0])<NumberUtils.intValue(dimensions[1])){
                            //竖版图文
                            return 6;
                        }
                        //普通横版图文
                        return 2;
                    }else {
                        //icon广告
                        return 3;
                    }
                }
            }
        }
        return -1;
    }

    public static int getMaterialModeByTT(TTNativeAd ad) {
        if (ad == null) {
            return -1;
        }
        // Maps the image mode codes 4, 2, 3, 15 and 16 to 1, 3, 2, 5 and 6; every other code gives
        // -1.
        switch (ad.getImageMode()) {
            case 4:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            case 15:
                return 5;
            case 16:
                return 6;
            default:
                return -1;
        }
    }

    public static int getMaterialModeByKs(KsNativeAd ad) {
        if (ad == null) {
            return -1;
        }

        switch (ad.getMaterialType()) {
            case 1://视频
                // Video material follows its aspect: width at least height gives 2, otherwise 6.
                return ad.getVideoWidth() >= ad.getVideoHeight() ? 2 : 6;
            case 2://图文 可能是横版大图或者竖版大图
                // Only the first image's shape decides the mode, and a square image counts as
                // landscape, giving 2.
                KsImage ksImage = ad.getImageList().get(0);
                if (ksImage.getWidth()>=ksImage.getHeight()) {
                    //横版图文
                    return 2;
                } else {
                    //竖版图文时候
                    return 6;
                }
            case 3:
                return 1;
            default:
                return -1;
        }
    }


    public static int getMaterialModeByGDT(NativeUnifiedADData data) {
        if (data != null) {
            switch (data.getAdPatternType()) {
                case 1:
                    // Pattern 1 gives 6 for a taller picture and 2 otherwise; pattern 2 gives 5 or
                    // 4 the same way, so equal sides land on the landscape code.
                    return data.getPictureWidth() < data.getPictureHeight() ? 6 : 2;
                case 2:
                    return data.getPictureWidth() < data.getPictureHeight() ? 5 : 4;
                case 3:
                    return 1;
                case 4:
                    return 3;
                default:
                    return -1;
            }
        }
        return -1;
    }
}
