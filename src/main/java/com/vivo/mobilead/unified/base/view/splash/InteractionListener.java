/*
 * Receives triggered interactions; SlideManager calls onSlide with the touched layer and the
 * gesture details.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * Description: <互动按钮触发的回调：摇一摇、滑动><br>
 */
public interface InteractionListener {

    void onShake(Analysis analysis);

    void onSlide(View view, Analysis analysis);
}
