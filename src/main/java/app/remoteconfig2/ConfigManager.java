/*
 * Reads server config strings by key from one shared RemoteConfig, created on the first getConfig
 * call; the named URL getters are fixed keys into it.
 */
package app.remoteconfig2;

/**
 * Description: <服务器配置的读取入口><br>
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Static, so every caller shares the same RemoteConfig and the JSON it loaded on first access.
     */
    private static RemoteConfig config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static synchronized RemoteConfig getConfig() {
        if (config == null) {
            config = new RemoteConfig();
        }
        return config;
    }

    public String getPrimaryUrl() {
        return getString("primary_url");
    }

    public String getDefaultUrl() {
        return getString("default_url");
    }

    public String getBackupUrl() {
        return getString("backup_url");
    }

    public String getExtraParams() {
        return getString("extra_params");
    }

    public String getString(String key) {
        // Returns an empty string for a missing key, because RemoteConfig.getString uses
        // optString.
        return getConfig().getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }
}
