package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the virtual-view library's binding cache: the attributes whose values are data-binding expressions,
 * kept per view with the attribute id and value type (0 int, 1 float, 2 string, 3 colour, 8 enum) until data is
 * bound to the tree.
 */
public class ViewCache {

    private static class Item {
        final ViewBase mView;
        final int mKey;
        final String mExpr;
        final int mValueType;

        Item(ViewBase view, int key, String expr, int valueType) {
            mView = view;
            mKey = key;
            mExpr = expr;
            mValueType = valueType;
        }
    }

    private final List<Item> mItems = new ArrayList<>();

    /**
     * Expressions are only stored here; the library's cache evaluates them on their views when
     * data is bound.
     */
    public synchronized void put(ViewBase view, int key, String expr, int valueType) {
        mItems.add(new Item(view, key, expr, valueType));
    }
}
