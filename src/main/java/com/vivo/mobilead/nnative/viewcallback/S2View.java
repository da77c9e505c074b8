package com.vivo.mobilead.nnative.viewcallback;

/**
 * Description: <点击区域2（banner按钮）的View，点击时由NativeManager读出区域号><br>
 */
public interface S2View {
}
