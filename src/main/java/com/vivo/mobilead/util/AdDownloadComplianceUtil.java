/*
 * Decides whether a click on the ending card, or on its button, starts a download by itself. It
 * reads bit position 1 or 2 of the config's autoDownloadCtl flags through
 * AdClickComplianceUtil.isEnableClick.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;

/**
 * Description: <点击后是否自动开始下载，按广告配置的autoDownloadCtl开关位判断（与点击合规的clickableCtl同一方式）；
 * 没有配置时，点落地卡片不自动下载，点卡片上的按钮自动下载><br>
 */
public class AdDownloadComplianceUtil {

    /**
     * 点击落地卡片是否自动下载
     */
    public static boolean isEndingCardAutoDownload(ADItemData adItemData) {
        return isAutoDownload(adItemData, 1, false);
    }

    /**
     * 点击落地卡片上的按钮是否自动下载
     */
    public static boolean isEndingCardBtnAutoDownload(ADItemData adItemData) {
        return isAutoDownload(adItemData, 2, true);
    }

    private static boolean isAutoDownload(ADItemData adItemData, int pos, boolean defaultEnable) {
        AdConfig adConfig = adItemData == null ? null : adItemData.getAdConfig();
        // A null item, a null config or a negative autoDownloadCtl means the flag is unset, so the
        // defaults apply: false for the card and true for the button.
        if (adConfig == null || adConfig.getAutoDownloadCtl() < 0) {
            return defaultEnable;
        }
        return AdClickComplianceUtil.isEnableClick(adConfig.getAutoDownloadCtl(), pos);
    }
}
