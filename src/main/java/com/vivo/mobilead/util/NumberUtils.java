/*
 * Parses an int after trimming; null or bad format gives 0.
 */
package com.vivo.mobilead.util;

/**
 * Description: <数字解析，格式不对时为0><br>
 */
public class NumberUtils {

    public static int intValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
