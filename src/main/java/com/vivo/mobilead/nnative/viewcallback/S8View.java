package com.vivo.mobilead.nnative.viewcallback;

/**
 * Description: <点击区域8（整个广告区域）的View，点击时由NativeManager读出区域号><br>
 */
public interface S8View {
}
