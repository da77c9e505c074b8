package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the Kuaishou ad SDK's feed (native express) ad: getFeedView gives its placeholder view, the same one
 * each time; show, click and close (dislike) reach the listener set on the ad.
 */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final KsScene scene;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(KsScene scene) {
        this.scene = scene;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new AdPlaceholder(context, KsSplashScreenAd.COLOR, "KS ad " + scene.getPosId(), "Close", 0,
                    new AdPlaceholder.Events() {
                        @Override
                        public void onShow() {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onEnd() {
                        }

                        @Override
                        public void onControl(boolean ended) {
                            // Close reports onDislikeClicked at once; onDownloadTipsDialogShow and
                            // onDownloadTipsDialogDismiss are never called here, though the SDK
                            // calls them around its download tips dialog.
                            if (listener != null) {
                                listener.onDislikeClicked();
                            }
                        }
                    });
        }
        return view;
    }

    /** The placeholder ad plays no video. */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
