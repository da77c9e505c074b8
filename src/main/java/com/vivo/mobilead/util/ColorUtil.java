/*
 * Parses a color string; on any exception, including bad format or null, it returns
 * Color.TRANSPARENT (0).
 */
package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Description: <颜色字符串解析，格式不对时为透明><br>
 */
public class ColorUtil {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
