/*
 * Base for list rows that pairs one root view with one data item. The row view is built once in
 * the constructor. Each setData stores the item and calls bindData, which reads it back through
 * getData.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;

/**
 * Description: <列表项的基类：建好条目View，设置数据后绑定到View上><br>
 */
public abstract class BaseHolder<T> {

    protected Context mContext;
    private T mData;
    private final View mRootView;

    public BaseHolder(Context context) {
        mContext = context;
        // initView runs inside this constructor, before any subclass field initializers, so
        // initView must not rely on fields the subclass sets itself.
        mRootView = initView();
    }

    public abstract View initView();

    public abstract void bindData();

    public View getRootView() {
        return mRootView;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        // The data is stored before bindData, so bindData always sees the new item through
        // getData.
        mData = data;
        bindData();
    }
}
