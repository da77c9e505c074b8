package com.vivo.mobilead.lottie;

import android.graphics.Typeface;

/**
 * Stand-in for the animation library's font delegate: gives the typeface for a font family of a text layer
 * (none by default, which leaves the default typeface).
 */
public class FontAssetDelegate {

    public Typeface fetchFont(String fontFamily) {
        return null;
    }
}
