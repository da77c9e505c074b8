/*
 * Pairs a VafContext with the View rendered from it and lets the holder tear that view down later.
 * Callers read both values back through the getters. destroy() is the only method that acts on the
 * view, and it does so only when the view implements IContainer.
 */
package com.vivo.mobilead.model;

import stringcrypt.codec.core.text.decode.StringDecoder;
import stringcrypt.codec.core.text.decode.ByteStringDecoder;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.util.VOpenLog;

public class DynamicInfo {

    public static final String TAG = null;

    private VafContext mVafContext;
    private View mDynamicView;

    public DynamicInfo(VafContext vafContext, View dynamicView) {
        mVafContext = vafContext;
        mDynamicView = dynamicView;
    }

    public void destroy() {
        // A view that is null or not an IContainer is left untouched, so destroy() does nothing
        // for it.
        if (mDynamicView instanceof IContainer) {
            IContainer iContainer = (IContainer) mDynamicView;
            try {
                iContainer.destroy();
            } catch (Exception e) {
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 93), ByteStringDecoder.decode(new byte[]{}, 220) + e.getMessage());
            }
        }
    }

    public View getDynamicView() {
        return mDynamicView;
    }

    public VafContext getVafContext() {
        return mVafContext;
    }
}
