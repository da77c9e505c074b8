/*
 * Shows the app's five elements only for an app ad whose app info has a non-empty name, developer
 * and version name; anything else, including null, gives false.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/**
 * Description: <应用五要素（名称、版本、开发者、权限、隐私）的展示条件：下载类广告且应用信息齐全><br>
 */
public class FiveElementCheckUtil {

    public static boolean shouldShowElement(ADItemData itemData) {
        if (itemData == null || !itemData.isAppAd()) {
            return false;
        }
        NormalAppInfo info = itemData.getNormalAppInfo();
        return info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getDeveloper())
                && !TextUtils.isEmpty(info.getVersionName());
    }
}
