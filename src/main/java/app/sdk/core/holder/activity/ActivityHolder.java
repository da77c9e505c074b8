/*
 * Shared activity holder that adds a privacy-consent check, answered from a flag saved in Prefs.
 */
package app.sdk.core.holder.activity;

import app.sdk.core.base.util.Prefs;

/**
 * Description: <当前 Activity 与用户隐私同意状态><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 用户是否已同意隐私协议（保存在默认存储里）
     */
    public boolean isPrivacyAgreed() {
        // Defaults to false when the flag was never saved, so consent counts as not given until it
        // is stored.
        return Prefs.getBoolean("privacy_agreed", false);
    }
}
