/*
 * FrameLayout declared as an S1View, with no behavior beyond the three standard view constructors.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class BannerFrameLayout extends FrameLayout implements S1View {
    // Decoded on construction; not read in this class.
    private String firstText = StringDecoder.decode(new byte[]{46}, 31);
    private String secondText = StringDecoder.decode(new byte[]{57}, 11);
    private String thirdText = StringDecoder.decode(new byte[]{-105}, 163);

    public BannerFrameLayout(@NonNull Context context) {
        // The shorter constructors chain to the three-argument one with null attrs and a 0
        // defStyleAttr, so super is called from a single place.
        this(context, null);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
