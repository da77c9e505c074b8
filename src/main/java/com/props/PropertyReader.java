/*
 * Reads one system property by delegating to AppUtil.getSystemProperty.
 */
package com.props;

/**
 * Description: <读取系统属性（沿用 com.deviceinfo.AppUtil.getSystemProperty）><br>
 */
public class PropertyReader {

    public static String get(String key) {
        return com.deviceinfo.AppUtil.getSystemProperty(key);
    }
}
