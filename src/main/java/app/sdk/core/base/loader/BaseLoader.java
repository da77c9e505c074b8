package app.sdk.core.base.loader;

import sdk.platform.core.common.base.BaseManager;

/**
 * Description: <加载器基类：每个子类一个单例，由 getInstance(Class) 取得><br>
 */
public abstract class BaseLoader extends BaseManager {
}
