package com.vivo.mobilead.nnative.viewcallback;

/**
 * Description: <点击区域5（H5网页）的View，点击时由NativeManager读出区域号><br>
 */
public interface S5View {
}
