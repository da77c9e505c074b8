/*
 * Receives shake results from a ShakeManager and forwards each one, unless intercepted, to a
 * native InteractionListener as an Analysis carrying angle, speed and the SHAKE trigger, and to a
 * DynamicInteractionListener as ShakeData built from the manager's current thresholds plus the
 * measured values. mShowedOnce tells the dynamic listener whether an earlier shake was already
 * delivered. onCancel only stops the twist loop animation.
 */
package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

/**
 * Description: <摇一摇达到阈值时的处理：把测得的角度与速度交给互动回调（原生或动态模板），拦截时不处理><br>
 */
public class ShakeListenerImpl implements ShakeManager.OnShakeListener {
    private final ShakeManager mShakeManager;
    private final CustomLottieAnimationView mAnimationView;
    private final InteractionListener mInteractionListener;
    private final ViewBase mDynamicView;
    private final DynamicInteractionListener mDynamicListener;
    private boolean mIntercept;
    private boolean mShowedOnce;

    public ShakeListenerImpl(Context context, ShakeManager shakeManager, CustomLottieAnimationView animationView,
                             InteractionListener interactionListener, ViewBase dynamicView,
                             DynamicInteractionListener dynamicListener, boolean intercept) {
        this.mShakeManager = shakeManager;
        this.mAnimationView = animationView;
        this.mInteractionListener = interactionListener;
        this.mDynamicView = dynamicView;
        this.mDynamicListener = dynamicListener;
        this.mIntercept = intercept;
    }

    public void setIntercept(boolean intercept) {
        this.mIntercept = intercept;
    }

    @Override
    public void onShake(int type, double angle, double speed) {
        // While intercepted the shake is dropped entirely and mShowedOnce is left unchanged.
        if (mIntercept) {
            return;
        }
        if (mInteractionListener != null) {
            Analysis analysis = new Analysis().setAngle(angle).setSpeed(speed)
                    .setTriggerAction(Constants.TriggerAction.SHAKE);
            if (mAnimationView != null) {
                // The animation view is attached as the native view only when present; otherwise
                // the Analysis carries none.
                analysis.setNative(mAnimationView);
            }
            mInteractionListener.onShake(analysis);
        }
        if (mDynamicListener != null) {
            // Thresholds are read from the manager at each shake, so a change to them shows up in
            // the next ShakeData.
            mDynamicListener.onShake(mDynamicView, new ShakeData(mShakeManager.getSpeedThreshold(),
                    mShakeManager.getAngleThreshold(), speed, angle), mShowedOnce);
        }
        // Set after both callbacks, so the first delivered shake passes false and every later one
        // passes true.
        mShowedOnce = true;
    }

    /**
     * 扭一扭回摇：停下扭动动画，等下一次扭动
     */
    @Override
    public void onCancel() {
        if (mAnimationView != null) {
            mAnimationView.cancelTwistLoopAnimation();
        }
    }
}
