package app.crash.report;

/**
 * Description: <登录结果回调 ResultCallback 传递的ResultInfo><br>
 */
public class ResultInfo {
}
