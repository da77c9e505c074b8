/*
 * Shows a template rating as stars by making a VivoRatingBar the element's native view; setRating
 * passes the value straight through, with no range check here.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.video.video.VivoRatingBar;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Description: <动态模板的评分星级，显示在VivoRatingBar上><br>
 */
public class NRating extends NativeViewBase {
    private final VivoRatingBar mRatingBar;

    public NRating(VafContext context, ViewCache cache) {
        super(context, cache);
        mRatingBar = new VivoRatingBar(context.forViewConstruction());
        __mNative = mRatingBar;
    }

    public void setRating(float rating) {
        mRatingBar.setRating(rating);
    }
}
