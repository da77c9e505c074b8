/*
 * Wraps an exit-float ad for callers: loadAd checks for a context and SDK initialization, then
 * builds a VivoExitFloatAdWrap from empty-id AdParams and starts its load, while showAd forwards
 * to that wrapper. Each object loads at most once and shows at most once, guarded by two volatile
 * flags, and a second loadAd only sends a link report. Wrapper callbacks go through an internal
 * listener that reads whatever setAdListener last stored at each callback, so a listener set
 * before loadAd also receives the failures raised synchronously there.
 */
package com.vivo.mobilead.unified.exitFloat;

import stringcodec.core.runtime.text.decode.StringDecoder;
import stringcodec.core.runtime.text.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.LinkReportUtil;

public class UnifiedVivoExitFloatAd {

    private BaseExitFloatAdWrap mFloatAdWrap;
    private Context mContext;
    /**
     * Set on the first loadAd and never cleared, so even a load that failed its checks cannot be
     * retried on the same object.
     */
    private volatile boolean mHasLoad = false; //防止重复加载
    /**
     * Set by the first showAd even when no wrapper exists, so every later call does nothing.
     */
    private volatile boolean mHasShow = false; //是否曝光
    private UnifiedVivoExitAdListener mAdListener;
    private String mAppPackage;
    /**
     * Forwarding listener handed to the wrapper; every callback reads mAdListener at call time and
     * ignores exceptions it throws.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdClick(int position) {
            try {
                if (mAdListener != null) {

                    mAdListener.onAdClick(position);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {

                    mAdListener.onAdClose();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            try {
                if (mAdListener != null) {

                    mAdListener.onAdFailed(error);
                }
            } catch (Exception e) {
            }
        }


        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {

                    mAdListener.onAdReady();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdShow() {
            try {

                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception e) {
            }
        }
    };

    public UnifiedVivoExitFloatAd(Context context) {

        mContext = context;
    }

    /**
     * False until a wrapper exists, which means before loadAd or after a failed init check.
     */
    public boolean isValid() {
        if (mFloatAdWrap != null) {
            return mFloatAdWrap.isValid();
        }

        return false;
    }


    public void loadAd() {
        if (!mHasLoad) {
            mHasLoad = true;

            if (mContext == null) {
                // Falls back to the SDK helper's context when the constructor was given null.
                mContext = VivoAdHelper.from().getContext();
            }

            // The package name is kept for the link reports and is empty when no context could be
            // found.
            mAppPackage = (mContext == null) ? "" : mContext.getPackageName();

            if (mContext == null) {
                // Without a context the listener gets an init error, a link report is sent, and
                // the method returns before any wrapper is made.
                mVivoExitAdListener.onAdFailed(new VivoAdError(
                        Error.ClientAdErrorCode.INIT_ERROR,
                        StringDecoder.decode(new byte[]{}, 18)));
                LinkReportUtil.reportLinkLoadRequest("",
                        mAppPackage, ByteStringDecoder.decode(new byte[]{}, 101),
                        String.valueOf(1),
                        String.valueOf(0),
                        String.valueOf(5), StringDecoder.decode(new byte[]{}, 230));
                return;
            }
            if (!VivoAdHelper.from().isInit()) {
                // Without SDK initialization the listener gets an error and no wrapper is created,
                // so the null check below skips loading.
                mVivoExitAdListener.onAdFailed(new VivoAdError(
                        Error.ClientAdErrorCode.SDK_NOT_INIT,
                        StringDecoder.decode(new byte[]{}, 98)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage,
                        StringDecoder.decode(new byte[]{}, 74),
                        String.valueOf(1),
                        String.valueOf(0),
                        String.valueOf(5),
                        ByteStringDecoder.decode(new byte[]{}, 7)
                );
            } else {
                AdParams adParams = new AdParams.Builder("").build();
                mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams, mVivoExitAdListener);
            }

            if (mFloatAdWrap != null) {
                mFloatAdWrap.loadAd();
            }

        } else {

            // Repeat calls only send a link report and never restart loading.
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage,
                    StringDecoder.decode(new byte[]{}, 33),
                    String.valueOf(1),
                    String.valueOf(0),
                    String.valueOf(5),
                    StringDecoder.decode(new byte[]{}, 152));
        }

    }


    public void setAdListener(UnifiedVivoExitAdListener adListener) {

        mAdListener = adListener;
    }

    public void showAd(Activity activity) {
        if (!mHasShow) {
            // The flag is set before the null check, so calling showAd before loadAd has created a
            // wrapper uses up the single show.
            mHasShow = true;


            if (mFloatAdWrap != null) {
                mFloatAdWrap.showAd(activity);
            }


        }
    }
}
