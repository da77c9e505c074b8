/*
 * Builds one list row that shows a permission's title over its description, and fills that row
 * from the bound Permission. initView creates a vertical layout holding a 15dp title text and an
 * 11dp description text. bindData then writes the title, and the description with a suffix, into
 * those views, so initView must run first.
 */
package com.vivo.ad.adapter;

import obfuscated.strings.runtime.codec.decoder.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

public class PermissionHolder extends BaseHolder<Permission> {
    private TextView mTvTitle;
    private TextView mTvDes;
    private LinearLayout mItemView;

    public PermissionHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Without a context no views are created, the text fields stay null and the caller gets
        // null instead of a row.
        if (mContext == null) {
            return null;
        }
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 145)));

        mTvDes = new TextView(mContext);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTvDes.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 44)));
        mItemView = new LinearLayout(mContext);
        mItemView.setOrientation(LinearLayout.VERTICAL);
        mItemView.addView(mTvTitle);
        mItemView.addView(mTvDes);
        int padding20 = DensityUtils.dp2px(mContext, 20);
        int padding10 = DensityUtils.dp2px(mContext, 10);
        int padding38 = DensityUtils.dp2px(mContext, 38.33f);
        int padding23 = DensityUtils.dp2px(mContext, 23);
        // Only left (20dp) and top (10dp) padding are applied; right and bottom padding stay zero.
        mItemView.setPadding(padding20, padding10, 0, 0);
        return mItemView;
    }

    @Override
    public void bindData() {
        // A null data item leaves whatever text the views already show.
        Permission permission = getData();
        if (permission != null) {
            mTvTitle.setText(permission.getTitle());
            mTvDes.setText(permission.getDescribe() + StringDecoder.decode(new byte[]{}, 22));
        }
    }
}
