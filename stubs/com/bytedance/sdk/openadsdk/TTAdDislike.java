package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the TT (Pangle) ad SDK's dislike callback: an express ad's close control reports onSelected.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
