package sdk.core.base.event.http;

/**
 * Description: <网络请求前的隐私管理（当前无需额外处理）><br>
 */
public class PrivacyManager {
}
