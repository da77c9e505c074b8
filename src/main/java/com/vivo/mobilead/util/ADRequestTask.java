/*
 * Requests ads for one placement and filters the response before handing it to a caller-supplied
 * callback. A caller sets up the task through chained setters and then runs it. safelyRun reports
 * the request, then moves to a worker thread that submits a RequestTaskUtil.ADRequest and blocks
 * on its future for up to the configured timeout. Each returned item is checked against rules that
 * depend on bidding status, ad style, material type and the requested ad type, and only passing
 * items are kept. The outcome is posted to the UI thread as onAdSuccess or onAdError, and a shared
 * volatile isReport flag lets the listener's failure path and the final delivery skip a second
 * error report.
 */
package com.vivo.mobilead.util;

import stringcodec.core.text.decode.impl.ByteStringDecoder;
import stringcodec.core.text.decode.impl.StringDecoder;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs through SafeRunnable, so the work goes in safelyRun; each stage is recorded with
 * SplashLinkManager under splashLinkTaskKey, and every rejected or failed item goes through
 * reportLink.
 */
public class ADRequestTask extends SafeRunnable {

    private final static String TAG = null;

    private RequestCallback mCallback;

    /**
     * Key under which every stage of this request is recorded with SplashLinkManager.putLink.
     */
    private String splashLinkTaskKey;

    /**
     * Shared between the worker thread that builds it and the UI-thread runnable that delivers it;
     * it starts as a NO_AD error once a response arrives and is replaced if the wait throws.
     */
    private AdError mAdError;
    private String mSourceAppend;
    private String mRequestId;
    private String mPositionId;
    private int mAdType;
    /**
     * Default 1; when 2, a non-interstitial item that has an ad material but no video is rejected.
     */
    private int materialType = 1;
    private int renderType = 1;
    private int adCount;
    /**
     * Milliseconds, since the future is awaited with TimeUnit.MILLISECONDS; zero or negative is
     * widened to Long.MAX_VALUE in safelyRun.
     */
    private long mRequestTimeOut;

    private int reqType = 1;

    /**
     * Keys are matched by isContainsSourceType for bidding items, and whether the map is non-null
     * is passed to the request report.
     */
    private Map<String, String> sdkTokens;

    /**
     * Default -1, forwarded unchanged to both the request report and the ADRequest.
     */
    private int floorPrice = -1;

    private String fingerprintId;

    private String wxAppId;
    private int browserVersion;

    private boolean wxAppSupportAPI;

    private String mReportAdType;

    private String pkgName;

    /**
     * Unlike the other setters this returns void, so it cannot sit in a setter chain.
     */
    public void setWxAppSupportAPI(boolean isSupportOpenTag){
        wxAppSupportAPI = isSupportOpenTag;
    }

    /**
     * Every setter below stores one value and returns this, so a task is configured as
     * build().setX(..).setY(..) before being run.
     */
    public static ADRequestTask build() {
        return new ADRequestTask();
    }

    public ADRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public ADRequestTask setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }

    public ADRequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public ADRequestTask setCallback(RequestCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public ADRequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public ADRequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public ADRequestTask setPositionId(String positionId) {
        this.mPositionId = positionId;
        return this;
    }

    public ADRequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public ADRequestTask setReportAdType(String adType) {
        this.mReportAdType = adType;
        return this;
    }

    public ADRequestTask setReqId(String requestId) {
        this.mRequestId = requestId;
        return this;
    }

    public ADRequestTask setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    public ADRequestTask setRequestTimeOut(long requestTimeOut) {
        this.mRequestTimeOut = requestTimeOut;
        return this;
    }

    public ADRequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public ADRequestTask setSourceAppend(String mSourceAppend) {
        this.mSourceAppend = mSourceAppend;
        return this;
    }


    public ADRequestTask setSplashLinkTaskKey(String splashLinkTaskKey) {
        this.splashLinkTaskKey = splashLinkTaskKey;
        return this;
    }

    public ADRequestTask setWxAppid(String appId) {
        this.wxAppId = appId;
        return this;
    }

    @Override
    public void safelyRun() {
        // Records the first stage before any other work, so the link trail shows the task started
        // even if a later step fails.
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 249));
        // A non-positive timeout means no limit: with 0, future.get later waits up to
        // Long.MAX_VALUE milliseconds.
        if (this.mRequestTimeOut <= 0) {
            this.mRequestTimeOut = Long.MAX_VALUE;
        }
        int screenOrientation = 1;
        // Type 2 reads a stored orientation from FPSetting, falling back to 1 when nothing is
        // stored; every other type asks Utils for the current request orientation.
        if (mAdType == 2) {
            screenOrientation = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 114), screenOrientation);
        } else {
            screenOrientation = Utils.getRequestOrientation();
        }

        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 21));
        //  上报请求
        ReportUtil.reportAdRequest(mReportAdType, mRequestId, mPositionId, mSourceAppend, screenOrientation,
                materialType, reqType, 0,
                renderType, -1, floorPrice, ParserField.MediaSource.VIVO.intValue(),
                this.sdkTokens != null);
        VADLog.d(ByteStringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 25) + mRequestTimeOut);

        // Everything after this runs on a worker thread, so the blocking future.get below never
        // holds up the thread that called safelyRun.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                HashMap<String, String> headerExt = new HashMap<>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                // Install and update times are added as header extras only when positive, so a
                // lookup that yields 0 or less leaves the key out.
                if (firstInstallTime > 0) {
                    headerExt.put(ByteStringDecoder.decode(new byte[]{}, 187),
                            firstInstallTime + "");
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    headerExt.put(ByteStringDecoder.decode(new byte[]{}, 57), lastUpdateTime + "");
                }
                // The listener's onGet is empty; items are read from the future's return value,
                // and only onFail is used for early error delivery.
                Future future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(mPositionId, mSourceAppend,
                        mAdType, materialType, renderType, adCount, 1, sdkTokens, headerExt,
                        new RequestTaskUtil.ADRequestListener() {
                            @Override
                            public void onFail(int errCode, String msg) {
                                VOpenLog.d(ByteStringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 182) + errCode + ByteStringDecoder.decode(new byte[]{}, 48) + msg);
                                SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 236));
                                // isReport is set before posting, so if the finally block runs
                                // later and sees the flag, it skips its own onAdError.
                                if (!isReport) {
                                    isReport = true;
                                    final AdError adError = new AdError(errCode, msg, null, null);
                                    adError.setRequestId(mRequestId);
                                    if (mCallback != null) {
                                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                                mCallback.onAdError(adError);
                                            }
                                        });
                                    }
                                }
                                // The failure is reported to the link log whether or not the
                                // callback error was delivered.
                                reportLink(null, ByteStringDecoder.decode(new byte[]{}, 65));
                            }

                            @Override
                            public void onGet(List<ADItemData> list) {

                            }
                        }, -1, floorPrice,
                        fingerprintId, wxAppId, browserVersion, wxAppSupportAPI ? 1 : 0));

                final List<ADItemData> validItemDatas = new ArrayList<>();
                String tempToken = null;
                int[] showPriority = null;
                try {
                    // Throws TimeoutException once mRequestTimeOut elapses, which drops into the
                    // catch below and yields a REQUEST_TIMEOUT error.
                    List<ADItemData> itemDatas = (List<ADItemData>) future.get(mRequestTimeOut, TimeUnit.MILLISECONDS);
                    // Stamps the request id on every returned item, rejected ones included, before
                    // filtering.
                    initMarkInfo(itemDatas);
                    // A NO_AD error is the default outcome, so an empty list or a list where every
                    // item is rejected ends in this error unless a sub-code check below rewrote
                    // it.
                    mAdError = new AdError(Error.ClientAdErrorCode.NO_AD, ByteStringDecoder.decode(new byte[]{}, 217), mRequestId, null, null);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 23));
                    if (itemDatas == null || itemDatas.isEmpty()) {
                        reportLink(null, StringDecoder.decode(new byte[]{}, 64));
                    } else {
                        for (ADItemData adItemData : itemDatas) {
                            // Overwritten for every item, valid or not, so after the loop these
                            // hold the last examined item's token and priority.
                            tempToken = adItemData.getToken();
                            showPriority = adItemData.getShowPriority();

                            // Any sub-code other than 1 rewrites the shared error with the
                            // converted server code and message, so when several items fail this
                            // way the last one's code is what the caller sees.
                            if (adItemData.getSubCode() != 1) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 131), ByteStringDecoder.decode(new byte[]{}, 101) + adItemData.getSubCode());
                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(adItemData.getSubCode()));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(adItemData.getSubCode()));
                                reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 238));
                                continue;
                            }

                            boolean isBidding = adItemData.isIntegrationBiddingAd();
                            // Bidding items skip every type and material check below; they only
                            // need bidding info with a non-empty load param and a source type
                            // backed by a supplied SDK token.
                            if (isBidding) {
                                if (adItemData.getIntegrationBiddingInfo() == null
                                        || TextUtils.isEmpty(adItemData.getIntegrationBiddingInfo().getLoadParam())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 178), ByteStringDecoder.decode(new byte[]{}, 252));
                                    reportLink(adItemData, StringDecoder.decode(new byte[]{}, 18));
                                    continue;
                                } else if (!isContainsSourceType(adItemData.getIntegrationBiddingInfo().getSourceType())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 114));
                                    reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 149));
                                    continue;
                                }
                            } else {
                                //判断广告类型是否与请求的广告类型一致
                                if (adItemData.getAdType() != getRealAdType()) {
                                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 26));
                                    reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 28));
                                    continue;
                                }

                                // Styles 2 and 12 need app info, an appointment ad needs both app
                                // info and a normal deeplink, style 1 needs a link URL, and style
                                // 8 needs at least one of normal deeplink, rpk deeplink or app
                                // info.
                                if ((adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 12)
                                        && adItemData.getNormalAppInfo() == null) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 227), ByteStringDecoder.decode(new byte[]{}, 180));
                                    reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 247));
                                    continue;
                                }
                                if (adItemData.isAppointmentAd() && (adItemData.getNormalAppInfo() == null || adItemData.getNormalDeeplink() == null)) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 163), ByteStringDecoder.decode(new byte[]{}, 26));
                                    reportLink(adItemData, StringDecoder.decode(new byte[]{}, 2));
                                    continue;
                                }
                                if (adItemData.getAdStyle() == 1 && TextUtils.isEmpty(adItemData.getLinkUrl())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 147), ByteStringDecoder.decode(new byte[]{}, 35));
                                    reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 60));
                                    continue;
                                }
                                if (adItemData.getAdStyle() == 8) {
                                    NormalDeeplink normalDeeplink = adItemData.getNormalDeeplink();
                                    RpkDeeplink rpkDeeplink = adItemData.getRpkDeeplink();
                                    if (normalDeeplink == null && rpkDeeplink == null && adItemData.getNormalAppInfo() == null) {
                                        VADLog.e(ByteStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 93));
                                        reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 30));
                                        continue;
                                    }
                                }
                                // For ad type 9, material 44 needs an interact URL, 7 needs a
                                // video URL and 45 needs both; any other material type passes
                                // without further checks.
                                if (9 == mAdType) {
                                    if (44 == adItemData.getMaterialType()
                                            && (adItemData.getInteractInfo() == null
                                            || TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 135));
                                        reportLink(adItemData, ByteStringDecoder.decode(new byte[]{}, 177));
                                        continue;
                                    }
                                    if (7 == adItemData.getMaterialType()) {
                                        if (adItemData.getVideo() == null ||
                                                TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                                            VADLog.e(StringDecoder.decode(new byte[]{}, 86), ByteStringDecoder.decode(new byte[]{}, 213));
                                            reportLink(adItemData, StringDecoder.decode(new byte[]{}, 94));
                                            continue;
                                        }
                                    } else if (45 == adItemData.getMaterialType()) {
                                        if (adItemData.getVideo() == null ||
                                                TextUtils.isEmpty(adItemData.getVideo().getVideoUrl()) ||
                                                adItemData.getInteractInfo() == null
                                                || TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl())) {
                                            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 242), ByteStringDecoder.decode(new byte[]{}, 184));
                                            reportLink(adItemData, StringDecoder.decode(new byte[]{}, 10));
                                            continue;
                                        }
                                    }
                                } else {
                                    // For other ad types an item without an ad material must carry
                                    // a playable video URL; an item with a material is rejected
                                    // only when it has no video and the request asked for
                                    // materialType 2.
                                    if (adItemData.getAdMaterial() == null) {
                                        if (adItemData.getVideo() == null ||
                                                TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                                            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 119), ByteStringDecoder.decode(new byte[]{}, 87));
                                            reportLink(adItemData, StringDecoder.decode(new byte[]{}, 179));
                                            continue;
                                        }
                                    } else if (adItemData.getVideo() == null && materialType == 2) {
                                        reportLink(adItemData, StringDecoder.decode(new byte[]{}, 97));
                                        continue;
                                    }
                                }
                            }
                            validItemDatas.add(adItemData);
                        }

                        // With no valid item the caller's error carries the last examined item's
                        // token and priority, for example the values of the third item when all
                        // three were rejected.
                        if (validItemDatas.size() == 0) {
                            mAdError.setToken(tempToken);
                            mAdError.setShowPriority(showPriority);
                        } else {
                            // Only the first valid item drives the install reminder settings and
                            // the interact URL flag; the other valid items are delivered
                            // unchanged.
                            ADItemData adItemData = validItemDatas.get(0);
                            if (adItemData != null) {
                                setShowToast(adItemData);
                            }

                            if (adItemData.getInteractInfo() != null) {
                                Uri uri = Uri.parse(adItemData.getInteractInfo().getInteractUrl());
                                String zkValue = uri.getQueryParameter(ByteStringDecoder.decode(new byte[]{}, 182));
                                String expectedZkValue = ByteStringDecoder.decode(new byte[]{}, 19);
                                // isZkUrl becomes true only when the interact URL's query
                                // parameter equals the expected decoded value; a missing parameter
                                // compares as null and gives false.
                                adItemData.getInteractInfo().isZkUrl = TextUtils.equals(zkValue, expectedZkValue);
                            }
                        }
                    }
                } catch (Exception e) {
                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 231), e);

                    // Every exception here, whether from the wait or from the filtering loop,
                    // becomes a REQUEST_TIMEOUT error that keeps whatever token and priority the
                    // loop had reached.
                    mAdError = new AdError(Error.ClientAdErrorCode.REQUEST_TIMEOUT, ByteStringDecoder.decode(new byte[]{}, 244), mRequestId, tempToken, showPriority);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 199));
                    reportLink(null, ByteStringDecoder.decode(new byte[]{}, 142));
                } finally {
                    // Delivery is posted to the UI thread; any valid item means success even if
                    // isReport is already set, while an error is sent only when no earlier path
                    // set isReport.
                    if (mCallback != null) {
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (validItemDatas.size() > 0) {
                                    mCallback.onAdSuccess(validItemDatas);
                                } else if (mAdError != null && !isReport) {
                                    isReport = true;
                                    mCallback.onAdError(mAdError);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    // 类型10与类型2按同一广告类型校验
    private int getRealAdType() {
        // Example: with mAdType 10, an item whose getAdType() is 2 passes the type check, while
        // one reporting 10 is rejected.
        if (mAdType == 10) {
            return 2;
        } else {
            return mAdType;
        }
    }

    /**
     * A null list returns at once and an empty one does nothing; each item's mark info otherwise
     * gets mRequestId so later reports can be tied to this request.
     */
    private void initMarkInfo(List<ADItemData> itemDatas) {
        if (itemDatas == null) {
            return;
        }
        if (itemDatas.size() != 0) {
            for (ADItemData adItemData : itemDatas) {
                adItemData.getADMarkInfo().setRequestID(mRequestId);
            }
        }
    }

    /**
     * A null or empty token map rejects every bidding item; otherwise the item's source type must
     * be TT, GDT or KS and a token key must equal the decoded label paired with that type.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (this.sdkTokens == null || this.sdkTokens.isEmpty()) {
            return false;
        }
        Set<String> sdks = sdkTokens.keySet();
        for (String sdk : sdks) {
            if (sourceType == ParserField.MediaSource.TT.intValue() && StringDecoder.decode(new byte[]{}, 47).equals(sdk)) {
                return true;
            } else if (sourceType == ParserField.MediaSource.GDT.intValue() && ByteStringDecoder.decode(new byte[]{}, 64).equals(sdk)) {
                return true;
            } else if (sourceType == ParserField.MediaSource.KS.intValue() && ByteStringDecoder.decode(new byte[]{}, 225).equals(sdk)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null item reports an empty style and ad id and a deeplink status of "0"; the status is "1"
     * only when the normal deeplink's getStatus() is 1.
     */
    private void reportLink(ADItemData adItemData, String from) {
        String adStyle = adItemData == null ? "" : String.valueOf(adItemData.getAdStyle());
        String deeplinkStatus = String.valueOf(0);
        if (adItemData != null) {
            Deeplink normalDeeplink = adItemData.getNormalDeeplink();
            if (normalDeeplink != null) {
                deeplinkStatus = 1 == normalDeeplink.getStatus() ? String.valueOf(1) : String.valueOf(0);
            }
        }
        String adID = adItemData == null ? "" : adItemData.getAdId();

        // renderType and mAdType are sent as strings alongside a fixed "0" argument, so every call
        // for one task shares these fields and differs only in the item fields and the from label.
        LinkReportUtil.reportLinkLoadResponse(mPositionId, pkgName, adStyle,
                deeplinkStatus, mRequestId, adID, from, String.valueOf(renderType), String.valueOf(0), String.valueOf(mAdType));
    }

    /**
     * Set from the listener's failure path and from the UI-thread delivery; volatile so a write on
     * one thread is visible to the check on the other.
     */
    private volatile boolean isReport = false;

    /**
     * A config with no AdConfig leaves the reminder helper unchanged; a reminder flag of 0 turns
     * the reminder off and removes its receiver, and any other value turns it on and registers the
     * receiver.
     */
    private void setShowToast(ADItemData adItemData) {
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig == null) {
            return;
        }
        if (adConfig.getShowActiveReminder() == 0) {
            InstallToastHelper.from().setShow(false);
            InstallToastHelper.from().removeReceiver();
        } else {
            InstallToastHelper.from().setShow(true);
            InstallToastHelper.from().addReceiver();
            // The configured interval is multiplied by 1000 before it is stored, so a value of 30
            // becomes 30000.
            InstallToastHelper.from().setIntervalTime(adConfig.getActiveReminderInterval() * 1000);
        }
    }

    /**
     * Both methods are invoked from runnables posted through MainHandlerManager.runOnUIThread, and
     * onAdSuccess only ever receives a non-empty list of items that passed the filters.
     */
    public interface RequestCallback {
        void onAdSuccess(List<ADItemData> data);

        void onAdError(AdError adError);
    }
}
