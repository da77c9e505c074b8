package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the TT (Pangle) ad SDK's constants: the orientations (as Android's Configuration numbers them)
 * and the scenes a full-screen ad is shown in.
 */
public interface TTAdConstant {
    /**
     * Only one of the SDK's many scenes is defined here.
     */
    int VERTICAL = 1;
    int HORIZONTAL = 2;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
