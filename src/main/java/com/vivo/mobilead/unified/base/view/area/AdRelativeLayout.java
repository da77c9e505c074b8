/*
 * RelativeLayout declared as an S8View, adding nothing beyond the three standard view
 * constructors.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRelativeLayout extends RelativeLayout implements S8View {
    // Decoded on construction; not read in this class.
    private String firstText = ByteStringDecoder.decode(new byte[]{}, 238);
    private String secondText = ByteStringDecoder.decode(new byte[]{}, 21);
    private String thirdText = ByteStringDecoder.decode(new byte[]{}, 31);

    /**
     * Each shorter constructor fills in null attrs or a 0 defStyleAttr and delegates, so super is
     * called from one place only.
     */
    public AdRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
