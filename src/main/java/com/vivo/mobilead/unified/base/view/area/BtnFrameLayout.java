/*
 * A FrameLayout that adds only the S9View type, letting a container be handled like the other
 * S9View button-area views in this package. It has no click or touch handling, and each
 * constructor just calls the matching FrameLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class BtnFrameLayout extends FrameLayout implements S9View {
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;

    /**
     * The constructors do not chain to one another, so each sets the three fields on its own; a
     * change to one must be made in all three.
     */
    public BtnFrameLayout(@NonNull Context context) {
        super(context);
        secondaryText =  StringDecoder.decode( new byte[]{-73}, 133);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 67);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 134);
    }

    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        secondaryText =  StringDecoder.decode( new byte[]{-75}, 135);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 140);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 146);
    }

    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 242);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 131);
        quaternaryText =  StringDecoder.decode( new byte[]{65}, 116);
    }
}
