/*
 * Provides a LinearLayout for ending cards that implements S3View and declares no methods of its
 * own. Its only behaviour is construction.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

public class EndingCardLinearLayout extends LinearLayout implements S3View {

    private String firstText;

    private String secondText;

    private String thirdText;

    /**
     * Each of the three constructors forwards to the matching LinearLayout constructor and then
     * assigns all three text fields. A layout inflated from XML through the AttributeSet forms
     * therefore gets its fields set just like one created in code.
     */
    public EndingCardLinearLayout(Context context) {
        super(context);
        this.firstText = StringDecoder.decode(new byte[]{-107}, 166);
        this.secondText = StringDecoder.decode(new byte[]{7}, 51);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 232);
    }

    /**
     * attrs may be null, as the annotation allows, and is passed straight to LinearLayout.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 39);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 39);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 46);
    }

    /**
     * defStyleAttr is forwarded unchanged; no style is resolved in this class.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.firstText = StringDecoder.decode(new byte[]{88}, 107);
        this.secondText = StringDecoder.decode(new byte[]{115}, 71);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 148);
    }
}
