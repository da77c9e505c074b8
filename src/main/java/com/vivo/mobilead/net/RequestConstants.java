/*
 * Shared request constants: method codes and server URL building, where the base is read from a
 * system property on every call and falls back to a built-in default.
 */
package com.vivo.mobilead.net;

/**
 * Description: <网络请求的公共常量：请求方式与服务器地址><br>
 * 服务器基础地址取自系统属性 {@code ad.server.base}，默认指向本机（回环地址）上的广告服务。
 */
public class RequestConstants {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    public static final String SERVER_BASE_PROPERTY = "ad.server.base";
    public static final String DEFAULT_SERVER_BASE = "http://127.0.0.1:8790";

    /**
     * 在基础地址后接上路径
     */
    public static String getServerUrl(String path) {
        // No separator is added, so paths must start with "/".
        return System.getProperty(SERVER_BASE_PROPERTY, DEFAULT_SERVER_BASE) + path;
    }
}
