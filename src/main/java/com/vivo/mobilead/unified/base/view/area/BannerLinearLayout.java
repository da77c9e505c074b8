/*
 * A LinearLayout that adds only the S1View type, so a banner container can be handled like the
 * other S1View banner-area views in this package; it has no click or touch handling of its own.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class BannerLinearLayout extends LinearLayout implements S1View {
    private String primaryText =  ByteStringDecoder.decode( new byte[]{}, 120);
    private String secondaryText =  StringDecoder.decode( new byte[]{-51}, 255);
    private String tertiaryText =  StringDecoder.decode( new byte[]{30}, 42);

    /**
     * The shorter constructors chain to the three-argument one with null attributes and a default
     * style attribute of 0, so every construction ends in the same super call.
     */
    public BannerLinearLayout(Context context) {
        this(context, null);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
