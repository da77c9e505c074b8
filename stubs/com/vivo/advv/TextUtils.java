package com.vivo.advv;

/**
 * Stand-in for the virtual-view library's text helper (com.vivo.advv.TextUtils).
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
