/*
 * Puts a key and value into a JSONObject, logging and swallowing any exception instead of
 * throwing.
 */
package com.vivo.mobilead.util;

import org.json.JSONObject;

/**
 * Description: <写JSON时不抛异常><br>
 */
public class JsonUtil {

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            VADLog.e("JsonUtil", "put failed: " + e.getMessage());
        }
    }
}
