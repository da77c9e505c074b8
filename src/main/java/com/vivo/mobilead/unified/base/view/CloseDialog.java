/*
 * Builds a non-cancelable dialog with two equal-width 48dp buttons side by side: close (area 501)
 * and continue watching (area 502). A tap dismisses the dialog and then reports that button's area
 * code to the area-click listener, with all-zero coordinates and a CLICK trigger. It implements
 * VDialog so callers can treat it like the other ad dialogs, though bindData does nothing with the
 * ad data.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <激励视频发奖前点关闭时的中断弹窗：关闭（区域码501，不发奖）或继续观看（502）><br>
 */
public class CloseDialog extends Dialog implements VDialog<ADItemData> {

    private DialogAreaClickListener areaClickListener;

    public CloseDialog(Context context) {
        super(context);
        // The back key and taps outside cannot dismiss it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        layout.addView(button(context, "关闭", 501), new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 48), 1));
        layout.addView(button(context, "继续观看", 502), new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 48), 1));
        setContentView(layout);
    }

    private TextView button(Context context, String text, final int areaCode) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not an area listener has been set.
                dismiss();
                if (areaClickListener != null) {
                    areaClickListener.onAreaClickListener(areaCode, new CoordinateInfo(0, 0, 0, 0),
                            Constants.TriggerAction.CLICK);
                }
            }
        });
        return button;
    }

    @Override
    public void bindData(ADItemData data) {
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        // The listener is read at click time, so one set after construction still receives taps.
        this.areaClickListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener showListener) {
        setOnShowListener(showListener);
    }
}
