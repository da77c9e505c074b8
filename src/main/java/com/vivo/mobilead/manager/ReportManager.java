/*
 * Builds report URLs for ad events and sends them on a private thread pool, retrying failures
 * through records kept by DBManager. A ReportData moves through sendRequest, which queues it, to
 * sendReportRequest, which appends device and ad query parameters unless the record is third
 * party. It then substitutes macros, encrypts the URL with VivoCipher and issues the HTTP call. A
 * failed send goes to retrySendRequest, and a record is deleted after it succeeds or has been
 * retried five times. beginToRetryReporter reloads stored failures in batches of up to 100, or
 * registers a network receiver when there is no connection.
 */
package com.vivo.mobilead.manager;

import stringguard.runtime.decode.codec.impl.StringDecoder;
import stringguard.runtime.decode.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上报管理类
 */
public class ReportManager {

    public static final String TAG = StringDecoder.decode(new byte[]{}, 165);

    /**
     * Pool sizing is read from the CPU count once, when the class loads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is clamped to the range 2 to 4. With 8 CPUs it is max(2, min(7, 4)) = 4; with 2
     * CPUs it is max(2, min(1, 4)) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17. The work queue below is an unbounded LinkedBlockingQueue, and
     * ThreadPoolExecutor only adds threads past the core size when the queue is full, so in
     * practice the pool runs at most CORE_POOL_SIZE threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Monitor for the retry pass in beginToRetryReporter, so two scheduled passes cannot load and
     * resend the stored records at the same time.
     */
    private static final byte[] RETRY_LOCK = new byte[0];
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;
    private Executor mThreadPoolExecutor;
    /**
     * Each pool thread gets a fixed prefix plus a counter that starts at 1 and is shared by all
     * threads of this factory.
     */
    private ThreadFactory mThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, ByteStringDecoder.decode(new byte[]{}, 239) + mCount.getAndIncrement());
        }
    };
    /**
     * Set to true once a retry pass has started sending stored records. Both checks in
     * beginToRetryReporter then skip later passes, and nothing in this class sets it back to
     * false.
     */
    private Boolean mRetryReport = false;

    private ReportManager() {
        // Reached only through ReportManagerHolder, so the pool is created once per process.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), mThreadFactory);
        // Idle threads, core ones included, end after KEEP_ALIVE_SECONDS (30), so the pool holds
        // no threads while there is nothing to report.
        executor.allowCoreThreadTimeOut(true);
        mThreadPoolExecutor = executor;
    }

    /**
     * Adds one key/value pair to the URL, with the value encoded by HttpUtils.paramsEncode. The
     * key is not encoded. Callers pass the returned string back in, so a chain of calls builds the
     * query one pair at a time.
     */
    public static String appendQueryParam(String url, String key, String value) {
        String link = ByteStringDecoder.decode(new byte[]{}, 145);
        // The separator placed before the key depends on whether the URL already contains the
        // marker held in link, so the first and later pairs can be joined differently.
        if (url.contains(link)) {
            url = (new StringBuilder(url)).append(ByteStringDecoder.decode(new byte[]{}, 251))
                    .append(key)
                    .append(StringDecoder.decode(new byte[]{}, 211))
                    .append(HttpUtils.paramsEncode(value))
                    .toString();
        } else {
            url = (new StringBuilder(url)).append(ByteStringDecoder.decode(new byte[]{}, 27))
                    .append(key)
                    .append(StringDecoder.decode(new byte[]{}, 34))
                    .append(HttpUtils.paramsEncode(value))
                    .toString();
        }
        return url;
    }

    /**
     * 此方法应用于动态宏拼接
     */
    public static String defineReplace(String url, long createTime) {
        String ip = ByteStringDecoder.decode(new byte[]{}, 166);
        String replaceIp = StringDecoder.decode(new byte[]{}, 126);
        // The check is for one marker, but the replacement targets the text in replaceIp, which is
        // filled with the value from PrivacyHelper. A URL without the marker is returned
        // unchanged.
        if (url.contains(ip)) {
            url = url.replace(replaceIp, PrivacyHelper.from().getVivoIp());
        }
        return url;
    }

    /**
     * ReportManagerHolder builds the instance on first use; JVM class initialisation guarantees it
     * is constructed exactly once.
     */
    public static ReportManager getInstance() {
        return ReportManagerHolder.INSTANCE;
    }

    /**
     * 重试上报所有的网络监听，靠网络状态变化监听触发方法
     */
    private void registerReporterNetworkChangeListener() {
        // Registers at most once while the field is set. unRegisterReporterNetworkChangeListener
        // clears the field, which allows a later registration.
        if (mReporterNetChangerReceiver == null) {
            mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 32));
            try {
                // From API 26 the three-argument registerReceiver is used with the exported flag.
                // Any registration error is printed and swallowed, and the field stays set either
                // way.
                if (Build.VERSION.SDK_INT >= 26) {
                    VivoAdHelper.from().getContext()
                            .registerReceiver(mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext().
                            registerReceiver(mReporterNetChangerReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报数据库中未成功上报的数量及其来源
     */
    private void reportDbExceptionCount(int unSuccessReporterRequestSize, List<ReportData> list) {
        // Builds one summary report: the total number of unsent records and the source value of
        // each one. The count is the full list size, not the batch of 100 that is retried.
        List<String> sourceAppendList = new ArrayList<>();
        for (ReportData reportData : list) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 233), ByteStringDecoder.decode(new byte[]{}, 185) + reportData.toString());
            String sourceAppend = reportData.getCfrom();
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 250), ByteStringDecoder.decode(new byte[]{}, 84) + sourceAppend);
            sourceAppendList.add(sourceAppend);
        }
        StringBuilder append = new StringBuilder();
        // Puts the separator only between items, so for sources A, B and C the result is A, sep,
        // B, sep, C, with none before the first item or after the last.
        for (int i = 0; i < sourceAppendList.size(); i++) {
            if (i < sourceAppendList.size() && i > 0) {
                append.append(StringDecoder.decode(new byte[]{}, 19));
            }
            append.append(sourceAppendList.get(i));
        }

        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put(ByteStringDecoder.decode(new byte[]{}, 174), ByteStringDecoder.decode(new byte[]{}, 106));
        queryParamsMap.put(ByteStringDecoder.decode(new byte[]{}, 19), String.valueOf(unSuccessReporterRequestSize));
        queryParamsMap.put(StringDecoder.decode(new byte[]{}, 69), append.toString());
        // The summary goes through sendRequest like any other report, so it also gets the common
        // parameters and encryption.
        ReportData reportData = new ReportData(ReportData.buildUrl(ByteStringDecoder.decode(new byte[]{}, 8), queryParamsMap)
                , StringDecoder.decode(new byte[]{}, 176));
        ReportManager.getInstance().sendRequest(reportData);
    }

    private void retrySendRequest(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        // The stored retry count is updated in the database first, so the failure is counted even
        // if the immediate resend below does not happen.
        DBManager.getInstance().updateRetryTimes(reportData);
        // Only a record whose in-memory count is still 0 is resent at once, with the count set to
        // 1. Any other record waits in the database for the next beginToRetryReporter pass, which
        // keeps one failure from looping here.
        if (reportData.getRetryTimes() == 0) {
            reportData.setRetryTimes(1);
            VADLog.d(StringDecoder.decode(new byte[]{}, 105), ByteStringDecoder.decode(new byte[]{}, 16));
            sendRequest(reportData);
        }
    }

    /**
     * Runs on a pool thread. It builds the final URL in a fixed order: retry count, common
     * parameters, macros, bid price, channel and processing, then encryption. It sends the URL and
     * then deletes the record or schedules a retry.
     */
    private void sendReportRequest(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        String url = reportData.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The request goes ahead when there is no context to check, or when NetUtils reports a
            // connection. With a known context and no connection the method returns without
            // sending and without deleting the record.
            if (VivoAdHelper.from().getContext() == null || !NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                // A resent record carries its retry count in the URL. appendRequestTimes avoids
                // adding it twice.
                if (reportData.getRetryTimes() > 0) {
                    // 重试
                    url = appendRequestTimes(url, reportData.getRetryTimes());
                }
                // For third-party reports, whose flag is 1, this whole parameter block is skipped
                // and the URL is later sent unencrypted.
                int isThirdReport = reportData.getIsThirdReport();
                // 1 表示第三方上报，此种模式不进行vivo相关参数拼接
                if (isThirdReport != 1) {
                    // vivo参数拼接
                    if (!TextUtils.isEmpty(reportData.getAdCoop())) {
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 67), reportData.getAdCoop());
                    }

                    if (!TextUtils.isEmpty(reportData.getResultDetails())) {
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 97), reportData.getResultDetails());
                    }

                    // Any exception while collecting values stops the chain at that point. The URL
                    // keeps the pairs added so far and the send still goes ahead.
                    try {
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 199), String.valueOf(reportData.getReqID()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 102), String.valueOf(reportData.getPosID()));
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 106), SystemUtils.getProductName());
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 77), String.valueOf(System.currentTimeMillis()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 164), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 207), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 218), String.valueOf(6110));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 206), String.valueOf(3));
                        // When the IMEI is empty or equals one fixed value, the generated
                        // identifier from FPSetting is used instead, so the parameter is never
                        // built from an empty IMEI.
                        String imei = PrivacyHelper.from().getVivoImei();
                        if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 88).equals(imei)) {
                            imei = FPSetting.getInstance().getGenerateIMEI();
                        }
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 173), imei);
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 0), Uri.encode(String.valueOf(Build.MANUFACTURER)));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 163), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 139), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 16), reportData.getSourceAppend());
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 53), ByteStringDecoder.decode(new byte[]{}, 140));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 211), String.valueOf(reportData.getCreateTime()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 200), String.valueOf(android.os.Process.myPid()));
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 78), InstallToastHelper.from().getTopActivityStr());
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 31), PrivacyHelper.from().getVivoOaid());
                        url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 176), PrivacyHelper.from().getVivoVaid());
                        // The page source is added only when it is non-empty and differs from one
                        // fixed value.
                        if (!TextUtils.isEmpty(reportData.getPageSrc())) {
                            if (!StringDecoder.decode(new byte[]{}, 75).equals(reportData.getPageSrc())) {
                                url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 9), reportData.getPageSrc());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //动态宏拼接
                url = defineReplace(url, reportData.getCreateTime());
                // Macros are substituted after all parameters are added and before encryption,
                // because after encryption the URL text can no longer be searched and replaced.
                String bidPriceStr = ByteStringDecoder.decode(new byte[]{}, 229);
                String bidPricePut = StringDecoder.decode(new byte[]{}, 187);
                if (url.contains(bidPriceStr)) {
                    url = url.replace(bidPricePut, String.valueOf(reportData.getBiddingPrice()));
                }
                // Only level-1 reports get the channel replacement and HttpUtils.processUrl. The
                // channel is substituted only for SHOW or CLICK events, when the URL has the
                // marker and a channel is configured.
                if (reportData.getLevel() == 1) {
                    String channel = FPSetting.getInstance().getChannel();
                    if ((reportData.getReportType() == Constants.AdEventType.SHOW || reportData.getReportType() == Constants.AdEventType.CLICK) && url.contains(StringDecoder.decode(new byte[]{}, 222)) && !TextUtils.isEmpty(channel)) {
                        url = url.replace(ByteStringDecoder.decode(new byte[]{}, 68), channel);
                    }
                    url = HttpUtils.processUrl(url);
                }

                // Encryption runs last, on the complete URL, with a new random key for each
                // request.
                if (reportData.getIsThirdReport() != 1) {
                    if (BuildConfig.DEBUG) {
                        VADLog.w(StringDecoder.decode(new byte[]{}, 23), ByteStringDecoder.decode(new byte[]{}, 35) + url);
                    }
                    VivoCipher cipher = VivoCipher.getInstance();
                    boolean next = false;
                    try {
                        byte[] key = cipher.generateAdvRandomKey();
                        url = cipher.toSecurityUrl(url, key);
                        next = true;
                    } catch (Throwable t) {
                        sendCipherFailure(t);
                        VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 237), ByteStringDecoder.decode(new byte[]{}, 5) + t.getMessage());
                        url = "";
                    }
                    // If key generation or encryption throws, the failure is reported through
                    // sendCipherFailure and the record goes to the retry path without any plain
                    // request being sent.
                    if (!next) {
                        // 如果密文组装失败,进行重试
                        retrySendRequest(reportData);
                        return;
                    }
                }

                VADLog.d(ByteStringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 202) + url);
                ReporterUrlConnection conn = new ReporterUrlConnection();
                // The boolean result of ReporterUrlConnection decides between retrying and
                // deleting the record.
                boolean doRequestReport = conn.doRequestReport(url);

                VADLog.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 227) + doRequestReport + ByteStringDecoder.decode(new byte[]{}, 149) + reportData.getRowID() + ByteStringDecoder.decode(new byte[]{}, 73) + reportData.getRetryTimes());

                if (!doRequestReport) {
                    // Records with fewer than 5 retries go back through retrySendRequest. At 5 or
                    // more the record is dropped just as on success, so a permanently failing
                    // report leaves the database.
                    if ((reportData.getRetryTimes()) < 5) {
                        retrySendRequest(reportData);
                    } else {
                        DBManager.getInstance().deleteReportData(reportData);
                        CrashSpManager.getInstance().deleteErrorInfo();
                    }
                } else {
                    // On success the record and the stored crash error info are both removed.
                    DBManager.getInstance().deleteReportData(reportData);
                    CrashSpManager.getInstance().deleteErrorInfo();

                }
            }
        }
    }

    /**
     * 重试机制  所有待请求的上报，发起请求
     */
    public void beginToRetryReporter() {
        // Fast exit when a pass already ran. With a known context and a connect type of 0 there is
        // no retry; a receiver is registered instead, and the network change it detects is what
        // calls this method again.
        if (mRetryReport) {
            return;
        }
        //未联网时不重试，注册网络变化监听
        if (VivoAdHelper.from().getContext() != null && 0 == PrivacyHelper.from().getVivoConnectType()) {
            VADLog.w(ByteStringDecoder.decode(new byte[]{}, 118), ByteStringDecoder.decode(new byte[]{}, 115));
            registerReporterNetworkChangeListener();
            return;
        }
        // The database read is scheduled on the worker thread with a 10000 delay argument, not run
        // inline.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                synchronized (RETRY_LOCK) {
                    List<ReportData> unSuccessReporterRequests = DBManager.getInstance().getUnSuccReporterRequests();
                    // The flag is checked again inside the lock, since a second call can pass the
                    // first check before any pass has set it.
                    if (unSuccessReporterRequests != null && unSuccessReporterRequests.size() > 0) {
                        VADLog.w(ByteStringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 63) + unSuccessReporterRequests.size());
                        if (mRetryReport) {
                            VADLog.d(StringDecoder.decode(new byte[]{}, 146), ByteStringDecoder.decode(new byte[]{}, 103));
                            return;
                        }
                        mRetryReport = true;
                        reportDbExceptionCount(unSuccessReporterRequests.size(), unSuccessReporterRequests);

                        // 每次最多重试100条
                        int iteratorIndex = Math.min(unSuccessReporterRequests.size(), 100);
                        // At most 100 records are sent per pass. With 250 stored, indices 0 to 99
                        // are queued and the rest wait for a later pass.
                        for (int i = 0; i < iteratorIndex; i++) {
                            ReportData reportData = unSuccessReporterRequests.get(i);
                            sendRequest(reportData);
                        }

                    } else {
                        VADLog.i(ByteStringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 172));
                    }
                }
            }
        }, 10000L);
    }

    /**
     * 大数据上报参数拼接
     */
    public String bigDataCommonParams(ReportData data, String url) {
        // vivo参数拼接
        if (!TextUtils.isEmpty(data.getAdCoop())) {
            // Adds a parameter set like the one in sendReportRequest, but reads OAID and VAID from
            // FPSetting and adds no creation time, process id or top activity. Callers get the URL
            // back unencrypted and unsent.
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 85), data.getAdCoop());
        }

        if (!TextUtils.isEmpty(data.getResultDetails())) {
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 203), data.getResultDetails());
        }

        try {
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 226), String.valueOf(data.getReqID()));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 18), String.valueOf(data.getPosID()));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 29), SystemUtils.getProductName());
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 202), String.valueOf(System.currentTimeMillis()));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 171), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 8), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 189), String.valueOf(6110));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 166), String.valueOf(3));
            String imei = PrivacyHelper.from().getVivoImei();
            // Same IMEI fallback rule as in sendReportRequest.
            if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 11).equals(imei)) {
                imei = FPSetting.getInstance().getGenerateIMEI();
            }
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 178), imei);
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 232), Uri.encode(String.valueOf(Build.MANUFACTURER)));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 94), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 55), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 217), data.getSourceAppend());
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 76), FPSetting.getInstance().getOaid());
            url = appendQueryParam(url, ByteStringDecoder.decode(new byte[]{}, 226), FPSetting.getInstance().getVaid());
            if (!TextUtils.isEmpty(data.getPageSrc())) {
                if (!StringDecoder.decode(new byte[]{}, 208).equals(data.getPageSrc())) {
                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 23), data.getPageSrc());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public void sendCipherFailure(Throwable cause) {
        if (cause == null) {
            return;
        }
        String errorCode = "";
        // only for cipher exceptions.
        if ((cause instanceof SecBoxCipherException)) {
            // The error code is filled only for SecBoxCipherException. For any other Throwable it
            // stays an empty string.
            errorCode += ((SecBoxCipherException) cause).getErrorCode();
        }


        String errorMsg = cause.getMessage();
        // Messages longer than 108 characters are cut to their first 108, so a 200-character
        // message sends characters 0 to 107. A null message becomes an empty string.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 108) {
            errorMsg = errorMsg.substring(0, 108);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "";
        }

        // Passes the possibly null context to the overload, which sends the failure report on the
        // pool.
        getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), errorCode, errorMsg);
    }

    public void sendRequest(final ReportData reportData) {
        try {
            // Each report becomes one pool task. A rejected submission is logged and the report is
            // dropped without any retry being recorded.
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendReportRequest(reportData);
                }
            });
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 159), ByteStringDecoder.decode(new byte[]{}, 114) + e.getMessage());
        }
    }

    /**
     * 以url为基础，进行重试次数拼接
     */
    private String appendRequestTimes(String url, int retryTimes) {
        // 避免重复拼接
        if (!url.contains(StringDecoder.decode(new byte[]{}, 151))) {
            // The separator depends on whether the URL already contains a marker, in the same way
            // as appendQueryParam. The retry count is appended raw, without encoding.
            if (url.contains(ByteStringDecoder.decode(new byte[]{}, 55))) {
                url = url + ByteStringDecoder.decode(new byte[]{}, 174) + ByteStringDecoder.decode(new byte[]{}, 66)
                        + ByteStringDecoder.decode(new byte[]{}, 167) + retryTimes;
            } else {
                url = url + ByteStringDecoder.decode(new byte[]{}, 196) + ByteStringDecoder.decode(new byte[]{}, 254)
                        + StringDecoder.decode(new byte[]{}, 31) + retryTimes;
            }
        }
        return url;
    }

    public void unRegisterReporterNetworkChangeListener() {
        // Unregister errors, such as a receiver that was never registered, are printed and
        // ignored. The field is cleared anyway, so registration can run again.
        if (mReporterNetChangerReceiver != null) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(mReporterNetChangerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReporterNetChangerReceiver = null;
        }
    }

    public void sendCipherFailure(Context ctx, String errCode, String errMsg) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Builds the cipher failure report from a fixed base URL. It is sent
                    // unencrypted, outside the database and retry path, and its result and any
                    // exception are ignored.
                    String reportUrl = ByteStringDecoder.decode(new byte[]{}, 21);

                    try {
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 26), ByteStringDecoder.decode(new byte[]{}, 136));
                        reportUrl = appendQueryParam(reportUrl, StringDecoder.decode(new byte[]{}, 18), String.valueOf(errCode));
                        reportUrl = appendQueryParam(reportUrl, StringDecoder.decode(new byte[]{}, 99), String.valueOf(errMsg));
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 248), SystemUtils.getProductName());

                        // Context is optional here.
                        if (ctx != null) {
                            // The system version is added only when a context was supplied; all
                            // other parameters come from static sources.
                            reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 57), CommonParamUtils.getInstance(ctx).getSysVersion());
                        }

                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 232), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        reportUrl = appendQueryParam(reportUrl, StringDecoder.decode(new byte[]{}, 247), String.valueOf(6110));
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 131), String.valueOf(3));
                        reportUrl = appendQueryParam(reportUrl, StringDecoder.decode(new byte[]{}, 94), String.valueOf(VivoCipher.getInstance().getSdkVersion()));
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 192), String.valueOf(VivoCipher.getInstance().getSdkVersionName()));
                        reportUrl = appendQueryParam(reportUrl, StringDecoder.decode(new byte[]{}, 163), String.valueOf(SecBoxCipherHelper.getSoHash()));
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 85), String.valueOf(SecBoxCipherHelper.getSoLength()));
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 251));
                        reportUrl = appendQueryParam(reportUrl, StringDecoder.decode(new byte[]{}, 134), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        reportUrl = appendQueryParam(reportUrl, ByteStringDecoder.decode(new byte[]{}, 75), String.valueOf(DeviceInfo.getPkgName()));

                        // A single attempt with no retry, so a failure report that cannot be sent
                        // is simply lost.
                        ReporterUrlConnection conn = new ReporterUrlConnection();
                        conn.doRequestReport(reportUrl);
                    } catch (Exception ignore) {
                    }
                }
            });
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 69), ByteStringDecoder.decode(new byte[]{}, 245) + e.getMessage());
        }
    }

    public static class ReportManagerHolder {

        /**
         * Built when the holder class is first initialised, which happens on the first getInstance
         * call.
         */
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHolder() {
        }
    }
}
