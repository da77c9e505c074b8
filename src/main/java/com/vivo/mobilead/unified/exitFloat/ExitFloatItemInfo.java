package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.ADItemData;

/**
 * Description: <退出悬浮广告中的一项><br>
 */
public class ExitFloatItemInfo {

    private final ADItemData adItemData;

    public ExitFloatItemInfo(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public ADItemData getAdItemData() {
        return adItemData;
    }
}
