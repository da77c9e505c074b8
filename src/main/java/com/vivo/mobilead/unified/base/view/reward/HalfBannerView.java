/*
 * Card for interactive reward video that routes the parent card's button taps and background taps
 * to two separate item-click listeners. Its style setters choose a vertical or horizontal
 * arrangement, and thin wrappers pass ad data and reward-text refreshes on to the parent card.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <互动激励视频的半屏卡片：发奖卡片（图标、应用信息、发奖文案、按钮）按样式竖向（2、3）或横向（103）排布，
 * 按钮与卡片背景的点击交给各自的监听><br>
 */
public class HalfBannerView extends BannerRewardView {

    private OnADWidgetItemClickListener btnClick;
    private OnADWidgetItemClickListener bgClick;

    public HalfBannerView(Context context) {
        super(context);
        // Forwards button and background taps, passing this view as the clicked view; a tap that
        // arrives before setBtnClick or setBgClick is dropped because the field is still null.
        setBtnClick(new OnBannerExpandClickListener() {
            @Override
            public void onBtnClick(ADItemData adData, Analysis analysis, int action) {
                if (btnClick != null) {
                    btnClick.onClick(HalfBannerView.this, analysis);
                }
            }

            @Override
            public void onBgClick(ADItemData adData, Analysis analysis, int action) {
                if (bgClick != null) {
                    bgClick.onClick(HalfBannerView.this, analysis);
                }
            }
        });
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        setPermissionDialogListener(dialogListener);
    }

    public void setBtnClick(OnADWidgetItemClickListener btnClick) {
        this.btnClick = btnClick;
    }

    public void setBgClick(OnADWidgetItemClickListener bgClick) {
        this.bgClick = bgClick;
    }

    public void setStyle2() {
        setLayoutOrientation(VERTICAL);
    }

    public void setStyle3() {
        setLayoutOrientation(VERTICAL);
    }

    /**
     * Style 103 is the only horizontal arrangement; styles 2 and 3 both lay out vertically.
     */
    public void setStyle103() {
        setLayoutOrientation(HORIZONTAL);
    }

    public void render(ADItemData adItemData, String sourceAppend) {
        setAdData(adItemData);
    }

    public void refreshMiddleText(ADItemData adItemData) {
        refreshMiddleText();
    }
}
