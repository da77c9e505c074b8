/*
 * Vertical panel with a grid of ad items above two equal buttons, continue and exit. render copies
 * the ads into the view's own list and refreshes the grid. An inner adapter builds one
 * ExitFloatItemView per ad and hands it the current item-click listener. After the view is
 * attached, a posted check reports exposure with the grid once, provided the grid already has item
 * views.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ex.smmfg.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <退出悬浮广告的内容：广告项的网格（每项一个ExitFloatItemView），下方“继续”与“退出”两个按钮；
 * 网格排好后回调一次曝光><br>
 */
public class ExitFloatView extends LinearLayout {

    public interface ExposureListener {
        void onExposure(GridView view);
    }

    private final GridView mGridView;
    private final Button mBackButton;
    private final Button mExitButton;
    /**
     * Owned by this view; render replaces its contents, so later changes to the caller's list do
     * not reach the grid.
     */
    private final List<ADItemData> mAdItemDatas = new ArrayList<>();
    /**
     * Package-visible; the adapter reads it each time an item view is built.
     */
    OnADWidgetItemClickListener mItemClickListener;
    private ExposureListener mExposureListener;
    /**
     * Set when exposure fires and never cleared, so the view reports at most one exposure.
     */
    private boolean mExposed;

    public ExitFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        mGridView = new GridView(context);
        mGridView.setVerticalSpacing(DensityUtils.dip2px(context, 12));
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setAdapter(new ItemAdapter());
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        mBackButton = new Button(context);
        mBackButton.setText(R.string.exit_float_back);
        mExitButton = new Button(context);
        mExitButton.setText(R.string.exit_float_exit);
        buttons.addView(mBackButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mExitButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        addView(buttons, buttonsParams);
    }

    public void render(List<ADItemData> adItemDatas) {
        // Null input leaves the list, and so the grid, empty.
        mAdItemDatas.clear();
        if (adItemDatas != null) {
            mAdItemDatas.addAll(adItemDatas);
        }
        // 横屏时8项排两行四列，其余每行三项
        mGridView.setNumColumns(mAdItemDatas.size() == 8 ? 4 : 3);
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnExitClickListener(OnClickListener listener) {
        mExitButton.setOnClickListener(listener);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setExposureListener(ExposureListener listener) {
        mExposureListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the check runs after the current attach pass, when the grid may have built its
        // children; if it has none then, this attach reports nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (!mExposed && mExposureListener != null && mGridView.getChildCount() > 0) {
                    mExposed = true;
                    mExposureListener.onExposure(mGridView);
                }
            }
        });
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAdItemDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mAdItemDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused: every call builds a new item view for its position,
            // renders that ad, and picks up whatever listener is set at that moment.
            ExitFloatItemView itemView = new ExitFloatItemView(parent.getContext(), position);
            itemView.render(mAdItemDatas.get(position));
            itemView.setOnADWidgetItemClickListener(mItemClickListener);
            return itemView;
        }
    }
}
