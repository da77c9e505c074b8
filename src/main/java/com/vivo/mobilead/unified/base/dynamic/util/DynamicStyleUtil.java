/*
 * Two stateless helpers; both turn missing input into a fallback value instead of throwing.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <动态模板属性的解析：区域属性（JSON文本）转成AreaSize，View的点击区域取自其动作参数><br>
 */
public class DynamicStyleUtil {

    /**
     * @return 属性值描述的区域，不是区域时为null
     */
    public static AreaSize toAreaSize(VafContext context, String value) {
        // Empty input and text that JSONObject rejects both return null, so callers must check the
        // result.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new AreaSize(new JSONObject(value));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getClickArea(ViewBase view) {
        // A null view and a null action parameter both give an empty string, never null.
        String area = view == null ? null : view.getActionParam();
        return area == null ? "" : area;
    }
}
