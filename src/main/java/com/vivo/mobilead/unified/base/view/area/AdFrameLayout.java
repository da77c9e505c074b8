/*
 * FrameLayout declared as an S8View, with no behavior of its own beyond the three standard view
 * constructors.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdFrameLayout extends FrameLayout implements S8View {
    // Decoded on construction; not read in this class.
    private String firstText = StringDecoder.decode(new byte[]{-61}, 242);
    private String secondText = StringDecoder.decode(new byte[]{-70}, 137);
    private String thirdText = StringDecoder.decode(new byte[]{49}, 4);

    /**
     * The shorter constructors chain down, so only the three-argument one calls super. A
     * defStyleAttr of 0 means no default style attribute is looked up.
     */
    public AdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
