package sdk.extension;

import android.app.Application;

/**
 * Description: <扩展基类：由 ExtensionManager 按配置加载并初始化><br>
 */
public abstract class Extension {

    /**
     * 是否已执行 init
     */
    public boolean isExecInit = false;
    /**
     * 是否已执行 reInit
     */
    public boolean isExecReInit = false;

    /**
     * 初始化（Application 创建后）
     */
    public abstract void init(Application application);

    /**
     * 提前初始化（attachBaseContext 时）
     */
    public abstract void reInit(Application application);
}
