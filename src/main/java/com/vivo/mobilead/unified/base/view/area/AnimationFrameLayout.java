/*
 * FrameLayout declared as an S14View, with no behavior of its own beyond three constructors that
 * each assign the decoded fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

public class AnimationFrameLayout extends FrameLayout implements S14View {
    // Decoded in the constructors; not read in this class.
    private String firstText;
    private String secondText;
    private String thirdText;

    public AnimationFrameLayout(@NonNull Context context) {
        // Each constructor calls the matching FrameLayout constructor directly instead of chaining
        // through this(...). Each one's field assignments therefore run exactly once per instance.
        super(context);
        firstText = ByteStringDecoder.decode(new byte[]{}, 211);
        secondText = ByteStringDecoder.decode(new byte[]{}, 113);
        thirdText = StringDecoder.decode(new byte[]{-112}, 164);
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes attrs, which may be null, to FrameLayout.
        super(context, attrs);
        firstText = ByteStringDecoder.decode(new byte[]{}, 53);
        secondText = ByteStringDecoder.decode(new byte[]{}, 18);
        thirdText = ByteStringDecoder.decode(new byte[]{}, 250);
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The defStyleAttr value goes unchanged to FrameLayout.
        super(context, attrs, defStyleAttr);
        firstText = StringDecoder.decode(new byte[]{-97}, 174);
        secondText = ByteStringDecoder.decode(new byte[]{}, 21);
        thirdText = StringDecoder.decode(new byte[]{-119}, 189);
    }

}
