/*
 * Receives either the ad item whose material finished downloading or the AdError that stopped it.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

/**
 * Description: <广告素材下载结果><br>
 */
public interface MaterialRequestCallback {

    void onMaterialSuccess(ADItemData adItemData);

    void onMaterialFailed(AdError error);
}
