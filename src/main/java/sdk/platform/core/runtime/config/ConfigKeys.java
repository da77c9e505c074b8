/*
 * Fluent holder of a single key string: create().key("x") sets it and returns the same object;
 * getKey before any set returns the initial value.
 */
package sdk.platform.core.runtime.config;

/**
 * Description: <配置项的键><br>
 */
public class ConfigKeys {

    private String key = "";

    public static ConfigKeys create() {
        return new ConfigKeys();
    }

    public ConfigKeys key(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }
}
