package com.vivo.advv.vaf.virtualview.core;

/**
 * Stand-in for the virtual-view library's container: the Android view that holds a tree of virtual views.
 */
public interface IContainer {

    ViewBase getVirtualView();

    void destroy();
}
