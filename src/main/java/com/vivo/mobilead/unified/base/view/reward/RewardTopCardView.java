/*
 * Builds in code a white horizontal card: a one-line title that fills the free width and an
 * install button at the end. render fills both texts from an ADItemData and keeps the item. The
 * click handlers read that item and the listener from setBtnClick at click time, so the two
 * setters work in either order.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <激励视频顶部的广告卡片：广告标题与按钮，按钮与卡片的点击交给OnBannerExpandClickListener><br>
 */
public class RewardTopCardView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvButton;
    private ADItemData adItemData;
    private OnBannerExpandClickListener btnClick;

    public static RewardTopCardView inflate(Context context) {
        return new RewardTopCardView(context);
    }

    public RewardTopCardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Ten dp in pixels, used as the card padding and, halved by integer division, as the
        // button's top and bottom padding (25 px gives 12).
        int padding = DensityUtils.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title the space the button leaves, and the end
        // ellipsis keeps a long title from pushing the button off the card.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvButton = new TextView(context);
        tvButton.setTextColor(Color.WHITE);
        tvButton.setBackgroundColor(Color.rgb(0x41, 0x5F, 0xFF));
        tvButton.setPadding(padding, padding / 2, padding, padding / 2);
        addView(tvButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Card taps report a background click with code 0; button taps are taken by the button's
        // own handler and report code 1.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClick != null) {
                    btnClick.onBgClick(adItemData, new Analysis().setNative(v), 0);
                }
            }
        });
        tvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClick != null) {
                    btnClick.onBtnClick(adItemData, new Analysis().setNative(v), 1);
                }
            }
        });
    }

    /**
     * Stores the item even when it is null; a null item, material or config leaves the old text in
     * place.
     */
    public void render(ADItemData adItemData) {
        this.adItemData = adItemData;
        if (adItemData == null) {
            return;
        }
        if (adItemData.getAdMaterial() != null) {
            tvTitle.setText(adItemData.getAdMaterial().getTitle());
        }
        if (adItemData.getAdConfig() != null) {
            tvButton.setText(adItemData.getAdConfig().getInstallText());
        }
    }

    public void setBtnClick(OnBannerExpandClickListener btnClick) {
        this.btnClick = btnClick;
    }
}
