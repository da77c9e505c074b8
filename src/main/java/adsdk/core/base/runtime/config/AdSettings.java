/*
 * Eager singleton exposing a close-button style; the field is private with no setter in this
 * class, so it keeps Java's default of 0.
 */
package adsdk.core.base.runtime.config;

/**
 * Description: <广告显示设置：关闭按钮样式，0为跳过按钮，其他为关闭栏><br>
 */
public class AdSettings {

    private static final AdSettings instance = new AdSettings();

    private int closeButtonStyle;

    public static AdSettings getInstance() {
        return instance;
    }

    public int getCloseButtonStyle() {
        return closeButtonStyle;
    }
}
