/*
 * Shows a native ad as a wide banner with an animated background and a close button. initViews
 * inflates the layout, finds the media container, close button and background image, and wraps
 * them for the inherited adWrapper. It must run first, because addImage, addContentView and
 * adjustLayout all use the views it finds. adjustLayout sizes the banner from the presenter's
 * style and widens a host group view that is too narrow, recording its old width. close writes
 * that width back before the superclass closes the ad.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.smmfg.vivo.R;
import com.widget.AdContainerView;

import app.ad.host.AdManager;
import app.ads.banner.BannerAdView;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import app.sdk.ads.nativead.AdWrapper;
import app.sdk.ads.nativead.NativeAdMaterial;
import app.sdk.core.util.display.DensityUtil;

public class NativeBannerView2 extends BannerAdView {
    public View inflatedView;
    public AdContainerView container2;

    public ImageView closeButton;

    public NativeBannerView2(@NonNull Context context, NativeAdMaterial offer) {
        super(context, offer);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        // Each call adds one more ImageView to the FrameLayout, so repeated calls stack images on
        // top of each other. The image wraps its width and fills the container's height.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setImageBitmap(bitmap);
        container2.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void close() {
        // Only a positive width recorded by adjustLayout is written back. If adjustLayout never
        // widened the group, originalWidth stays 0 and the group is left as it is.
        ViewGroup groupView = AdManager.getInstance().getGroup(StringDecryptor.decryptString(new byte[]{}, 6));
        if (groupView != null && originalWidth > 0) {
            ViewGroup.LayoutParams layoutParams = groupView.getLayoutParams();
            layoutParams.width = originalWidth;
            groupView.setLayoutParams(layoutParams);
        }
        super.close();
    }

    /**
     * Stays 0 until adjustLayout widens the group view; it then holds the group's earlier width.
     */
    public int originalWidth;
    @Override
    public boolean adjustLayout() {
        int bannerStyle = presenter.getStyle();

        // Styles other than 7 and 8 keep 50dp and leave the close button unchanged. Style 7 uses
        // 80dp with a close button a quarter of that, and style 8 uses 100dp with a fifth of it,
        // so both give a 20dp close button.
        int bannerHeight = DensityUtil.dp2px(getContext(), 50.0F);
        ViewGroup.LayoutParams params = closeButton.getLayoutParams();
        switch (bannerStyle) {
            case 7:
              bannerHeight = DensityUtil.dp2px(getContext(), 80.0F);
              params.height = bannerHeight / 4;
              closeButton.setLayoutParams(params);
              break;
            case 8:
                bannerHeight = DensityUtil.dp2px(getContext(), 100.0F);
                params.height = bannerHeight / 5;
                closeButton.setLayoutParams(params);
                break;
        }
        // The banner is always six times as wide as it is tall. For example, if dp2px gives 100px
        // for 50dp, the banner is 600px by 100px.
        int bannerWidth = bannerHeight * 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        // The background image gets the same box, so it covers the whole banner.
        ViewGroup.LayoutParams lp = gifBackground.getLayoutParams();
        lp.width = bannerWidth;
        lp.height = bannerHeight;
        gifBackground.setLayoutParams(lp);

        // The group is only ever widened, never narrowed. Its width before widening is kept so
        // close can restore it.
        ViewGroup groupView = AdManager.getInstance().getGroup(StringDecoder.decryptString(new byte[]{}, 116));
        if (groupView != null) {
            ViewGroup.LayoutParams layoutParams1 = groupView.getLayoutParams();
            int width = layoutParams1.width;
            if (bannerWidth > width) {
                originalWidth = width;
                layoutParams1.width = bannerWidth;
                groupView.setLayoutParams(layoutParams1);
            }
        }
        return true;
    }

    public ImageView gifBackground;

    @Override
    public String getLayoutKey() {
        return StringDecoder.decryptString(new byte[]{}, 144);
    }

    @Override
    public void initViews() {
        // With a null root, the layout's own root params are ignored, and addView then gives the
        // view this frame's defaults.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.xg_, null);
        addView(inflatedView);

        container2 = inflatedView.findViewById(R.id.khq);
        closeButton = inflatedView.findViewById(R.id.n3s);
        LinearLayout contentLayout = inflatedView.findViewById(R.id.gwk);
        gifBackground = inflatedView.findViewById(R.id.t04);

        // The wrapper is given the ids of the media container and the content layout, so it can
        // find both inside the inflated view.
        AdWrapper.AdWrapperView wrapperView = new AdWrapper.AdWrapperView(inflatedView);
        wrapperView.setContainerId(R.id.khq);
        wrapperView.setLayoutId(R.id.gwk);
        adWrapper = wrapperView;

        container2.setRatio(1.6f);
        container2.setMode(0);

        // Glide loads the animated drawable asynchronously, so the background may appear after the
        // rest of the banner.
        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(gifBackground);
        populateLayout(contentLayout);

        // The whole inflated view and the media container are both registered in the inherited
        // container collection.
        container.add(inflatedView);
        container.add(container2);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void addContentView(View view) {
        // Unlike addImage, content fills the media container in both directions.
        container2.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
