/*
 * Shows a banner ad built from a native ad material and hands it to a host for display. When
 * getAdView() returns true, the constructor calls loadAd with no host container. loadAd tries
 * three sources in turn: a ready-made view from the material, a bitmap already cached on it, and
 * finally the first non-empty image URL fetched through the shared BitmapLoader. Only a successful
 * fetch goes on to attach the wrapper and call showAd. showAd notifies the presenter and registers
 * this view with a host container or with the AdManager singleton, and onRefresh repeats that
 * attach-and-show step once the inherited loaded flag is set.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.smmfg.vivo.R;

import java.util.List;

import image.cache.loader.BitmapLoader;
import app.ads.core.base.log.Logger;
import app.ads.core.base.util.DensityUtil;
import app.ad.host.AdData;
import app.ad.host.AdHostContainer;
import app.ad.host.AdManager;
import app.sdk.ads.nativead.AdInfo;
import app.ads.sdk.view.AdWrapperView;
import app.sdk.ads.nativead.NativeAdMaterial;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

public abstract class BannerAdView extends SdkHolder {

    public BannerAdView(@NonNull Context context, NativeAdMaterial model) {
        this(context, null, model);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdMaterial model) {
        this(context, attrs, 0, model);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdMaterial model) {
        super(context, attrs, defStyleAttr, model);
        // This runs inside the superclass chain of constructors, so subclass fields are not yet
        // initialised when loadAd and the show methods it calls are executed. Passing null means a
        // later showAd falls back to the AdManager singleton.
        if (getAdView()) {
            loadAd(null);
        }
    }

    @Override
    public void attachView(AdWrapperView adWrapperView) {
        //广告容器
        try {
            // The casts here can throw ClassCastException if the wrapped view's layout params are
            // not FrameLayout params. Each attach step has its own try block, so a failure in the
            // first still lets the second run.
            adModel.addToLayout(adWrapperView, container, (FrameLayout.LayoutParams) adWrapperView.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 215), e);
        }
        //布局中的布局
        try {
            adModel.addToParent((ViewGroup) adWrapperView.getView(), container, adWrapperView.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.e(StringDecryptor.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 80), e);
        }
    }

    @Override
    public void loadAd(AdHostContainer adHostContainer) {
        View contentView = adModel.getView();
        if (contentView != null) {
            // An Android view may have only one parent, and adding an attached view elsewhere
            // throws IllegalStateException, so it is detached from any previous parent first.
            if (contentView.getParent() != null) {
                ViewGroup viewgroup = (ViewGroup) contentView.getParent();
                viewgroup.removeView(contentView);
            }
            // Setting loaded lets onRefresh attach and show later; this branch and the
            // cached-bitmap branch do not call showAd themselves.
            loaded = true;
            showView(contentView);
        } else {
            String url = getImageUrl();
            // A bitmap stored by an earlier successful fetch is reused here without another
            // network load.
            if (adModel.getBitmap() != null) {
                loaded = true;
                showBitmap(adModel.getBitmap());
            } else if (TextUtils.isEmpty(url)) {
                // With neither a view, a bitmap nor a URL, the failure is tracked through the
                // presenter while the ad is open, or reported as an error once its status is
                // closed.
                if (presenter.getStatus() != AdData.STATUS_CLOSED) {
                    presenter.trackEvent(StringDecryptor.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 132), "", "");
                } else {
                    AdData.report(presenter.getConfigString(StringDecoder.decode(new byte[]{}, 197)), AdData.EventType.ERROR, presenter.getAdUnitId());
                }
            } else {
                fetchImage(url, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String s, String msg) {
                        // The callback can arrive after the presenter has become null, so both
                        // callbacks check it before using it.
                        if(presenter == null){
                            Logger.w(StringDecryptor.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 178));
                            return;
                        }
                        if (presenter.getStatus() != AdData.STATUS_CLOSED) {
                            presenter.trackEvent(StringDecryptor.decode(new byte[]{}, 206), msg, "", "");
                        } else {
                            AdData.report(presenter.getConfigString(StringDecryptor.decode(new byte[]{}, 11)), AdData.EventType.ERROR, presenter.getAdUnitId());
                        }
                    }

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        if(presenter == null){
                            Logger.w(StringDecoder.decode(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 93));
                            return;
                        }
                        // Null and recycled bitmaps are tracked as two separate failures and are
                        // not stored; a recycled bitmap cannot be drawn.
                        if (bitmap == null) {
                            presenter.trackEvent(StringDecoder.decode(new byte[]{}, 30), StringDecryptor.decode(new byte[]{}, 185), "", "");
                        } else if (bitmap.isRecycled()) {
                                presenter.trackEvent(StringDecryptor.decode(new byte[]{}, 76), StringDecryptor.decode(new byte[]{}, 100),"","");
                        } else {
                            // Caching the bitmap on the model makes the next loadAd take the
                            // cached branch instead of fetching again.
                            adModel.setBitmap(bitmap);
                            loaded = true;
                            showBitmap(bitmap);
                            if(adWrapper != null){
                                attachView(adWrapper.getWrappedView());
                            }
                            // The container is the one passed to loadAd, which is null when the
                            // call came from the constructor.
                            showAd(adHostContainer,getPlacement());
                        }
                    }
                });
            }
        }
    }

    public void populateLayout(LinearLayout linearLayout) {
        if (adModel == null) {
            return;
        }

        // The source label is added only when the model has a non-empty source, so the logo may be
        // the row's only child.
        if (!TextUtils.isEmpty(adModel.getSource())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 218)));
            textView.setText(adModel.getSource());
            textView.setPadding(DensityUtil.dpToPx(getContext(), 5), 0, DensityUtil.dpToPx(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10f);
            textView.setText(adModel.getSource());
            linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The logo is always 15dp tall. With a 120x40 px logo image at density 2, ph is 30 px and
        // pw is 120 * 30 / 40 = 90 px. Multiplying before dividing avoids losing precision in
        // integer division.
        int ph = DensityUtil.dpToPx(getContext(), 15);
        ImageView imageDetails = new ImageView(getContext());
        int pw;
        if (adModel.getImage() != null) {
            // keep the logo's aspect ratio at the fixed height
            pw = adModel.getImage().getWidth() * ph / adModel.getImage().getHeight();
            imageDetails.setImageBitmap(adModel.getImage());
        } else {
            // Without a logo image, the built-in drawable is shown at a fixed 30dp width.
            pw = DensityUtil.dpToPx(getContext(), 30);
            imageDetails.setImageResource(R.drawable.h9n);
        }
        imageDetails.setId(R.id.in);
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(pw, DensityUtil.dpToPx(getContext(), 15));
        imageLayout.leftMargin = DensityUtil.dpToPx(getContext(), 10);
        linearLayout.addView(imageDetails, imageLayout);

    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecryptor.decode(new byte[]{}, 129));
        // When there is no bitmap, a solid background colour fills the view instead of an image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 4)));
        }
        return imageView;
    }

    /**
     * 拉取图片
     */
    public void fetchImage(String url, BitmapLoader.LoadCallback loadCallback) {
        // Loading is delegated to the shared loader singleton, which reports the result through
        // the given callback.
        BitmapLoader.sharedInstance().loadBitmap(getContext(), url, loadCallback);
    }


    /**
     * 展示广告,通知到presenter
     */
    @Override
    public void showAd(AdHostContainer adHostContainer,String defaultHolderTag) {
        // The presenter is prepared and reset before its status is read. A new ad is requested
        // only while the ad is not closed and none of the four config values equals its decoded
        // string, ignoring case. A closed ad is reported as a warning instead.
        if(presenter != null){
            presenter.prepareAd();
            presenter.resetState();
            if(presenter.getStatus() != AdData.STATUS_CLOSED){
                if(!StringDecoder.decode(new byte[]{}, 10).equalsIgnoreCase(presenter.getConfigString(StringDecoder.decode(new byte[]{}, 33)))
                        && !StringDecryptor.decode(new byte[]{}, 133).equalsIgnoreCase(presenter.getConfigString(StringDecryptor.decode(new byte[]{}, 198)))
                        && !StringDecoder.decode(new byte[]{}, 126).equalsIgnoreCase(presenter.getConfigString(StringDecryptor.decode(new byte[]{}, 92)))
                        && !StringDecryptor.decode(new byte[]{}, 197).equalsIgnoreCase(presenter.getConfigString(StringDecryptor.decode(new byte[]{}, 101)))){
                    presenter.requestNewAd();
                }
            }else{
                AdData.report(presenter.getConfigString(StringDecoder.decode(new byte[]{}, 110)), AdData.EventType.WARNING, presenter.getAdUnitId());
            }
        }

        // The view is registered whether or not a presenter exists. Any exception from the host is
        // logged, so callers such as the fetch callback and onRefresh are not interrupted.
        try {
            if (adHostContainer != null) {
                adHostContainer.addADView(this,defaultHolderTag);
            } else {
                AdManager.getInstance().addAdView(this,defaultHolderTag);
            }
        } catch (Exception e) {
            Logger.e(StringDecryptor.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 18), e);
        }
    }

    public void bindTextView(TextView textView) {
        adModel.registerCallback(new AdInfo.AdCallback() {});
    }

    /**
     * Returns the first non-empty entry, so ["", "b"] gives "b". It falls back to the model's
     * fallback URL when the list is null, empty or holds only empty strings, and returns null when
     * there is no model.
     */
    public String getImageUrl() {
        if (adModel != null) {
            List<String> imageUrls = adModel.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                for (String imageUrl : imageUrls) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        return imageUrl;
                    }
                }
            }
            return adModel.getFallbackImageUrl();
        }
        return null;
    }

    public int getRefreshInterval(AdData adData) {
        int configInt = adData.getConfigInt(StringDecryptor.decode(new byte[]{}, 179));
        // negative config values fall back to the default interval
        if (configInt < 0) {
            return 1000;
        }
        return configInt;
    }

    @Override
    public void onRefresh(AdHostContainer hostContainer) {
        // Refresh does nothing until some load path has set loaded. After that it reattaches the
        // wrapper, if any, and shows the ad again using getPlacement() as the holder tag.
        if(loaded){
            if(adWrapper != null){
                attachView(adWrapper.getWrappedView());
            }
            showAd(hostContainer,getPlacement());
        }
    }

}
