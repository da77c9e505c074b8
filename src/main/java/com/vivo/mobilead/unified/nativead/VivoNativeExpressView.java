/*
 * A FrameLayout the media adds to its own layout, optionally wrapping a BaseNativeExpressView. The
 * wrapped view's bidding object supplies the price and receives win and loss notices. Without a
 * wrapped view, every bidding method is a no-op.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;

/**
 * Description: <交给媒体的原生模板广告视图：包着vivo的模板视图或第三方媒体渲染好的视图，媒体把它放进自己的容器；
 * 竞价时媒体经它告知竞价结果><br>
 */
public class VivoNativeExpressView extends FrameLayout {

    /**
     * This field is null when the one-argument constructor is used. In that case getPrice returns
     * -3 and both notices are ignored.
     */
    private BaseNativeExpressView mExpressView;

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public VivoNativeExpressView(Context context, BaseNativeExpressView expressView) {
        super(context);
        mExpressView = expressView;
        addView(expressView);
    }

    /**
     * 广告出价，没有vivo广告为-3
     */
    public int getPrice() {
        return mExpressView == null ? -3 : mExpressView.getBiddingImpl().getPrice();
    }

    public void sendWinNotification(int price) {
        if (mExpressView != null) {
            mExpressView.getBiddingImpl().sendWinNotification(price);
        }
    }

    public void sendLossNotification(int price, int winnerId) {
        if (mExpressView != null) {
            mExpressView.getBiddingImpl().sendLossNotification(price, winnerId);
        }
    }
}
