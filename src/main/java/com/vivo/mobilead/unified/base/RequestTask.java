/*
 * Runs one ad request for a placement and delivers either the ads that pass validation or a single
 * error to a RequestCallback. Callers chain the setters on an instance from build(), then run it;
 * safelyRun moves onto a worker thread, submits an ADRequest to the executor and waits on its
 * Future for at most requestTimeout milliseconds. Each returned item is stamped with requestId,
 * then checked against rules that depend on subCode, bidding info, adType, adStyle and material
 * type, and every rejected item is reported through reportLink. The result goes to the callback on
 * the UI thread or inline on the worker thread, depending on uiThreadCallback, and the shared
 * isReport flag keeps the failure callback from firing twice.
 */
package com.vivo.mobilead.unified.base;

import strings.encoded.runtime.decoder.impl.StringDecoder;
import strings.encoded.runtime.decoder.impl.ByteStringDecoder;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 监听某一次广告请求返回
 */
public class RequestTask extends SafeRunnable {

    private static final String TAG = null;

    private String posId;
    private String pkgName;
    private String sourceAppend;

    // 返回的广告素材类型
    private int adType;
    // 限制视频素材的请求类型
    private int materialType;
    private RequestCallback requestCallback;
    /**
     * Set by whichever failure path delivers first, either the listener's onFail or the finally
     * block, so that onFailed reaches the callback only once; volatile because those paths may run
     * on the worker thread or the UI thread.
     */
    private volatile boolean isReport = false;
    private String requestId;
    /**
     * In milliseconds, and used twice: as the limit on the wait for the Future, and as the budget
     * from which elapsed time is subtracted when reporting success; the default of
     * Integer.MAX_VALUE effectively means no limit.
     */
    private long requestTimeout = Integer.MAX_VALUE;

    /**
     * Keys of this map decide which bidding media sources are accepted, and the whole map is also
     * passed along with the request.
     */
    private Map<String, String> sdkTokens;

    // 在接口返回的对象会默认在回调函数执行UI任务，不在UI线程回调用false
    private boolean uiThreadCallback = true;

    private int renderStyle; //自渲染 Or 模板渲染
    private int browserVersion;

    private int renderType;  //系统浏览器唤起类型

    private String fingerprintId;
    /**
     * Passed as-is to the request; -1 is the value sent when setFloorPrice is never called.
     */
    private int floorPrice = -1;
    private String wxAppId;
    private boolean isAppSupportAPI;

    /**
     * Entry point for the fluent setters; every setter returns this instance, so a request is
     * configured and started in one chain.
     */
    public static RequestTask build() {
        return new RequestTask();
    }

    /// <summary>
    /// Description: 初始化ad markInfo
    /// </summary>
    private void initMarkInfo(List<ADItemData> listADItemData) {
        // A null or empty result needs no stamping, so the caller can pass the Future's result
        // straight through without checking it.
        if (listADItemData == null || listADItemData.size() == 0) {
            return;
        }
        for (ADItemData itemData : listADItemData) {
            // Ties each item's mark info to this request's id, which is also carried by every
            // AdError this task produces.
            itemData.getADMarkInfo().setRequestID(requestId);
        }
    }

    //判断媒体源是否匹配
    private boolean isContainsSourceType(int sourceType) {
        // Returns true as soon as any key in sdkTokens equals the decoded key for the given source
        // type; only the three sources tested below can ever match, and a null or empty map
        // rejects every source.
        boolean isContains = false;
        Map<String, String> tokenMap = sdkTokens;
        if (tokenMap == null || tokenMap.isEmpty()) {
            return isContains;
        } else {
            Iterator<String> iterator = sdkTokens.keySet().iterator();
            while (iterator.hasNext()) {
                String type = iterator.next();
                if ((sourceType == ParserField.MediaSource.TT.intValue()
                    && StringDecoder.decode(new byte[]{}, 108).equals(type))
                    || (sourceType == ParserField.MediaSource.GDT.intValue()
                    && StringDecoder.decode(new byte[]{}, 26).equals(type))
                    || (sourceType == ParserField.MediaSource.KS.intValue()
                    && ByteStringDecoder.decode(new byte[]{}, 104).equals(type))) {
                    isContains = true;
                    break;
                }
            }
            return isContains;
        }
    }

    /**
     * @param status     联调状态
     * @param other_info 额外信息
     */
    private void reportLink(ADItemData adItemData, String status, String other_info) {
        // Without an item, the ad style and ad id are sent as empty strings and hasDeeplink stays
        // "0".
        String adStyle = adItemData == null ? "" : String.valueOf(adItemData.getAdStyle());
        String hasDeeplink = String.valueOf(0); //默认无deeplink
        if (adItemData != null) {
            Deeplink normalDeeplink = adItemData.getNormalDeeplink();
            // Only a normal deeplink whose status is exactly 1 counts; a deeplink object with any
            // other status still reports "0".
            if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                hasDeeplink = String.valueOf(1); //有deeplink
            }
        }
        final String adId = adItemData != null ? adItemData.getAdId() : "";
        String renderResult = String.valueOf(1);
        // renderResult is "0" when adType is 5 and "1" otherwise; the same adType test also picks
        // the request's from value in safelyRun.
        if (adType == 5) {
            renderResult = String.valueOf(0);
        }
        LinkReportUtil.reportLinkLoadResponse(posId, pkgName, adStyle, hasDeeplink, requestId, adId,
                status, String.valueOf(renderType), renderResult, String.valueOf(adType), other_info);
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    public RequestTask isAppSupportAPI(boolean isAppSupportAPI) {
        this.isAppSupportAPI = isAppSupportAPI;
        return this;
    }

    @Override
    public void safelyRun() {
        // Captured before the hop to the worker thread, so the remaining time passed to onSuccess
        // also counts any queueing delay before the request starts.
        final long startTime = System.currentTimeMillis();
        //起一个工作线程执行请求,防止被阻塞
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The request source is 1 when adType is 5 and 2 for every other ad type.
                int from;
                // 请求来源 from

                if (adType == 5) {
                    from = 1;

                } else {
                    from = 2;
                }

                Map<String, String> reportParams = new HashMap<>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                // Install and update times are added only when positive, so an unknown value of 0
                // or less is left out of the request instead of being sent.
                if (firstInstallTime > 0) {
                    reportParams.put(StringDecoder.decode(new byte[]{}, 113), "" + firstInstallTime);
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    reportParams.put(StringDecoder.decode(new byte[]{}, 141), "" + lastUpdateTime);
                }
                // 根据请求参数，创建一个新的请求任务，然后使用线程池获得任务结果
                Future<List<ADItemData>> task = WorkerThread.submitOnExecutor(
                        new RequestTaskUtil.ADRequest(posId, sourceAppend, adType, materialType, renderType, 1, from, sdkTokens, reportParams, new RequestTaskUtil.ADRequestListener() {
                            // Intentionally empty: successful results are read from the Future
                            // below, so only the failure path is handled through the listener.
                            @Override
                            public void onGet(List<ADItemData> listADItemData) {

                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                // This failure path can run in addition to the finally block
                                // below; because both check and set isReport, the callback sees
                                // only one onFailed call.
                                final AdError adError = new AdError(errorCode, errorMsg, requestId, null, null);
                                adError.setRequestId(requestId);
                                if (requestCallback != null) {
                                    SafeRunnable r = new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            if (!isReport) {
                                                isReport = true;
                                                requestCallback.onFailed(adError);
                                            }
                                        }
                                    };
                                    // Same thread choice as the main result: post to the UI
                                    // thread, or call back directly on whatever thread is
                                    // reporting the failure.
                                    if (uiThreadCallback) {
                                        MainHandlerManager.getInstance().runOnUIThread(r);
                                    } else {
                                        r.run();
                                    }
                                }
                                reportLink(null, ByteStringDecoder.decode(new byte[]{}, 92), String.valueOf(renderStyle));
                            }
                        }, renderStyle, floorPrice, fingerprintId, wxAppId, browserVersion, (isAppSupportAPI == true) ? 1 : 0));
                // Collects only the items that pass every check; it is final because the callback
                // runnable reads it, possibly later on the UI thread.
                final List<ADItemData> validItemDatas = new ArrayList<>();
                // Default error, used when the list is empty or every item is rejected without a
                // server subCode error; a failing subCode overwrites its code and message.
                AdError adError = new AdError(Error.ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 254), requestId, null, null);
                String token = null;
                int[] showPriority = null;
                try {
                    // Blocks this worker thread for at most requestTimeout milliseconds; a
                    // timeout, an interrupt or a failure inside the request all throw and end up
                    // in the catch block.
                    List<ADItemData> listADItemData = task.get(requestTimeout, TimeUnit.MILLISECONDS);
                    initMarkInfo(listADItemData);
                    if (listADItemData != null && !listADItemData.isEmpty()) {
                        // 校验返回内容
                        for (final ADItemData itemData : listADItemData) {
                            // Overwritten for each item, valid or not, so the token and show
                            // priority attached to the error come from the last item in the list.
                            token = itemData.getToken();
                            showPriority = itemData.getShowPriority();
                            // A subCode other than 1 rejects the item; when several items fail
                            // this way, the last one's converted code and message are kept in
                            // adError.
                            if (itemData.getSubCode() != 1) { // 服务器返回结果异常
                                final int code = itemData.getSubCode();
                                VADLog.e(ByteStringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 58) + code);
                                adError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code));
                                adError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code));
                                reportLink(itemData, StringDecoder.decode(new byte[]{}, 189), String.valueOf(renderStyle));

                                continue;
                            }

                            // Integration-bidding items skip all of the adType, style and material
                            // checks below; they only need non-empty bidding load parameters and a
                            // source type that matches a key in sdkTokens.
                            boolean isIntegrationBiddingAd = itemData.isIntegrationBiddingAd();
                            if (isIntegrationBiddingAd) {
                                if (itemData.getIntegrationBiddingInfo() == null
                                    || TextUtils.isEmpty(itemData.getIntegrationBiddingInfo().getLoadParam())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 191), ByteStringDecoder.decode(new byte[]{}, 201));
                                    reportLink(itemData, ByteStringDecoder.decode(new byte[]{}, 125), String.valueOf(renderStyle));
                                    continue;
                                }
                                boolean mediaSourceSupport = isContainsSourceType(itemData.getIntegrationBiddingInfo().getSourceType());
                                if (!mediaSourceSupport) {
                                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 142), ByteStringDecoder.decode(new byte[]{}, 178));
                                    reportLink(itemData, ByteStringDecoder.decode(new byte[]{}, 140), String.valueOf(renderStyle));
                                    continue;
                                }
                            } else {
                                // A non-bidding item must have the ad type that was requested; for
                                // example, an item of type 9 returned for a type-5 request is
                                // rejected here.
                                if (itemData.getAdType() != adType) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 15), ByteStringDecoder.decode(new byte[]{}, 179));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 95), String.valueOf(renderStyle));
                                    continue;
                                }
                                // Styles 2 and 12 are rejected without app info, which matches the
                                // other app-info checks in this loop.
                                if ((itemData.getAdStyle() == 2 || itemData.getAdStyle() == 12) && itemData.getNormalAppInfo() == null) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 166));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 69), String.valueOf(renderStyle));
                                    continue;
                                }
                                // 对于预约类广告，必须同时带有应用信息以及deeplink信息
                                final boolean appointmentAd = itemData.isAppointmentAd();
                                // An appointment ad must carry both app info and a normal
                                // deeplink; missing either one rejects it.
                                if (appointmentAd && (itemData.getNormalAppInfo() == null || itemData.getNormalDeeplink() == null)) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 170));
                                    reportLink(itemData, ByteStringDecoder.decode(new byte[]{}, 215), String.valueOf(renderStyle));
                                    continue;
                                }

                                // 广告样式为1时，必须含有广告跳转地址
                                if (itemData.getAdStyle() == 1 && TextUtils.isEmpty(itemData.getLinkUrl())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 144));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 80), String.valueOf(renderStyle));
                                    continue;
                                }

                                // 广告样式为8时，必须含有普通deeplink、rpk deeplink或应用信息
                                if (itemData.getAdStyle() == 8) {
                                    // Style 8 passes if any one of the three targets is present:
                                    // normal deeplink, rpk deeplink or app info; only when all
                                    // three are missing is the item rejected.
                                    NormalDeeplink normalDeeplink = itemData.getNormalDeeplink();
                                    RpkDeeplink rpkDeeplink = itemData.getRpkDeeplink();
                                    if (normalDeeplink == null && rpkDeeplink == null && itemData.getNormalAppInfo() == null) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 254));
                                        reportLink(itemData, ByteStringDecoder.decode(new byte[]{}, 134), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }
                                // For adType 9 the item's own material type decides what it must
                                // carry: 44 needs an interact URL, 7 needs a video URL, 45 needs
                                // both, and any other value passes this block unchecked.
                                if (9 == adType) {
                                    // This local hides the field of the same name only inside this
                                    // block; the check in the else branch further down still reads
                                    // the materialType field that was set for the request.
                                    final int materialType = itemData.getMaterialType();
                                    if ((44 == materialType)
                                        && (itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 76));
                                        reportLink(itemData, ByteStringDecoder.decode(new byte[]{}, 19), String.valueOf(renderStyle));
                                        continue;
                                    } else if (7 == materialType) {
                                        if ((itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()))) {
                                            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 63), ByteStringDecoder.decode(new byte[]{}, 197));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 107), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    } else if (45 == materialType
                                        && (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()) || itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 52));
                                        reportLink(itemData, ByteStringDecoder.decode(new byte[]{}, 63), String.valueOf(renderStyle));
                                        continue;
                                    }
                                } else {

                                    // For all other ad types, an item with no AdMaterial is valid
                                    // only with a video URL; with material present, a missing
                                    // video is rejected only when the request's materialType field
                                    // is 2.
                                    AdMaterial adMaterial = itemData.getAdMaterial();
                                    if (adMaterial == null) {
                                        // 无素材时必须含有视频地址
                                        if (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())) {
                                            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 17));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 59), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    } else if (itemData.getVideo() == null && (materialType == 2)) {
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 3), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }
                            }

                            // 此次返回是合法素材
                            validItemDatas.add(itemData);
                        }
                        // Set even when some items are valid, so the error object is complete if
                        // nothing passed and the failure callback fires from the finally block.
                        adError.setToken(token);
                        adError.setShowPriority(showPriority);
                        // 根据第一个合法广告的互动地址标记 isZkUrl
                        if (validItemDatas.size() > 0) {
                            ADItemData firstAdItemData = validItemDatas.get(0);
                            if (null != firstAdItemData) {
                                InteractInfo interactInfo = firstAdItemData.getInteractInfo();
                                if (interactInfo != null) {
                                    Uri uri = Uri.parse(interactInfo.getInteractUrl());
                                    String isZk = uri.getQueryParameter(StringDecoder.decode(new byte[]{}, 82));
                                    interactInfo.isZkUrl = TextUtils.equals(isZk, StringDecoder.decode(new byte[]{}, 9));
                                }
                            }
                        }
                        // Returning does not skip delivery: the finally block still runs and sends
                        // either onSuccess with the valid items or onFailed with adError.
                        return;
                    } else {
                        // A null or empty list is reported here, and the finally block then fails
                        // with the default NO_AD error.
                        reportLink(null, StringDecoder.decode(new byte[]{}, 253), String.valueOf(renderStyle));
                    }
                } catch (Exception e) {
                    // Every exception is reported as REQUEST_TIMEOUT, whether the wait timed out
                    // or something threw during validation; items added to validItemDatas before
                    // the throw are still delivered as a success.
                    VADLog.e(StringDecoder.decode(new byte[]{}, 254), ByteStringDecoder.decode(new byte[]{}, 100), e);
                    adError.setErrorCode(Error.ClientAdErrorCode.REQUEST_TIMEOUT);
                    adError.setErrorMsg(StringDecoder.decode(new byte[]{}, 45));
                    adError.setToken(token);
                    adError.setShowPriority(showPriority);
                    reportLink(null, StringDecoder.decode(new byte[]{}, 231), String.valueOf(renderStyle));
                } finally {
                    // Delivery happens only here, so each outcome (all valid, all rejected, empty
                    // or exception) produces exactly one callback, unless onFail has already
                    // delivered the failure.
                    if (requestCallback != null) {
                        // Copied to a final local so the anonymous runnable can capture the error
                        // as it stands once the try or catch block has finished.
                        final AdError finalError = adError;
                        SafeRunnable r = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (validItemDatas.size() > 0) {
                                    // The second argument is the time left of the budget, for
                                    // example a 3000 ms timeout with 1200 ms elapsed since
                                    // startTime gives 1800; with the default timeout it stays
                                    // close to Integer.MAX_VALUE.
                                    requestCallback.onSuccess(validItemDatas, requestTimeout - (System.currentTimeMillis() - startTime));
                                } else {
                                    // A failure already delivered by onFail suppresses this one;
                                    // onSuccess is not guarded by the flag.
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(finalError);
                                    }
                                }
                            }
                        };
                        // When false, the callback runs on this worker thread right after the
                        // wait, so it must not touch UI objects directly.
                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(r);
                        } else {
                            r.run();
                        }
                    }
                }
            }
        });
    }

    /**
     * Besides selecting ads, this value is compared with every non-bidding item's type, decides
     * the request's from value, selects the material rules (9 or other) and sets renderResult in
     * link reports.
     */
    public RequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public RequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public RequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    /**
     * Sent with the request, and when adType is not 9 it also rejects items that have material but
     * no video if the value is 2.
     */
    public RequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public RequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public RequestTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public RequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public RequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    /**
     * When null, the request still runs and rejected items are still reported, but no result or
     * error is delivered anywhere.
     */
    public RequestTask setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    /**
     * Stamped on every returned item's mark info and on every AdError, and included in each link
     * report.
     */
    public RequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Milliseconds; it limits the wait for the Future and is the starting budget for the remaining
     * time passed to onSuccess.
     */
    public RequestTask setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    /**
     * Only keys are inspected during validation; a null or empty map makes every
     * integration-bidding item fail the media source check.
     */
    public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public RequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    /**
     * Defaults to true; pass false to receive both success and failure callbacks on the reporting
     * thread instead of the main thread.
     */
    public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    public RequestTask setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }
}
