package com.vivo.advv.vaf.virtualview.core;

/**
 * Stand-in for the virtual-view library's native view contract: how a virtual view measures and lays out the
 * Android view behind it.
 */
public interface IView {

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
