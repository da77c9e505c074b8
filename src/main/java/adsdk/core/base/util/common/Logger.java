package adsdk.core.base.util.common;

/**
 * Description: <弹窗广告的日志（同原生广告模块）><br>
 */
public class Logger extends adsdk.ads.support.util.tools.Logger {
}
