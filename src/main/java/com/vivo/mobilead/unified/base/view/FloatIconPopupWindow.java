/*
 * Popup window holding a 60dp ad icon with a 16dp close button hanging over its top-right corner,
 * shown at the right edge of an activity's decor view. showFloatIcon sets the image and the close
 * and click listeners, positions the window, and afterwards reports exposure if the window is
 * still showing. refreshFloatIcon swaps the image in place for a new ad. getBounds and hasFocus
 * let callers check where the icon sits and whether its activity window has focus.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * Description: <悬浮icon的浮窗：贴在Activity右侧，显示图标与关闭按钮，显示后回调曝光><br>
 */
public class FloatIconPopupWindow extends PopupWindow {

    private final Activity activity;
    private final int y;
    private final AdGifView iconView;
    private final ImageView closeView;

    /**
     * @param y             浮窗距屏幕顶部的位置，-1时竖直居中
     * @param paddingBottom 浮窗底部留出的距离，-1时不留
     */
    public FloatIconPopupWindow(Activity activity, int y, int paddingBottom) {
        super(activity);
        this.activity = activity;
        this.y = y;
        int iconSize = DensityUtils.dip2px(activity, 60);
        int closeSize = DensityUtils.dip2px(activity, 16);
        FrameLayout root = new FrameLayout(activity);
        // Top and right padding of half the close size leave room for the close button, which the
        // negative margins pull half outside the icon; a negative paddingBottom such as -1 becomes
        // 0.
        root.setPadding(0, closeSize / 2, closeSize / 2, Math.max(paddingBottom, 0));
        iconView = new AdGifView(activity, DensityUtils.dip2px(activity, 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize));
        closeView = new ImageView(activity);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        closeParams.topMargin = -closeSize / 2;
        closeParams.rightMargin = -closeSize / 2;
        // Without this, the part of the close button that extends past the icon's area would be
        // clipped.
        root.setClipChildren(false);
        root.addView(closeView, closeParams);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // Lets the popup extend past the screen bounds instead of being pushed back inside them.
        setClippingEnabled(false);
    }

    public void showFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File gifFile,
                              View.OnClickListener closeListener, OnADWidgetItemClickListener clickListener,
                              final ExposureListener exposureListener) {
        // A finishing activity gets no window shown and no listener changes.
        if (activity.isFinishing()) {
            return;
        }
        refreshFloatIcon(adItemData, bitmap, gifData, gifFile);
        closeView.setOnClickListener(closeListener);
        iconView.setOnADWidgetClickListener(clickListener);
        View anchor = activity.getWindow().getDecorView();
        // Any negative y, such as -1, centres the window vertically; otherwise y is the offset
        // from the top, so 300 places the window 300px down.
        if (y < 0) {
            showAtLocation(anchor, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, y);
        }
        // Posted so the exposure check runs after showAtLocation has returned, and skipped if the
        // window was dismissed before the post ran.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && exposureListener != null) {
                    exposureListener.onExposure();
                }
            }
        });
    }

    /**
     * 换上新广告的图标：有位图用位图，否则按GIF解码
     */
    public void refreshFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File gifFile) {
        // A bitmap takes precedence over GIF data; with no bitmap, the view decodes from the byte
        // array or the file.
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.decode(gifData, gifFile);
        }
    }

    /**
     * 浮窗所在的窗口是否有焦点（没有被别的窗口盖住）
     */
    public boolean hasFocus() {
        return isShowing() && activity.hasWindowFocus();
    }

    /**
     * 图标在屏幕上的位置
     */
    public Rect getBounds() {
        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        // An icon located at (980, 400) that is 180px square gives Rect(980, 400, 1160, 580).
        return new Rect(location[0], location[1], location[0] + iconView.getWidth(),
                location[1] + iconView.getHeight());
    }

    public void forceDismiss() {
        dismiss();
    }
}
