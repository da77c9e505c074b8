/*
 * Key-value accessors that all read and write one named store through Prefs2, passing NAME on
 * every call. The nested Store forwards its string methods to the same static calls, so a value
 * written through either path is visible through the other. getMMKV always returns one shared
 * Store object.
 */
package sdk.core.base.utils.common;

import sdk.core.base.event.storage.Prefs2;

/**
 * Description: <应用默认文件里的键值存储，各模块的 Prefs 都沿用这里的方法><br>
 */
public class Prefs {

    /**
     * Every accessor passes this name, so changing it moves all reads and writes to a different
     * store at once.
     */
    private static final String NAME = "game_prefs";
    private static final Store STORE = new Store();

    public static boolean getBoolean(String key, boolean def) {
        return Prefs2.getBoolean(NAME, key, def);
    }

    public static int getInt(String key, int def) {
        return Prefs2.getInt(NAME, key, def);
    }

    public static String getString(String key, String def) {
        return Prefs2.getString(NAME, key, def);
    }

    public static void putInt(String key, int value) {
        Prefs2.putInt(NAME, key, value);
    }

    public static void putString(String key, String value) {
        Prefs2.putString(NAME, key, value);
    }

    /**
     * 与静态方法同一文件的存储对象
     */
    public static Store getMMKV() {
        return STORE;
    }

    public static class Store {
        public void putString(String key, String value) {
            Prefs.putString(key, value);
        }

        public String getString(String key, String def) {
            return Prefs.getString(key, def);
        }
    }
}
