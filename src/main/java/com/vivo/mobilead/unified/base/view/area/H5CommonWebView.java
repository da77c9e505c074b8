/*
 * Provides a CommonWebView that also implements S5View and declares no methods of its own. Its
 * three constructors forward to the matching CommonWebView constructors and then set the three
 * text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class H5CommonWebView extends CommonWebView implements S5View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public H5CommonWebView(Context context) {
        super(context);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 9);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 115);
        this.thirdText = StringDecoder.decode(new byte[]{87}, 98);
    }

    /**
     * The AttributeSet forms are the ones Android uses when the view is declared in a layout file.
     * They set the fields in the same way as the plain constructor, so both creation paths leave
     * the view in the same state.
     */
    public H5CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 74);
        this.secondText = StringDecoder.decode(new byte[]{-69}, 143);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 64);
    }

    public H5CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.firstText = StringDecoder.decode(new byte[]{-91}, 151);
        this.secondText = StringDecoder.decode(new byte[]{46}, 26);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 47);
    }
}
