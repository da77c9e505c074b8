package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Stand-in for the virtual-view library's event: the virtual view it happened on, its native view, the
 * container of the tree and where it was touched (raw and view coordinates).
 */
public class EventData {

    public ViewBase mVB;
    public View mView;
    public IContainer mContainer;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public EventData(ViewBase vb, View view, IContainer container) {
        mVB = vb;
        mView = view;
        mContainer = container;
    }
}
