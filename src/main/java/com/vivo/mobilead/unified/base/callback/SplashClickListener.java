/*
 * Events a splash ad view reports to its owner: the show, the clicks, slide and shake, then skip,
 * countdown end or failure.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Description: <开屏广告视图的事件：展示、各种点击（按钮、五要素、擦除、滑动、摇动）、跳过、倒计时结束、展示出错><br>
 */
public interface SplashClickListener {

    void onAdShow();

    void btnClick(ADItemData adItemData, Analysis analysis);

    void fiveClick(ADItemData adItemData, Analysis analysis, boolean hasElement);

    void onWipeClick(ADItemData adItemData, Analysis analysis);

    void onSlide(View view, Analysis analysis);

    void onShake(Analysis analysis);

    void skipAd();

    void timeOver();

    /**
     * Takes the com.vivo.mobilead.model VivoAdError, not the one in unified.base.
     */
    void onAdFailed(VivoAdError error);
}
