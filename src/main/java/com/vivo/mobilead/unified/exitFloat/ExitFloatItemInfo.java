/*
 * Pairs one exit-float ad item with its zero-based list position and whether its icon material
 * loaded.
 */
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

    /** 在返回列表中的位置，从0数起 */
    private int position;
    /** 图标素材是否加载成功 */
    private volatile boolean materialSuccess;

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMaterialSuccess() {
        return materialSuccess;
    }

    /**
     * The field is volatile, so a flag set on one thread is seen by readers on other threads.
     */
    public void setMaterialSuccess(boolean materialSuccess) {
        this.materialSuccess = materialSuccess;
    }
}
