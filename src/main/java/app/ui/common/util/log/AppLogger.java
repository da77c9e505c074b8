package app.ui.common.util.log;

import adsdk.ads.support.util.tools.Logger;

/**
 * Description: <模板广告视图的日志（同原生广告模块）><br>
 */
public class AppLogger extends Logger {
}
