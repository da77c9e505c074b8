package com.vivo.advv.vaf.virtualview.Helper;

/**
 * Stand-in for the virtual-view library's right-to-left helper: mirrors the horizontal gravity bits
 * (1 left, 2 right) of a virtual view's gravity.
 */
public class RtlHelper {

    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & (LEFT | RIGHT);
        if (horizontal == LEFT) {
            return (gravity & ~LEFT) | RIGHT;
        } else if (horizontal == RIGHT) {
            return (gravity & ~RIGHT) | LEFT;
        }
        return gravity;
    }
}
