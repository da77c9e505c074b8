/*
 * Loads self-rendered native ads and wraps each returned ad item in a response that the app
 * renders itself. loadAd starts the fetch in the base class, which calls back fetchADSuccess or
 * fetchADFailure. Success reports the request and turns the list into responses; failure reports
 * it and calls onNoAD. Each response then reports its exposure once, when its registered view is
 * attached to a window. It reports a click every time that view is clicked, calling the listener
 * after each report.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <自渲染原生广告：向广告服务器请求广告（或接过竞价回包中的广告），每条做成一个NativeResponse交给媒体渲染><br>
 */
public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams, adListener);
    }

    @Override
    public void loadAd() {
        fetchAd(getAdType(), null);
    }

    @Override
    public void fetchADSuccess(List<ADItemData> list) {
        // The request is reported before the listener sees the ads, so the report is sent
        // regardless of what the app does in onADLoaded.
        reportRequestSuccess(list, false);
        handleVivoResponse(list);
    }

    @Override
    public void fetchADFailure(AdError error) {
        reportAdRequestFailed(error, 1, 2, false);
        if (mAdListener != null) {
            mAdListener.onNoAD(error);
        }
    }

    @Override
    public void handleVivoResponse(List<ADItemData> responses) {
        // An empty result still reaches onADLoaded as an empty list; with no listener, the
        // responses are built and dropped.
        List<NativeResponse> list = new ArrayList<>();
        for (ADItemData itemData : responses) {
            list.add(new VivoNativeResponse(itemData));
        }
        if (mAdListener != null) {
            mAdListener.onADLoaded(list);
        }
    }

    /**
     * Inner class so it can reach the outer listener, context and ad params; its own isShown flag
     * makes exposure a once-per-response event.
     */
    private class VivoNativeResponse implements NativeResponse {

        private final ADItemData adItemData;
        private boolean isShown;

        VivoNativeResponse(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public String getTitle() {
            return AdDataUtil.getNativeTitle(adItemData);
        }

        @Override
        public String getDesc() {
            return AdDataUtil.getNativeSubTitle(adItemData);
        }

        @Override
        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByVivo(adItemData);
        }

        @Override
        public void registerView(View view) {
            // Replaces any click listener the app already set on this view, since a View holds
            // only one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analysis analysis = new Analysis().setNative(v);
                    // The click is handled first and its result is stored in the analysis, so the
                    // click report below carries the outcome.
                    analysis.setClickResponse(JumpUtil.dealClick(context, adItemData, analysis));
                    ReportUtil.reportAdClick(adItemData, analysis, null, false, false, 0, 0);
                    ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX,
                            analysis.rawY, analysis.x, analysis.y, null, -999, -999, -999, -999,
                            adParams.getSourceAppend(), Constants.TriggerAction.CLICK);
                    if (mAdListener != null) {
                        mAdListener.onClick(VivoNativeResponse.this);
                    }
                }
            });
            // A view already in a window counts as shown at once; otherwise exposure waits for the
            // first attach, and later attaches are absorbed by isShown.
            if (view.isAttachedToWindow()) {
                onShow(view);
            } else {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        onShow(v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }

        /**
         * 注册的View进入窗口即曝光，只报一次
         */
        private void onShow(View view) {
            // Guards against repeated attaches and repeated registerView calls, which would
            // otherwise report the same ad shown more than once.
            if (isShown) {
                return;
            }
            isShown = true;
            Rect rect = new Rect();
            // The visible part of the view in screen coordinates becomes the position sent with
            // both exposure reports.
            view.getGlobalVisibleRect(rect);
            ReportUtil.reportAdShow(adItemData, rect.left, rect.top, rect.right, rect.bottom, getReportAdType(),
                    adParams.getSourceAppend(), 0);
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                    rect.left, rect.top, rect.right, rect.bottom, adParams.getSourceAppend(), null);
            if (mAdListener != null) {
                mAdListener.onAdShow(this);
            }
        }
    }
}
