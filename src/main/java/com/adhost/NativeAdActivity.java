/*
 * Full-screen host for one native ad: the ad id from the intent is looked up through
 * NativeDispatchProxy and shown as a NativeSplashView, and the activity finishes when the ad
 * closes.
 */
package com.adhost;

import android.app.Activity;
import android.os.Bundle;

import app.ad.host.NativeDispatchProxy;
import app.ads.banner.AdCloseListener;
import app.sdk.ads.nativead.NativeAdMaterial;
import app.sdk.ads.nativead.banner.NativeSplashView;

/**
 * Description: <整页显示一条原生广告，广告关闭时结束><br>
 */
public class NativeAdActivity extends Activity {

    public static final String EXTRA_AD_ID = "adId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1 as the id.
        Object adInfo = NativeDispatchProxy.getInstance().getNativeDataById(getIntent().getIntExtra(EXTRA_AD_ID, -1));
        // Also true for null, so an unknown id or data of another type finishes the activity
        // without showing anything.
        if (!(adInfo instanceof NativeAdMaterial)) {
            finish();
            return;
        }
        NativeSplashView adView = new NativeSplashView(this, (NativeAdMaterial) adInfo);
        adView.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        setContentView(adView);
    }
}
