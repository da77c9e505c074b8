/*
 * Static helpers that turn an ADItemData into display values for native and native-express ads:
 * title, subtitle, material URL, material mode, preview image, deeplink state, package name and
 * video-control visibility. Video data is preferred over image material whenever a video is
 * attached or has a non-empty URL. Missing data yields an empty string, -1 or false instead of an
 * exception. Button text and icon URL are passed straight to AdItemDataUtil.
 */
package com.vivo.mobilead.util;

import strings.runtime.codec.decode.core.StringDecoder;
import strings.runtime.codec.decode.core.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

public class AdDataUtil {


    public static String getButtonText(Context context, ADItemData adItemData) {

        // Delegates unchanged to AdItemDataUtil.
        return AdItemDataUtil.getBtnText(context,adItemData);
    }

    public static String getIconUrl(ADItemData adItemData) {
        return AdItemDataUtil.getIconUrl(adItemData);
    }

    public static String getNativeTitle(ADItemData itemData) {
        String title = "";
        if (itemData != null) {
            // An attached video wins even when its title is null, and the material title is read
            // only when there is no video. A null result is possible this way, not only "".
            if (itemData.getVideo() != null) {
                title = itemData.getVideo().getTitle();
            } else if (itemData.getAdMaterial() != null) {
                title = itemData.getAdMaterial().getTitle();
            }
        }
        return title;
    }

    public static String getNativeSubTitle(ADItemData itemData) {
        String subTitle = "";

        if (itemData != null) {
            if (itemData.getVideo() != null) {
                subTitle = itemData.getVideo().getDesc();
            } else if (itemData.getAdMaterial() != null) {
                subTitle = itemData.getAdMaterial().getSummary();
            }
        }
        return subTitle;
    }

    public static String getNativeMaterial(ADItemData adItemData) {
        String result = "";
        if (adItemData != null) {
            if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getFileUrls() != null &&
                    !adItemData.getAdMaterial().getFileUrls().isEmpty()) {
                // Only the first file URL is returned, even when the material holds several
                // images.
                result = adItemData.getAdMaterial().getFileUrls().get(0);
            }
        }

        return result;
    }

    /**
     * @return The ad material mode
     * 1 - 多图<br>
     * 2 - 横版大图<br>
     * 3 - 竖版大图<br>
     * 4 - 视频<br>
     * -1 - 无效的物料类型<br>
     */
    public static int getNativeMaterialMode(ADItemData adItemData) {
        int mode = -1;
        if (adItemData != null) {

            Video video = adItemData.getVideo();
            if (video != null) {
                // A video counts only when its URL is non-empty. A video with an empty URL falls
                // through to the image checks below.
                if (!TextUtils.isEmpty(video.getVideoUrl())) {
                    mode = 4;
                    return mode;
                }

            }

            if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getFileUrls() != null &&
                    adItemData.getAdMaterial().getFileUrls().size() > 0) {

                // Three or more URLs mean multi-image. One or two URLs are classified by
                // dimensions, and they fall to -1 if dimensions are empty or lack the separator.
                if (adItemData.getAdMaterial().getFileUrls().size() > 2) {
                    mode = 1;

                    return mode;
                } else if (!TextUtils.isEmpty(adItemData.getAdMaterial().getDimensions()) && adItemData.getAdMaterial()
                        .getDimensions().contains(ByteStringDecoder.decode(new byte[]{}, 40))) {
                    // 分割dimensions
                    String[] widthAndHeight = adItemData.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 91));
                    // 横屏
                    int ratio = 240;
                    // Landscape needs a width above 240 and a width no smaller than the height.
                    // For example, 1280 by 720 gives 2; 720 by 1280 gives 3; 200 by 100 also gives
                    // 3, because 200 is not above 240.
                    if (NumberUtils.intValue(widthAndHeight[0]) > ratio && NumberUtils.intValue(widthAndHeight[0]) >= NumberUtils.intValue(widthAndHeight[1])) {
                        mode = 2;
                        return mode;
                        // 竖屏
                    } else {
                        mode = 3;
                        return mode;
                    }
                }
            }
        }

        // Reaching here means -1: no item, no usable video, no file URLs, or one or two URLs
        // without parsable dimensions.
        return mode;
    }


    public static String getNativePreviewImg(ADItemData adItemData) {
        String previewImg = "";
        if (adItemData == null) {
            return previewImg;
        }

        Video video = adItemData.getVideo();

        if (null != video) {
            // The video preview is used only when the video URL is non-empty. Otherwise the first
            // material image serves as the preview.
            if (!TextUtils.isEmpty(video.getVideoUrl())) {
                previewImg = video.getPreviewImgUrl();
                return previewImg;
            }
        }

        if (adItemData.getAdMaterial() == null || adItemData.getAdMaterial().getFileUrls() == null ||
                adItemData.getAdMaterial().getFileUrls().isEmpty()) {
            return previewImg;
        }

        previewImg = adItemData.getAdMaterial().getFileUrls().get(0);
        return previewImg;
    }

    public static String getNativeExpressTitle(ADItemData itemData) {
        String title = "";
        if (itemData != null) {
            if (itemData.getVideo() != null) {
                title = itemData.getVideo().getTitle();
            } else if (itemData.getAdMaterial() != null) {
                title = itemData.getAdMaterial().getTitle();
            }

            // Titles longer than 10 characters are cut to their first 10 plus a suffix. A
            // 15-character title becomes its first 10 characters followed by the suffix, while a
            // 10-character title is left unchanged.
            if (!TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + StringDecoder.decode(new byte[]{}, 116);
            }
        }


        return title;
    }

    public static boolean deeplinkEnable(ADItemData itemData) {
        // Deeplink is on only when deeplink data exists and its status is non-zero.
        return itemData != null && itemData.getNormalDeeplink() != null && itemData.getNormalDeeplink().getStatus() != 0;
    }

    public static boolean nativeExpressInvalide(ADItemData itemData) {
        // Valid render styles are 1 to 7 inclusive, so true here means the item is null or
        // unusable.
        return itemData == null
                || itemData.getRenderStyle() < 1 || itemData.getRenderStyle() > 7;

    }

    public static String getAppPackage(ADItemData itemData) {
        if (itemData != null && itemData.getNormalAppInfo() != null) {
            NormalAppInfo appInfo = itemData.getNormalAppInfo();
            // Appointment ads report the appointment package instead of the normal app package.
            return itemData.isAppointmentAd() ? appInfo.getAppointmentPackage() : appInfo.getAppPackage();
        }
        return "";
    }


    public static boolean isNeedShowVideoControlView(ADItemData itemData) {
        if (itemData == null) {
            return false;
        }

        int style = itemData.getRenderStyle();
        // Render styles 2, 3 and 4 hide the video controls, as does a null item. Every other style
        // shows them.
        if (style == 2
                || style == 3
                || style == 4) {
            return false;
        }

        return true;
    }
}
