package com.appinfo;

/**
 * Description: <沿用 com.apputil.AppUtil><br>
 */
public class AppUtil extends com.apputil.AppUtil {
}
