/*
 * Frame container for a vivo native template ad. It keeps its bidding wrapper, reports its visible
 * screen area, and can remove itself from the media's container.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.BaseAdWrap;

/**
 * Description: <vivo原生模板广告的视图：由NativeAdTemplateFactory按广告建出内容，渲染结果交给RenderCallcack><br>
 */
public class BaseNativeExpressView extends FrameLayout {

    /**
     * 模板渲染的结果，失败时view为空
     */
    public interface RenderCallcack {
        void onRender(BaseNativeExpressView view);
    }

    private BaseAdWrap biddingImpl;

    public BaseNativeExpressView(Context context) {
        super(context);
    }

    /**
     * 最近一次点击是否来自滑动：模板只有点击，没有滑动交互
     */
    public boolean isSlideClick() {
        return false;
    }

    /**
     * 视图在屏幕上可见的区域
     */
    public Rect getBounds() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        return rect;
    }

    public BaseAdWrap getBiddingImpl() {
        return biddingImpl;
    }

    public void setBiddingImpl(BaseAdWrap biddingImpl) {
        this.biddingImpl = biddingImpl;
    }

    /**
     * 关闭后从媒体的容器中移除
     */
    public void destroy() {
        // Children are removed first, then the view detaches itself if its parent is a ViewGroup;
        // with no parent, only the children are removed.
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
