/*
 * Shared flow for one ad placement. loadAd records the material and render settings and hands a
 * RequestTask to the worker executor, with this object as the callback. onSuccess keeps the
 * returned token and passes the first item to doVivoAdLoad. That method stores the item as
 * adItemData and starts a MaterialRequestTask bounded by the remaining time, plus an interactive
 * file download when the item asks for one. Material results reach onMaterialSuccess or
 * onMaterialFailed, and in aggregation notifyAdSuccess and notifyAdFailed forward the outcome
 * through extendCallback. Subclasses override these hooks, and the bidding methods report wins and
 * losses to the server.
 */
package com.vivo.mobilead.unified;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Description: <各广告形式的基类：经RequestTask向广告服务器请求一个广告位的广告，取第一条合法广告加载素材，
 * 结果交给子类（onSuccess/onFailed、onMaterialSuccess/onMaterialFailed），聚合时经IExtendCallback告知过滤任务><br>
 */
public abstract class BaseAdWrap implements RequestCallback, MaterialRequestCallback {

    /**
     * 竞价结果上报的路径，接在服务器基础地址后
     */
    public static final String BIDDING_REPORT_PATH = "/report/bidding";

    public Context context;
    public AdParams adParams;
    /**
     * 32 hex characters: a random UUID with its dashes removed, new for each instance unless
     * setReqId replaces it.
     */
    public String reqId;
    /**
     * Holds the last non-empty token seen from a response, an error or the chosen item. An empty
     * token never overwrites it.
     */
    public String token;
    public String puuid;
    public ADItemData adItemData;
    public HashMap<Integer, String> testMap;
    public IExtendCallback extendCallback;
    /** 1 图片，2 视频（素材须带视频） */
    public int materialType = 1;
    public int renderType = 1;
    /**
     * Every loadAd overload with fewer than four arguments passes -1 here, so a plain loadAd()
     * resets any earlier style.
     */
    public int renderStyle = -1;
    /** 素材加载可用的时间（毫秒） */
    public long enableTime;
    /**
     * Start time of the current material load, set by doVivoAdLoad.
     */
    public long materialLoadStart;
    public Future<DynamicInfo> styleFuture;
    /** 媒体带回的竞胜价格 */
    public int biddingPrice;
    /**
     * Guards thirdReport so the LOADED event is sent once. Subclasses reset it to report again for
     * a new ad.
     */
    public boolean isThirdReport;
    public long adReadyTime;

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.reqId = UUID.randomUUID().toString().replace("-", "");
        this.testMap = PositionHelper.getToast();
    }

    /**
     * 上报用的广告类型名
     */
    public abstract String getReportAdType();

    /**
     * 请求的广告类型
     */
    public abstract int getAdType();

    /**
     * 竞胜价格不合规时告知媒体
     */
    public abstract void callbackBidPriceError();

    /**
     * Chain of defaults: the current materialType and renderType fields, renderStyle -1, callbacks
     * on the UI thread, and no SDK tokens.
     */
    public void loadAd() {
        loadAd(materialType);
    }

    public void loadAd(int materialType) {
        loadAd(materialType, renderType);
    }

    public void loadAd(int materialType, int renderType) {
        loadAd(materialType, renderType, -1);
    }

    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, true);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean uiThreadCallback) {
        loadAd(materialType, renderType, renderStyle, uiThreadCallback, null);
    }

    /**
     * 请求广告：结果回到onSuccess/onFailed，uiThreadCallback为false时在工作线程回调
     *
     * @param sdkTokens 聚合竞价时各第三方SDK的token，随请求带给服务器
     */
    public void loadAd(int materialType, int renderType, int renderStyle, boolean uiThreadCallback,
                       Map<String, String> sdkTokens) {
        // Stored before dispatch so that later reloads through the shorter overloads reuse these
        // values.
        this.materialType = materialType;
        this.renderType = renderType;
        this.renderStyle = renderStyle;
        // A null context gives an empty package name instead of failing.
        String pkgName = context == null ? "" : context.getPackageName();
        LinkReportUtil.reportLinkLoadRequest(adParams.getPositionId(), pkgName, reqId,
                String.valueOf(getAdType()), String.valueOf(renderType));
        // The request runs off the calling thread, bounded by getFetchAdTimeout. Its outcome comes
        // back through onSuccess or onFailed on this object.
        WorkerThread.runOnExecutor(RequestTask.build()
                .setPosId(adParams.getPositionId())
                .setSourceAppend(adParams.getSourceAppend())
                .setPkgName(pkgName)
                .setAdType(getAdType())
                .setMaterialType(materialType)
                .setRenderType(renderType)
                .setRenderStyle(renderStyle)
                .setFloorPrice(adParams.getFloorPrice())
                .setWxAppid(adParams.getWxAppId())
                .setSdkTokens(sdkTokens)
                .setRequestId(reqId)
                .setRequestTimeout(getFetchAdTimeout())
                .setUiThreadCallback(uiThreadCallback)
                .setRequestCallback(this));
    }

    /**
     * 广告请求的超时（毫秒），默认取该广告类型的聚合等待时间
     */
    public long getFetchAdTimeout() {
        return PositionHelper.getTimeout(getAdType());
    }

    /**
     * 请求成功：取第一条广告加载素材，leftTime为素材加载还可用的时间
     */
    @Override
    public void onSuccess(List<ADItemData> itemData, long leftTime) {
        reportResponseSuccess(itemData);
        // Only the first item is loaded, and leftTime becomes its material time budget.
        doVivoAdLoad(itemData.get(0), leftTime);
    }

    /**
     * 请求失败，子类在此告知各自的监听
     */
    @Override
    public void onFailed(AdError error) {
        // A null error, or one without a token, leaves the current token unchanged.
        if (error != null && !TextUtils.isEmpty(error.getToken())) {
            token = error.getToken();
        }
    }

    /**
     * 以一条广告（自身请求所得或聚合竞价回包中的一条）加载素材
     */
    public void doVivoAdLoad(ADItemData itemData, long enableTime) {
        // Set before materialLoad, which reads adItemData for both the interactive download and
        // the material task.
        adItemData = itemData;
        if (!TextUtils.isEmpty(itemData.getToken())) {
            token = itemData.getToken();
        }
        materialLoadStart = System.currentTimeMillis();
        materialLoad(enableTime);
    }

    /**
     * 加载广告的图片素材，结果回到onMaterialSuccess/onMaterialFailed
     *
     * @return 是否开始加载
     */
    public boolean materialLoad(long enableTime) {
        this.enableTime = enableTime;
        // The interactive download is only dispatched here. It runs in parallel with the material
        // task and may finish before or after it.
        downloadActiveView();
        WorkerThread.runOnExecutor(MaterialRequestTask.build()
                .setAdItemData(adItemData)
                .setRequestMdTimeout(enableTime)
                .setRequestCallback(this));
        // Always true in this implementation.
        return true;
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        // The base success handler only sends the third-party LOADED event; subclasses add
        // rendering and listener calls.
        thirdReport();
    }

    @Override
    public void onMaterialFailed(AdError error) {
        // The base failure handler only informs the aggregation callback, when one is set.
        notifyAdFailed(error);
    }

    /**
     * 广告成功返回时的第三方监测上报，只报一次
     */
    public void thirdReport() {
        // With no ad yet, nothing is reported and the flag stays unset, so a later call can still
        // report.
        if (isThirdReport || adItemData == null) {
            return;
        }
        isThirdReport = true;
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, adParams.getSourceAppend());
    }

    /**
     * 请求返回的合法广告，记下返回的token
     */
    public void reportResponseSuccess(List<ADItemData> itemData) {
        // Only the first item's token is taken, which is the same item that onSuccess loads.
        if (itemData != null && !itemData.isEmpty() && !TextUtils.isEmpty(itemData.get(0).getToken())) {
            token = itemData.get(0).getToken();
        }
    }

    /**
     * 互动广告（isZkUrl）先下载互动文件，结果回到zkDownLoadSuccess/zkDownLoadFailed
     */
    public void downloadActiveView() {
        final InteractInfo interactInfo = adItemData == null ? null : adItemData.getInteractInfo();
        // Returns without calling either hook when there is no item, no interact info, isZkUrl is
        // false or the URL is empty.
        if (interactInfo == null || !interactInfo.isZkUrl || TextUtils.isEmpty(interactInfo.getInteractUrl())) {
            return;
        }
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Blocking HTTP call on the worker thread. Both outcomes are posted to the UI
                    // thread, so the hooks always run there.
                    final ZkActiveRequest.ZkDataLoadResponse response = (ZkActiveRequest.ZkDataLoadResponse)
                            new AdHttpExecutor(new ZkActiveRequest(interactInfo.getInteractUrl(), null)).doRequest();
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A null or unsuccessful response becomes a NO_MATERIAL DataLoadError,
                            // so subclasses only handle the two hooks.
                            if (response != null && response.isSuccess) {
                                zkDownLoadSuccess(response);
                            } else {
                                zkDownLoadFailed(new DataLoadError(Error.ClientAdErrorCode.NO_MATERIAL, "interact file not saved"));
                            }
                        }
                    });
                } catch (final DataLoadError error) {
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            zkDownLoadFailed(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Empty hook, called on the UI thread after a successful interactive download.
     */
    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    /**
     * Empty hook, called on the UI thread for a thrown error or an unsuccessful response.
     */
    public void zkDownLoadFailed(DataLoadError error) {
    }

    /**
     * 等待动态化样式：needFull为true时等到素材加载可用时间用完，否则最多等样式给出的等待时间
     *
     * @return 样式视图，没有或超时为空
     */
    public DynamicInfo waitDynamicInfo(boolean needFull, Future<DynamicInfo> future, long enableTime,
                                       long startTime) {
        if (future == null) {
            return null;
        }
        // Time left in the budget, never below 0: a 3000 ms budget with 1000 ms elapsed since
        // startTime leaves 2000.
        long left = Math.max(0, enableTime - (System.currentTimeMillis() - startTime));
        StyleData styleData = adItemData == null ? null : adItemData.getStyleData();
        // Without needFull, a positive waitStyleTime caps the wait: with 2000 left and
        // waitStyleTime 500, the wait is 500 ms.
        if (!needFull && styleData != null && styleData.getWaitStyleTime() > 0) {
            left = Math.min(left, styleData.getWaitStyleTime());
        }
        try {
            // With left at 0, this returns only a result that has already finished; otherwise a
            // timeout is thrown.
            return future.get(left, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Any failure (timeout, interruption or task error) cancels the future so the style
            // work can stop, and yields null.
            future.cancel(true);
            return null;
        }
    }

    /**
     * 告知聚合过滤任务本广告加载成功
     */
    public void notifyAdSuccess() {
        // Both an aggregation callback and a loaded item are needed; otherwise nothing is sent.
        if (extendCallback != null && adItemData != null) {
            extendCallback.onAdLoad(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(true)
                    .setId(adItemData.getAdId())
                    .setToken(adItemData.getToken())
                    .setShowPriority(adItemData.getShowPriority())
                    .setReqId(adItemData.getRequestID()));
        }
    }

    /**
     * 告知聚合过滤任务本广告加载失败
     */
    public void notifyAdFailed(AdError error) {
        if (extendCallback != null && error != null) {
            // The failure report takes id, token and priority from the error itself, so it does
            // not depend on adItemData.
            extendCallback.onAdLoad(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setId(error.getADID())
                    .setToken(error.getToken())
                    .setShowPriority(error.getShowPriority())
                    .setCode(error.getErrorCode())
                    .setError(error.getErrorMsg()));
        }
    }

    /**
     * 竞胜价格须大于0且不高于广告出价
     */
    public boolean checkBidPrice(ADItemData itemData, int price) {
        // A null item or a price of 0 or below fails. For example, an item price of 100 accepts 1
        // to 100 and rejects 101.
        return itemData != null && price > 0 && price <= itemData.getPrice();
    }

    /**
     * 竞价结果上报：result 1 竞胜曝光，0 竞败
     */
    public void reportBiddingResult(ADItemData itemData, int result, int price, int reason) {
        // Only items with bidMode 2 report; any other mode returns without sending.
        if (itemData == null || itemData.getBidMode() != 2) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("adId", itemData.getAdId());
        params.put("token", itemData.getToken());
        params.put("result", String.valueOf(result));
        params.put("price", String.valueOf(price));
        params.put("reason", String.valueOf(reason));
        // The query parameters are built into the report path through ReportData.buildUrl. The
        // request is then sent through ReportManager, tagged with position and request ids.
        ReportData reportData = new ReportData(ReportData.buildUrl(BIDDING_REPORT_PATH, params), "bidding");
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 媒体竞价胜出，带回竞胜价格
     */
    public void sendWinNotification(int price) {
        // Only stores the price. BaseBannerAdWrap, for example, checks it with checkBidPrice and
        // reports the win on exposure.
        biddingPrice = price;
    }

    /**
     * 媒体竞价失败，带回胜出价格与胜出方
     */
    public void sendLossNotification(int price, int winnerId) {
        // winnerId is sent as the reason field of a loss report with result 0.
        reportBiddingResult(adItemData, 0, price, winnerId);
    }

    /**
     * 广告出价，没有广告为-3
     */
    public int getPrice() {
        return adItemData == null ? -3 : adItemData.getPrice();
    }

    public String getPriceLevel() {
        return "";
    }

    public boolean isBidding() {
        return false;
    }

    /**
     * 0 横屏，1 竖屏
     */
    public int getOrientation() {
        // Precedence groups this as (context non-null and landscape) ? 0 : 1, so a null context
        // reports portrait.
        return context != null
                && DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public int getScreenWidth() {
        return DeviceInfo.getDeviceWidth();
    }

    public float styleScaleRatio() {
        return 1f;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The base class has nothing to release; subclasses override this.
     */
    public void destroy() {
    }
}
