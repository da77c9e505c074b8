/*
 * Holds the look and text of a splash click button. The JSON constructor fills the font color, the
 * font size, both text spacings and the installed and uninstalled texts, passing 0 as the default
 * for the three numbers. sureText is never read from JSON, so it stays null until setSureText is
 * called. The no-argument constructor leaves every field null or 0 for callers that fill it
 * through the setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <开屏点击按钮的样式与文案：字号、颜色、文字边距，已安装/未安装文案与最终显示的文案><br>
 */
public class SplashBtnConfig implements Serializable {
    private String fontColor;
    private float fontSize;
    private float copyWritingSpacingUd;
    private float copyWritingSpacingLr;
    private String installedText;
    private String uninstalledText;
    private String sureText;

    public SplashBtnConfig() {
    }

    /**
     * A key missing from json leaves its float field at the 0 passed as default.
     */
    public SplashBtnConfig(JSONObject json) {
        fontColor = JsonParserUtil.getString("fontColor", json);
        fontSize = JsonParserUtil.getFloat("fontSize", json, 0);
        copyWritingSpacingUd = JsonParserUtil.getFloat("copyWritingSpacingUd", json, 0);
        copyWritingSpacingLr = JsonParserUtil.getFloat("copyWritingSpacingLr", json, 0);
        installedText = JsonParserUtil.getString("installedText", json);
        uninstalledText = JsonParserUtil.getString("uninstalledText", json);
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getCopyWritingSpacingUd() {
        return copyWritingSpacingUd;
    }

    public void setCopyWritingSpacingUd(float copyWritingSpacingUd) {
        this.copyWritingSpacingUd = copyWritingSpacingUd;
    }

    public float getCopyWritingSpacingLr() {
        return copyWritingSpacingLr;
    }

    public void setCopyWritingSpacingLr(float copyWritingSpacingLr) {
        this.copyWritingSpacingLr = copyWritingSpacingLr;
    }

    public String getInstalledText() {
        return installedText;
    }

    public void setInstalledText(String installedText) {
        this.installedText = installedText;
    }

    public String getUninstalledText() {
        return uninstalledText;
    }

    public void setUninstalledText(String uninstalledText) {
        this.uninstalledText = uninstalledText;
    }

    public String getSureText() {
        return sureText;
    }

    /**
     * This class holds no logic for choosing between installedText and uninstalledText; whatever
     * text the caller sets here is what getSureText returns.
     */
    public void setSureText(String sureText) {
        this.sureText = sureText;
    }
}
