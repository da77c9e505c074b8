/*
 * Closes any number of resources and swallows every exception, so one failing close never stops
 * the rest from being closed; a null array and null entries are skipped.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/**
 * Description: <静默关闭流><br>
 */
public class StreamUtility {

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
