package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's self-render native ad data, as the app reads it: pattern type and picture size.
 */
public interface NativeUnifiedADData {
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
