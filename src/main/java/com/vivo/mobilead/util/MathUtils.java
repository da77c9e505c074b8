/*
 * Compares doubles with an absolute tolerance of 1e-6.
 */
package com.vivo.mobilead.util;

/**
 * Description: <数值比较><br>
 */
public class MathUtils {
    private static final double EPSILON = 1e-6;

    /**
     * 两个double在误差范围内相等
     */
    public static boolean doubleEquals(double a, double b) {
        // a == b catches equal infinities, whose difference would be NaN and fail the tolerance
        // test.
        return a == b || Math.abs(a - b) < EPSILON;
    }
}
