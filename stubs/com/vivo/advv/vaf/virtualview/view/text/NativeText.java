package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the virtual-view library's text view, shown by the framework's TextView.
 */
public class NativeText extends NativeViewBase {

    /** Text laid out with a fixed line height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence content, float lineHeight) {
            clear();
            clearSpans();
            append(content);
            if (lineHeight >= 1) {
                setSpan(new LineHeightSpan.Standard(Math.round(lineHeight)), 0, length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    private static final int TEXT = "text".hashCode();

    private final TextView mTextView;
    protected String mText;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mTextView = new TextView(context.forViewConstruction());
        __mNative = mTextView;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mTextView.setText(text);
    }

    /**
     * Only text is handled beyond the base keys; the library's text view also takes size, colour
     * and style, which return false here.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key == TEXT) {
            setText(value);
            return true;
        }
        return false;
    }
}
