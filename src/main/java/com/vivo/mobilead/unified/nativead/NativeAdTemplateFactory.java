/*
 * Builds the view for one native template ad and hands it to the render callback, or hands null
 * when AdDataUtil rejects the ad. The content is the prepared dynamic view when DynamicInfo
 * carries one; otherwise it is the ad material image above the ad title. A "Close" label sits over
 * the top end of either layout. The whole view forwards clicks, reports exposure the first time it
 * is attached to a window, and notifies the detach listener on every detach. All of this happens
 * synchronously within the one call.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.appstore.DetachedListener;

/**
 * Description: <按广告建出原生模板视图：有动态化样式用样式视图，否则是素材图与标题；整个视图可点，右上角关闭，
 * 进入窗口即曝光，离开窗口告知DetachedListener；渲染结果交给RenderCallcack，广告的模板样式不可用时为空><br>
 */
public class NativeAdTemplateFactory {

    /**
     * Only renderCallcack is used on the rejected-ad path. clickListener, exposureListener and
     * detachedListener are called without null checks later, so each must be non-null by the time
     * the view is clicked, attached or detached.
     */
    public static void getNativeAdTemplate(Context context, ADItemData adItemData, AdParams adParams,
                                           View.OnClickListener closeListener,
                                           final OnADWidgetItemClickListener clickListener,
                                           final ExposureListener exposureListener,
                                           BaseNativeExpressView.RenderCallcack renderCallcack,
                                           InteractionListener interactionListener, DynamicInfo dynamicInfo,
                                           final DetachedListener detachedListener) {
        if (AdDataUtil.nativeExpressInvalide(adItemData)) {
            // A null view tells the callback that nothing was built, and no other listener is
            // touched.
            renderCallcack.onRender(null);
            return;
        }
        BaseNativeExpressView view = new BaseNativeExpressView(context);
        // The dynamic view is used only when both the info and its view are non-null; a
        // DynamicInfo without a view falls back to the image and title.
        if (dynamicInfo != null && dynamicInfo.getDynamicView() != null) {
            view.addView(dynamicInfo.getDynamicView());
        } else {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(context);
            // adjustViewBounds keeps the bitmap's aspect ratio when the image is scaled to the
            // layout width.
            image.setAdjustViewBounds(true);
            image.setImageBitmap(MaterialHelper.from().getBitmap(AdDataUtil.getNativeMaterial(adItemData)));
            content.addView(image);
            TextView title = new TextView(context);
            title.setText(AdDataUtil.getNativeExpressTitle(adItemData));
            content.addView(title);
            view.addView(content);
        }
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setOnClickListener(closeListener);
        // The close label is added last so it draws above the content. Because it has its own
        // click listener, taps on it are consumed there and never reach the whole-view listener
        // below.
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis carries the clicked view and area 8. Unlike RoundCornerView, no
                // touch coordinates are filled in here.
                Analysis analysis = new Analysis().setNative(v);
                analysis.area = 8;
                clickListener.onClick(v, analysis);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // The flag belongs to this listener, and so to this one view. Attach, detach, attach
            // gives one onExposure call and one onDetach call.
            private boolean exposed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    exposureListener.onExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachedListener.onDetach();
            }
        });
        renderCallcack.onRender(view);
    }
}
