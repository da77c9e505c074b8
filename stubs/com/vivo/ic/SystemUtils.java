package com.vivo.ic;

import android.os.Build;

/**
 * Stand-in for the outside system helper (com.vivo.ic): the device's product name, read from the framework.
 */
public class SystemUtils {

    public static String getProductName() {
        return Build.MODEL;
    }
}
