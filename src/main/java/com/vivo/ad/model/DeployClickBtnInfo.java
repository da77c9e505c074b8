/*
 * Holds the styling of a clickable ad button parsed from one JSON object: size, font, colors,
 * hot-area size and texts for the installed, uninstalled and default states. The nested
 * DeployBtnInfo reads every field once in its constructor. Callers can patch gaps through
 * setDefault or the individual setters. The size getters convert stored values to pixels on
 * request, treating positive values as dp, zero as unset and negative values as passed through.
 */
package com.vivo.ad.model;

import encoded.strings.runtime.codec.decoder.StringDecoder;
import encoded.strings.runtime.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DeployClickBtnInfo implements Serializable {

    /**
     * Sizes are kept in dp as parsed. Every getter that takes a Context converts only positive
     * values, so zero and negative sizes survive as raw numbers.
     */
    public static class DeployBtnInfo implements Serializable{

        private float width;
        private float height;
        private String fontColor;
        private float fontSize;
        private String bgColor;
        private float hotAreaHeight;
        private float hotAreaWidth;
        private String installedText;
        private String uninstalledText;
        private String text;

        /**
         * Absent numeric keys fall back to 0, which the rest of the class reads as unset; the font
         * size is fetched as an int and widened to float.
         */
        public DeployBtnInfo(JSONObject source) {
            bgColor = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 62), source);
            fontColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 56), source);
            fontSize = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 12), source, 0);
            height = JsonParserUtil.getFloat(ByteStringDecoder.decode(new byte[]{}, 103), source, 0);
            width = JsonParserUtil.getFloat(ByteStringDecoder.decode(new byte[]{}, 80), source, 0f);
            hotAreaHeight = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 201), source, 0f);
            hotAreaWidth = JsonParserUtil.getFloat(ByteStringDecoder.decode(new byte[]{}, 231), source, 0f);
            installedText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 207), source);
            uninstalledText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 238), source);
            text = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 126), source);
        }

        public String getBgColor() {
            return bgColor;
        }

        /**
         * The first two entries take the larger of the caller's size and the stored raw value,
         * with no dp-to-px conversion, and all four are truncated to int; for cw=40 and width=52.5
         * the first entry is 52.
         */
        public int[] getCloseRect(int cw, int ch) {
            // 前两位是按钮的宽和高，后两位是热区的宽和高
            return new int[]{(int) Math.max(cw, width), (int) Math.max(height, ch), (int) hotAreaWidth, (int) hotAreaHeight};
        }

        public String getFontColor() {
            return fontColor;
        }

        public float getFontSize() {
            return fontSize;
        }

        /**
         * Positive heights are converted from dp to px; zero or negative values are returned
         * unchanged as an int.
         */
        public int getHeight(Context context) {
            return height > 0 ? DensityUtils.dip2px(context, height) : (int) height;
        }

        public float getHotAreaHeight() {
            return hotAreaHeight;
        }

        public float getHotAreaWidth(Context context) {
            // 值<=0时原样返回,>0时用dp转px方式处理
            return hotAreaWidth > 0 ? DensityUtils.dip2px(context, hotAreaWidth) : (int) hotAreaWidth;
        }

        public String getInstalledText() {
            return installedText;
        }

        public String getText() {
            return text;
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        // dip转px
        public int getWidth(Context context) {
            return width > 0 ? DensityUtils.dip2px(context, width) : (int) width;
        }

        /**
         * 热区的宽高，必须都是非零值，才算完整的热区
         * */
        public boolean isHotAreaComplete() {
            return hotAreaHeight != 0 && hotAreaWidth != 0;
        }

        /**
         * True when any value that setDefault can fill is still unset, or when the background
         * color is empty, which setDefault does not fill.
         */
        public boolean isMiss() {
            return width == 0 || height == 0 || fontSize == 0 || TextUtils.isEmpty(fontColor) || TextUtils.isEmpty(bgColor);
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        /**
         * Only unset fields are replaced: a zero width, height or font size and an empty font
         * color. bgColor and the texts are left as they are, so isMiss can still return true
         * afterwards. For width 0 and staticWidth 48, the width becomes 48.
         */
        public void setDefault(int staticWidth, int staticHeight, float staticFontSize, String staticFontColor) {
            setWidth(width == 0 ? staticWidth : width);
            setHeight(height == 0 ? staticHeight : height);
            setFontSize(fontSize == 0 ? staticFontSize : fontSize);
            setFontColor(!TextUtils.isEmpty(fontColor) ? fontColor : staticFontColor);
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        @Override
        @NonNull
        public String toString() {
            return ByteStringDecoder.decode(new byte[]{}, 35) + width
                    + StringDecoder.decode(new byte[]{}, 236) + width
                    + StringDecoder.decode(new byte[]{}, 168) + hotAreaWidth
                    + StringDecoder.decode(new byte[]{}, 77)
                    + hotAreaHeight + StringDecoder.decode(new byte[]{}, 171) + fontColor
                    + StringDecoder.decode(new byte[]{}, 87) + fontSize
                    + ByteStringDecoder.decode(new byte[]{}, 32) + bgColor + StringDecoder.decode(new byte[]{}, 208) + installedText + ByteStringDecoder.decode(new byte[]{}, 58) + uninstalledText + ByteStringDecoder.decode(new byte[]{}, 34) + text;
        }

        /**
         * Like getHeight(Context), but a zero height falls back to defaultHeight under the same
         * rule. For height 0 and default 20 it returns dip2px(20), for height -1 it returns -1,
         * and for height 30 it returns dip2px(30).
         */
        public int getHeight(Context context, float defaultHeight) {
            if (height == 0) {
                return defaultHeight > 0 ? DensityUtils.dip2px(context, defaultHeight) : (int) defaultHeight;
            } else if (height < 0) {
                return (int) height;
            } else {
                return DensityUtils.dip2px(context, height);
            }
        }

        // dip转px
        public int getWidth(Context context, float defaultWidth) {
            // Same three-way choice as getHeight(Context, float): zero uses defaultWidth, negative
            // widths pass through truncated, and positive widths are converted from dp.
            if (width == 0) {
                return defaultWidth > 0 ? DensityUtils.dip2px(context, defaultWidth) : (int) defaultWidth;
            } else if (width < 0) {
                return (int) width;
            } else {
                return DensityUtils.dip2px(context, width);
            }
        }
    }
}
