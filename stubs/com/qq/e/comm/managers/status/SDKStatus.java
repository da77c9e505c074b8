package com.qq.e.comm.managers.status;

/**
 * Stand-in for the GDT ad SDK's status: the stand-in's own version.
 */
public class SDKStatus {
    public static String getSDKVersion() {
        return "1.0-stand-in";
    }
}
