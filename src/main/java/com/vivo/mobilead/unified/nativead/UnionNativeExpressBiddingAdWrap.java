/*
 * Gets a native express ad through a server-side bid across ad sources. loadAd runs on a
 * background executor, gathers SDK bid tokens from each eligible third-party source, passes them
 * to loadAd(HashMap), schedules the BiddingFilterTask and reports the request. The bid result
 * comes back through onSuccess as a list of items. Each item's source is turned into a wrap by
 * getBiddingThirdAd, stored in adWraps and fed its bid response, with the filter task as its
 * extend callback. The task then calls filterCallback, which shows the winning wrap to the app or
 * reports failure and cleans up.
 */
package com.vivo.mobilead.unified.nativead;

import strings.runtime.codec.decode.impl.StringDecoder;
import strings.runtime.codec.decode.impl.ByteStringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Maps each source id to its position unit for this position, read once when the object is
     * built.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Collects the results of the wraps created in onSuccess. It is scheduled by loadAd.
     */
    private BiddingFilterTask filterTask;
    /**
     * Empty until onSuccess. Keyed by the source id taken from each bid item.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;

    public UnionNativeExpressBiddingAdWrap(Context context, AdParams adParams,
                                           UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams, nativeExpressListener);
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer value) {
            // The winner is a local here and is passed to showToast explicitly.
            ThirdNativeExpressAdWrap wrap = adWraps.get(value);
            if (wrap != null) {
                // Gives the winner the latest non-empty token, clears its link to the filter task
                // so it reports straight to the app listener, and stamps its ready time before
                // notifying.
                wrap.setToken(token);
                wrap.setExtendCallback(null);
                wrap.setAdListener(nativeExpressListener);
                wrap.setAdReadyTime(System.currentTimeMillis());
                wrap.notifyAdReady();
                showToast(wrap);
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(errCode, errMsg));
            }
            // Runs after the listener has been told, passing all wraps built in onSuccess to
            // Utils.destroyNewUnusedWraps.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // The final true marks this as a bidding response report.
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 15), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token,
                    data.posId, data.reqId, data.linkErrCode, true);
        }
    };


    /**
     * Builds a new wrap for one bid source. It returns null if the source has no position unit,
     * fails its package check, is KS outside portrait, or is not one of the four known ids. Only
     * VIVO params carry the floor price and Wx app id.
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int source) {
        ThirdNativeExpressAdWrap thirdAd = null;
        if (source == ParserField.MediaSource.VIVO) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (unit != null) {
                AdParams vivoADParams = new AdParams.Builder(unit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .setWxAppid(adParams.getWxAppId()).build();
                thirdAd = new VivoThirdNativeExpressAdWrap(context, vivoADParams);
            }
        } else if (source == ParserField.MediaSource.TT) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && unit != null) {
                String posId = unit.posId;
                AdParams ttADParams = new AdParams.Builder(posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                thirdAd = new TTThirdNativeExpressAdWrap(context, ttADParams);
            }
        } else if (source == ParserField.MediaSource.GDT) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && unit != null) {
                AdParams gdtADParams = new AdParams.Builder(unit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                thirdAd = new GDTThirdNativeExpressAdWrap(context, gdtADParams);
            }
        } else if (source == ParserField.MediaSource.KS) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && unit != null) {
                // KS wraps are built only in portrait, matching the orientation check used when
                // collecting tokens.
                if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    AdParams ksADParams = new AdParams.Builder(unit.posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                    thirdAd = new KsThirdNativeExpressAdWrap(context, ksADParams);
                }
            }
        }
        return thirdAd;
    }

    /**
     * Chooses the testMap entry from the runtime class of the wrap. Null or any other type shows
     * nothing.
     */
    private void showToast(ThirdNativeExpressAdWrap wrap) {
        if (wrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (wrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (wrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (wrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // The work runs on a shared executor, so loadAd returns at once and SDK tokens are
        // gathered off the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // This local map holds the SDK tokens merged from every eligible source. With
                // putAll, a later source overwrites an earlier one on a key clash.
                HashMap<String, String> token = new HashMap<>();
                PositionUnit unitVivo = positionUnits.get(ParserField.MediaSource.VIVO);
                // A VIVO unit with a non-empty posId is required. Without it the request fails
                // with CONFIG_ERROR, even when other sources are configured.
                if (unitVivo != null && !TextUtils.isEmpty(unitVivo.posId)) {
                    StringBuilder sdkList = new StringBuilder();
                    // VIVO always comes first and each later source adds a separator before its
                    // id, so unlike the trim step used elsewhere nothing needs removing. With VIVO
                    // and GDT the result is id, separator, id.
                    sdkList.append(ParserField.MediaSource.VIVO);
                    PositionUnit unitTT = positionUnits.get(ParserField.MediaSource.TT);
                    if (PackageCheckUtil.ttNativeExpressCheck() && unitTT != null) {
                        sdkList.append(StringDecoder.decode(new byte[]{}, 142))
                                .append(ParserField.MediaSource.TT);
                        token.putAll(TTAdManagerHolder.getSdkToken(unitTT.posId, 5));
                    }
                    PositionUnit unitGDT = positionUnits.get(ParserField.MediaSource.GDT);
                    if (PackageCheckUtil.gdtNativeExpressCheck() && unitGDT != null) {
                        sdkList.append(ByteStringDecoder.decode(new byte[]{}, 3))
                                .append(ParserField.MediaSource.GDT);
                        token.putAll(GDTAdManagerHolder.getSdkToken(unitGDT.posId));
                    }
                    PositionUnit unitKS = positionUnits.get(ParserField.MediaSource.KS);
                    if (PackageCheckUtil.ksNativeExpressCheck() && unitKS != null) {
                        // KS is included only in portrait.
                        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                            sdkList.append(ByteStringDecoder.decode(new byte[]{}, 148))
                                    .append(ParserField.MediaSource.KS);
                            token.putAll(KSAdManagerHolder.getSdkToken(unitKS.posId));
                        }
                    }
                    // The bid request starts before the filter task is queued.
                    loadAd(token);
                    WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
                    ReportUtil.reportMoreRequest(
                            ByteStringDecoder.decode(new byte[]{}, 36), sdkList.toString(), reqId,
                            adParams.getPositionId(), 1, true);
                } else {
                    if (nativeExpressListener != null) {
                        nativeExpressListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 89)));
                    }
                }
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long winPrice) {
        // An empty list, or a null first item, fails with NO_AD. This returns before success is
        // reported or the filter task is set up.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD,
                    ByteStringDecoder.decode(new byte[]{}, 20), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDataList);

        ThirdNativeExpressAdWrap wrap;
        // The callback and count are set before any wrap gets its bid response. The count is the
        // full list size, so it includes items whose source yields no wrap.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDataList.size());
        ADItemData itemData;
        for (int i = 0; i < adItemDataList.size(); i++) {
            itemData = adItemDataList.get(i);
            int source = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            wrap = getBiddingThirdAd(source);
            if (wrap != null) {
                // 记录每个媒体源在竞价结果列表中的位置
                filterTask.setBiddingSourceIndex(source, i);

                // If two items share a source, the later wrap replaces the earlier one in adWraps.
                adWraps.put(source, wrap);
                wrap.setExtendCallback(filterTask);
                wrap.setPosId(adParams.getPositionId());
                wrap.setReqId(reqId);
                // Every wrap gets the same winPrice, along with its own bid item.
                wrap.handleBidResponse(itemData, winPrice);
            }
        }
        // If no item produced a wrap, this fails with NO_AD, even though the filter task count has
        // already been set.
        if (adWraps.size() == 0) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD,
                    StringDecoder.decode(new byte[]{}, 150), reqId, null, null));
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }
}
