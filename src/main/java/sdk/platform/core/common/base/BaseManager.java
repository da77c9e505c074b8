/*
 * Lazily creates and caches one instance per subclass, keyed by its Class object and built through
 * its no-argument constructor by reflection.
 */
package sdk.platform.core.common.base;

import java.util.HashMap;

/**
 * Description: <管理器基类：每个子类一个单例><br>
 */
public abstract class BaseManager {

    private static final HashMap<Class<?>, BaseManager> INSTANCES = new HashMap<>();

    /**
     * Synchronized on the class, so two threads asking for the same type get the same object.
     */
    public static synchronized <T extends BaseManager> T getInstance(Class<T> clazz) {
        BaseManager manager = INSTANCES.get(clazz);
        if (manager == null) {
            try {
                manager = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A missing or failing no-argument constructor surfaces as IllegalStateException;
                // nothing is cached, so the next call tries again.
                throw new IllegalStateException(e);
            }
            INSTANCES.put(clazz, manager);
        }
        return clazz.cast(manager);
    }
}
