package com.vivo.mobilead.nnative.viewcallback;

/**
 * Description: <点击区域7（视频区域）的View，点击时由NativeManager读出区域号><br>
 */
public interface S7View {
}
