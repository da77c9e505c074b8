/*
 * Looks up a setting in this order: saved preference, then manifest meta-data read through the
 * current context, then the caller's default.
 */
package com.appinfo;

import sdk.core.base.event.util.MetaDataReader;
import sdk.core.base.lifecycle.ActivityHolder;
import sdk.core.base.utils.common.Prefs;

/**
 * Description: <应用设置：本地保存的值优先，其次 AndroidManifest meta-data 中的值><br>
 */
public class AppInfo {

    /**
     * assets 中加密配置文件的默认名称（meta-data CONFIG_FILE）
     */
    public static String getDefaultFileName() {
        return getStringOrDefault("CONFIG_FILE", "");
    }

    public static String getStringOrDefault(String key, String def) {
        // Any non-null saved value wins over meta-data; only null falls through.
        String value = Prefs.getString(key, null);
        if (value == null) {
            value = MetaDataReader.readMetaData(ActivityHolder.getInstance().getContext(), key);
        }
        return value == null ? def : value;
    }
}
