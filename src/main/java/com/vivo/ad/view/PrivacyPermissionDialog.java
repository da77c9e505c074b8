/*
 * Dialog built entirely in code: a row of three equal-width tabs labeled 1 to 3 above a
 * fixed-height scrolling text area that shows the privacy policy URL, the permission list or the
 * description from the ad's NormalAppInfo. show(int) selects a tab before showing, and each tab
 * click calls the same selectTab, which recolors the tabs and replaces the text. Show and dismiss
 * events go to an optional OnDialogListener.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.DensityUtils;

import java.util.List;

/**
 * Description: <应用的隐私政策、权限与功能介绍弹窗：三页，打开时停在给定的一页，显示与关闭告知监听><br>
 */
public class PrivacyPermissionDialog extends Dialog {
    public static final int TAB_PRIVACY = 0;
    public static final int TAB_PERMISSION = 1;
    public static final int TAB_DESCRIPTION = 2;

    private final NormalAppInfo mAppInfo;
    /**
     * Indexed by the TAB_ constants, so tab i is labeled i+1 and selectTab(i) highlights mTabs[i].
     */
    private final TextView[] mTabs = new TextView[3];
    private final TextView mContent;
    private OnDialogListener mListener;

    public interface OnDialogListener {
        void onShow();

        void dismiss();
    }

    public PrivacyPermissionDialog(Context context, ADItemData adItemData, String sourceAppend) {
        super(context);
        // A null ad or missing app info leaves mAppInfo null, which makes every tab show empty
        // text instead of failing.
        mAppInfo = adItemData == null ? null : adItemData.getNormalAppInfo();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dp2px(context, 12);
        root.setPadding(padding, padding, padding, padding);
        LinearLayout tabBar = new LinearLayout(context);
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so each anonymous click listener captures its own index.
            final int tab = i;
            mTabs[i] = new TextView(context);
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setPadding(0, padding, 0, padding);
            mTabs[i].setText(String.valueOf(i + 1));
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            // Width 0 with weight 1 splits the tab bar equally among the three tabs; -2 is
            // WRAP_CONTENT for the height.
            tabBar.addView(mTabs[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
        mContent = new TextView(context);
        mContent.setTextColor(Color.BLACK);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mContent);
        // The scroll area is fixed at 300dp high whatever the content length.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(context, 300)));
        setContentView(root);
        // The listeners read mListener when the event happens, so setDialogListener can be called
        // after construction and still receive both events.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.dismiss();
                }
            }
        });
    }

    public void setDialogListener(OnDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * @param tab 打开时显示的一页：0隐私政策，1权限，2功能介绍
     */
    public void show(int tab) {
        selectTab(tab);
        show();
    }

    private void selectTab(int tab) {
        for (int i = 0; i < mTabs.length; i++) {
            // Only the matching tab turns blue; an index outside 0 to 2 leaves all three gray.
            mTabs[i].setTextColor(i == tab ? Color.BLUE : Color.GRAY);
        }
        String text = null;
        if (mAppInfo != null) {
            if (tab == TAB_PRIVACY) {
                text = mAppInfo.getPrivacyPolicyUrl();
            } else if (tab == TAB_PERMISSION) {
                List<String> permissions = mAppInfo.getPermissions();
                // Permissions are joined one per line; a null list gives empty text.
                text = permissions == null ? null : TextUtils.join("\n", permissions);
            } else {
                text = mAppInfo.getDescription();
            }
        }
        mContent.setText(text);
    }
}
