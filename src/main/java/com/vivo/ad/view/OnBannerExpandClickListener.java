/*
 * Two click callbacks, one for the button and one for the background, each given the ad data, an
 * Analysis and an action code.
 */
package com.vivo.ad.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/**
 * Description: <激励视频卡片的点击：按钮与卡片背景，action为点击的动作类型><br>
 */
public interface OnBannerExpandClickListener {

    void onBtnClick(ADItemData adData, Analysis analysis, int action);

    void onBgClick(ADItemData adData, Analysis analysis, int action);
}
