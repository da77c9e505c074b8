/*
 * Gives a template image two states. setAttribute stores the two image addresses and the getters
 * hand them out. setStateBitmaps takes the images, and showState1Src or showState2Src puts one of
 * them on the ImageView.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Description: <动态模板的两态图片（如静音开关）：模板给出两态的图片地址，显示其中一态><br>
 */
public class NStateImage extends NativeViewBase {
    private final ImageView mImageView;
    private final int mState1SrcId;
    private final int mState2SrcId;
    private String mState1Src;
    private String mState2Src;
    private Bitmap[] mStateBitmaps;

    public NStateImage(VafContext context, ViewCache cache) {
        super(context, cache);
        mImageView = new ImageView(context.forViewConstruction());
        __mNative = mImageView;
        // Both attribute ids are resolved once here and compared in setAttribute.
        mState1SrcId = context.getStringLoader().getStringId("state1Src", false);
        mState2SrcId = context.getStringLoader().getStringId("state2Src", false);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean handled = super.setAttribute(key, value);
        // Only attributes the base class left unhandled are checked; values accepted by Utils.isEL
        // go to mViewCache with type 2 instead of the fields.
        if (!handled && (key == mState1SrcId || key == mState2SrcId)) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else if (key == mState1SrcId) {
                mState1Src = value;
            } else {
                mState2Src = value;
            }
            handled = true;
        }
        return handled;
    }

    public String getState1Src() {
        return mState1Src;
    }

    public String getState2Src() {
        return mState2Src;
    }

    /**
     * @param bitmaps 两态的图片，第一态在前
     */
    public void setStateBitmaps(Bitmap[] bitmaps) {
        // The array is kept as given, not copied, so later changes to it show on the next
        // showState call.
        mStateBitmaps = bitmaps;
    }

    public void showState1Src() {
        showState(0);
    }

    public void showState2Src() {
        showState(1);
    }

    private void showState(int index) {
        // A null or too-short array leaves the current image in place; for example, a one-element
        // array ignores showState2Src.
        if (mStateBitmaps != null && mStateBitmaps.length > index) {
            mImageView.setImageBitmap(mStateBitmaps[index]);
        }
    }
}
