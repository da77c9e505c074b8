/*
 * Keeps one lazily created instance per loader class, built reflectively through its no-argument
 * constructor.
 */
package app.sdk.core.lib.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <加载器基类：每个加载器类只有一个共享实例><br>
 */
public class BaseLoader {

    private static final Map<Class<?>, BaseLoader> instances = new HashMap<>();

    /**
     * Synchronized so concurrent callers asking for the same class get the same instance; a class
     * without an accessible no-argument constructor fails with IllegalStateException.
     */
    public static synchronized BaseLoader getInstance(Class<? extends BaseLoader> loaderClass) {
        BaseLoader loader = instances.get(loaderClass);
        if (loader == null) {
            try {
                loader = loaderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instances.put(loaderClass, loader);
        }
        return loader;
    }
}
