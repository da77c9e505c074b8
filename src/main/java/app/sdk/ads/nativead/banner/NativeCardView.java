/*
 * Shows every ad that AdManager lists for one bidId side by side in a single horizontal row, each
 * drawn as a NativeTextView from its NativeAdMaterial.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.widget.LinearLayout;

import app.ad.host.AdData;
import app.ad.host.AdManager;
import app.ads.banner.AdView;
import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <竞价卡片：同一bidId的广告并排显示><br>
 */
public class NativeCardView extends AdView {

    private final String bidId;

    public NativeCardView(Context context, String bidId) {
        super(context, null, 0);
        this.bidId = bidId;
        LinearLayout row = new LinearLayout(context);
        for (AdData adData : AdManager.getInstance().getAdList(bidId)) {
            // Each listed ad must map to a NativeAdMaterial, or this cast throws
            // ClassCastException and the card is never built.
            NativeAdMaterial material = (NativeAdMaterial) AdManager.getInstance().getAdInfo(adData);
            // Zero width with weight 1 gives each card an equal share of the row, so three ads
            // each get a third of its width.
            row.addView(new NativeTextView(context, material), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row);
    }

    @Override
    public String getPlacement() {
        return bidId;
    }
}
