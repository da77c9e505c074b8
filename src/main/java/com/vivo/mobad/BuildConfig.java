package com.vivo.mobad;

/**
 * Description: <广告库的构建配置><br>
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
