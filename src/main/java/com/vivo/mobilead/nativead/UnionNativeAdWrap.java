/*
 * Runs one native ad request across several ad sources at once and delivers a single result.
 * loadAd looks up the position's per-source units and builds a wrapper for each source that has a
 * unit and is allowed. It gives every wrapper the shared UnionWorker as its extended callback,
 * then starts them all. The worker, with this class set as its callback, reports back through
 * onReport and onAdReady; the token stored in onReport is what onAdReady hands to the winning
 * wrapper. mWraps holds one round's wrappers and is cleared at each load and after a winner is
 * chosen.
 */
package com.vivo.mobilead.nativead;

import text.codec.util.strings.decode.StringDecoder;
import text.codec.util.strings.decode.ByteStringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Map;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {

    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    private UnionWorker<BaseNativeAdWrap> mWorker;
    /**
     * Field initializers run after the super constructor returns, so these copy the settings held
     * in mNativeAdParams at construction; later changes to those params are not picked up.
     */
    private int adCount = mNativeAdParams.getAdCount();
    private int floorPrice = mNativeAdParams.getFloorPrice();
    private String wxAppid = mNativeAdParams.getWxAppId();
    private boolean isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();
    /**
     * Maps a source id to its position unit and is refreshed on every loadAd.
     */
    private HashMap<Integer, PositionUnit> positionMap;

    public UnionNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        super(activity, nativeAdParams, listener);
    }

    @Override
    public void loadAd() {
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());
        mWraps.clear();
        StringBuilder strbList = new StringBuilder();
        // A position with no units fails at once with a config error and never creates a worker.
        if (positionMap == null || positionMap.isEmpty()) {
            onFailed(Error.ClientAdErrorCode.CONFIG_ERROR, ByteStringDecoder.decode(new byte[]{}, 255));
            return;
        } else {
            if (positionMap.get(ParserField.MediaSource.VIVO) != null) {
                // The vivo source is added whenever it has a unit, and it is the only one given
                // the floor price, privacy/permission flag and wx app id. The other sources also
                // need their package check to pass and get only the ad count.
                EVivoNativeAdWrap eVivoNativeAdWrap = new EVivoNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.VIVO).posId).
                        setAdCount(adCount).setFloorPrice(floorPrice).setUsePrivacyAndPermission(isShowPermission).setWxAppId(wxAppid).build(), mAdListener);
                mWraps.put(ParserField.MediaSource.VIVO, eVivoNativeAdWrap);
                // Each added source appends its id followed by a constant; the report at the end
                // cuts the final character off this list.
                strbList.append(ParserField.MediaSource.VIVO).append(ByteStringDecoder.decode(new byte[]{}, 253));
            }
            if (PackageCheckUtil.ttNativeCheck()) {
                if (positionMap.get(ParserField.MediaSource.TT) != null) {
                    TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.TT).posId).
                            setAdCount(adCount).build(), mAdListener);
                    mWraps.put(ParserField.MediaSource.TT, ttNativeAdWrap);
                    strbList.append(ParserField.MediaSource.TT).append(ByteStringDecoder.decode(new byte[]{}, 107));
                }

            }
            if (PackageCheckUtil.gdtNativeCheck()) {
                if (positionMap.get(ParserField.MediaSource.GDT) != null) {
                    GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.GDT).posId).
                            setAdCount(adCount).build(), mAdListener);
                    mWraps.put(ParserField.MediaSource.GDT, gdtNativeAdWrap);
                    strbList.append(ParserField.MediaSource.GDT).append(ByteStringDecoder.decode(new byte[]{}, 131));
                }

            }
            if (PackageCheckUtil.ksNativeCheck()) {
                if (positionMap.get(ParserField.MediaSource.KS) != null) {
                    KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.KS).posId).
                            setAdCount(adCount).build(), mAdListener);
                    mWraps.put(ParserField.MediaSource.KS, ksNativeAdWrap);
                    strbList.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 73));
                }
            }
            // The map can be non-empty and still add no wrapper when none of its sources passes
            // the checks above, which ends in a config error.
            if (mWraps.size() > 0) {
                // the worker collects the results of all sources and runs again after the timeout
                mWorker = new UnionWorker<>(positionMap, mWraps, reqId, mNativeAdParams.getPositionId());
                mWorker.setCallback(this);
                // The worker is told to expect one answer per wrapper before any load starts.
                mWorker.setRequestCount(mWraps.size());
                // The timeout is posted before the loads begin, so it still fires if no source
                // ever answers.
                MainHandlerManager.getInstance().getMainThreadHandler()
                        .postDelayed(mWorker, PositionHelper.getTimeout(5).longValue());

                for (Map.Entry<Integer, BaseNativeAdWrap> entry : mWraps.entrySet()) {
                    BaseNativeAdWrap wrap = entry.getValue();
                    if (wrap == null) {
                        continue;
                    }
                    // Each wrapper reports to the worker rather than directly and is tagged with
                    // this round's reqId and position id.
                    wrap.setExtendCallback(mWorker);
                    wrap.setReqId(reqId);
                    wrap.setPuuid(mNativeAdParams.getPositionId());
                    entry.getValue().loadAd();
                }
                // Math.max reports at least one requested ad even when adCount is zero or
                // negative.
                ReportUtil.reportMoreRequest(ByteStringDecoder.decode(new byte[]{}, 232), strbList.substring(0, strbList.length() - 1),
                        reqId, mNativeAdParams.getPositionId(), Math.max(1, adCount), false);
            } else {
                onFailed(Error.ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 70));
            }
        }
    }

    @Override
    public void onAdReady(Integer priority) {
        TestToast.show(testMap.get(priority));
        // priority is used as a source-id key into mWraps. An unknown key finds no winner, but the
        // map is still cleared, so a second onAdReady in the same round delivers nothing.
        BaseNativeAdWrap winner = mWraps.get(priority);
        if (winner != null) {
            // The token is the last non-empty one kept by onReport.
            winner.setToken(token);
            winner.notifyAdSuccess(null);
        }
        mWraps.clear();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // loadAd's config errors come through here, wrapped into an AdError with no extra data.
        notifyAdFailure(new AdError(errorCode, errorMsg, null, null));
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token keeps the earlier one instead of wiping it before onAdReady reads it.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 154), data.result,
                String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode,
                data.acAdCount, adCount, false);
    }
}
