/*
 * Builds analytics reports for ad events as string maps: material expiry, ad close, request,
 * request failure and request success. Each map goes through reportEvent. reportEvent builds a
 * URL-based ReportData and attaches the request id, position id, source-append value and optional
 * result details. It then stores the report through DBManager and asks ReportManager to send it.
 * Only reportAdRequest moves its work onto WorkerThread; the other methods build and submit on the
 * calling thread. The failure and success paths also attach a ReportParam JSON object with code
 * -99, while the other paths pass no result details.
 */
package com.vivo.mobilead.util;

import encrypted.strings.runtime.codec.decoder.StringDecoder;
import encrypted.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportHelper {
    private static final String TAG = null;

    /**
     * 素材过期上报
     */
    public static void materialExpired(ADItemData itemData, final String adsChannel, final String materialId) {
        // A null itemData yields no report. For a video ad the video id is recorded, otherwise the
        // material uuid, so a non-video item must carry a non-null AdMaterial. adsChannel goes
        // into the map, while materialId is passed as the sourceAppend argument of reportEvent.
        if (itemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(ByteStringDecoder.decode(new byte[]{}, 203),
                ByteStringDecoder.decode(new byte[]{}, 148));
        params.put(StringDecoder.decode(new byte[]{}, 180),
                adsChannel);
        params.put(StringDecoder.decode(new byte[]{}, 88),
                itemData.getAdId());
        params.put(ByteStringDecoder.decode(new byte[]{}, 156),
                itemData.getToken());
        if (itemData.getVideo() != null) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 248),
                    itemData.getVideo().getVideoId());
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 175),
                    itemData.getAdMaterial().getUuid());
        }
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), materialId, null, params);
    }

    /**
     * A null itemData yields no report. getADMarkInfo is dereferenced without a check, so the item
     * must carry mark info for its render type.
     */
    public static void reportAdClosed(ADItemData itemData, String adChannel, String sourceAppend, int videoErrorCode, int playedTime, int responseTime) {
        if (itemData == null) {
            return;
        }
        Map<String, String> params0 = new HashMap<>();
        params0.put(StringDecoder.decode(new byte[]{}, 98),
                ByteStringDecoder.decode(new byte[]{}, 33));
        params0.put(ByteStringDecoder.decode(new byte[]{}, 90),
                sourceAppend);
        params0.put(ByteStringDecoder.decode(new byte[]{}, 213),
                itemData.getAdId());
        params0.put(StringDecoder.decode(new byte[]{}, 87),
                itemData.getToken());
        params0.put(ByteStringDecoder.decode(new byte[]{}, 191),
                String.valueOf(itemData.getADMarkInfo().getRenderType()));
        if (itemData.getVideo() != null) {
            // For video ads, videoErrorCode 1 adds the played time and one fixed flag, and any
            // other code adds a different fixed value. The code itself and the video id are
            // recorded in both cases, while non-video ads record the material uuid instead.
            if (videoErrorCode == 1) {
                params0.put(StringDecoder.decode(new byte[]{}, 127),
                        String.valueOf(playedTime));
                params0.put(StringDecoder.decode(new byte[]{}, 213),
                        StringDecoder.decode(new byte[]{}, 46));
            } else {
                params0.put(StringDecoder.decode(new byte[]{}, 185),
                        ByteStringDecoder.decode(new byte[]{}, 250));
            }
            params0.put(ByteStringDecoder.decode(new byte[]{}, 168),
                    String.valueOf(videoErrorCode));
            params0.put(ByteStringDecoder.decode(new byte[]{}, 130),
                    itemData.getVideo().getVideoId());
        } else {
            params0.put(ByteStringDecoder.decode(new byte[]{}, 14),
                    itemData.getAdMaterial().getUuid());
        }
        params0.put(StringDecoder.decode(new byte[]{}, 154),
                String.valueOf(itemData.getDspId()));
        // DSP id and responseTime are appended whatever branch ran above.
        params0.put(StringDecoder.decode(new byte[]{}, 90),
                String.valueOf(responseTime));
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), adChannel, null, params0);
    }

    /**
     * 广告请求上报，入库，并实时上报
     *
     * @param requestID 本次广告请求的唯一标示
     */
    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId
            , final String sourceAppend, final int orientation, final int reqType
        , final int interfaceVersion, final int adSdk, final int materialType) {
        // The map is built and submitted on the WorkerThread executor, so this method returns
        // before the report is stored. The final parameters are captured by the runnable.
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 33),
                        ByteStringDecoder.decode(new byte[]{}, 120));
                params.put(ByteStringDecoder.decode(new byte[]{}, 52),
                        "" + interfaceVersion);
                params.put(ByteStringDecoder.decode(new byte[]{}, 195),
                        adReportType);
                params.put(StringDecoder.decode(new byte[]{}, 138),
                        String.valueOf(reqType));
                params.put(StringDecoder.decode(new byte[]{}, 173),
                        String.valueOf(adSdk));
                // The privacy default config is read when the runnable runs, not when
                // reportAdRequest is called.
                params.put(StringDecoder.decode(new byte[]{}, 211),
                        String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(ByteStringDecoder.decode(new byte[]{}, 106),
                        String.valueOf(materialType));
                // -1 leaves the orientation key out. Any other value is joined with a fixed
                // suffix, so 1 becomes "1" followed by that suffix.
                if (orientation != -1) {
                    params.put(ByteStringDecoder.decode(new byte[]{}, 130),
                            orientation + StringDecoder.decode(new byte[]{}, 103));
                }
                reportEvent(requestID, positionId, sourceAppend, null, params);
            }
        });
    }

    /**
     * 广告请求失败上报
     *
     * @param posId     广告位ID
     */
    public static void reportAdRequestFailed(AdError adError, final String posId, final String appId
            , String adChannel, int responseType, int retry, int magicConstruct, int maxWebTime
            , int accelerate) {
        // adError is dereferenced without a check, so it must be non-null. The interface version
        // is fixed at 2 here, whereas the request and success reports take it as an argument.
        Map<String, String> params = new HashMap<>();
        params.put(ByteStringDecoder.decode(new byte[]{}, 136),
                ByteStringDecoder.decode(new byte[]{}, 17));
        params.put(StringDecoder.decode(new byte[]{}, 63),
                adChannel);
        params.put(ByteStringDecoder.decode(new byte[]{}, 207),
                "" + magicConstruct);
        params.put(ByteStringDecoder.decode(new byte[]{}, 52),
                String.valueOf(2));
        params.put(StringDecoder.decode(new byte[]{}, 2),
                adError.getADID());
        params.put(ByteStringDecoder.decode(new byte[]{}, 179),
                adError.getMaterialsIDs());

        params.put(StringDecoder.decode(new byte[]{}, 203),
                String.valueOf(retry));
        params.put(StringDecoder.decode(new byte[]{}, 16),
                "" + adError.getErrorCode());
        params.put(StringDecoder.decode(new byte[]{}, 154),
                String.valueOf(maxWebTime));
        params.put(ByteStringDecoder.decode(new byte[]{}, 180),
                String.valueOf(accelerate));
        // equals is called on the constant, so a null adChannel simply skips responseType instead
        // of throwing.
        if (StringDecoder.decode(new byte[]{}, 9).equals(adChannel)) {
            params.put(StringDecoder.decode(new byte[]{}, 18),
                    String.valueOf(responseType));
        }
        // Failure details carry code -99, a fixed status and the error message as the reason.
        // appId is passed as sourceAppend.
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(ByteStringDecoder.decode(new byte[]{}, 169));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(ByteStringDecoder.decode(new byte[]{}, 56));
        reportParam.setReason(adError.getErrorMsg());
        reportEvent(adError.getRequestId(), posId, appId, reportParam.toJsonObject(), params);
    }

    public static void reportAdRequestSuccess(ADItemData itemData, final String adPosition, final String unionId
            , final int optimizeVastFlag, final int materialType, final int interfaceVersion
            , final int flowControl, final int aicyFlag) {
        // Returns early on a null itemData, so no report is built for it.
        if (itemData == null) {
            return;
        }
        String aid = "";
        String materialId = "";
        String requestID = "";
        String token = "";
        int dspId = 0;
        if (itemData != null) {
            aid = itemData.getAdId();
            AdMaterial adMaterial = itemData.getAdMaterial();
            Video video = itemData.getVideo();
            // materialId prefers the video id, then the material uuid, then the ad id. With no
            // video, no AdMaterial and ad id "A1", materialId is "A1". With a video, it is the
            // video id whatever the material holds.
            materialId = adMaterial != null ? adMaterial.getUuid() : aid;
            if (video != null) {
                materialId = video.getVideoId();
            }
            dspId = itemData.getDspId();
            requestID = itemData.getRequestID();
            token = itemData.getToken();
        }
        // Logs the ad id of the successful response.
        VADLog.d(StringDecoder.decode(new byte[]{}, 0),
                StringDecoder.decode(new byte[]{}, 226)
                        + aid);

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 156),
                ByteStringDecoder.decode(new byte[]{}, 60));
        params.put(ByteStringDecoder.decode(new byte[]{}, 37),
                "" + interfaceVersion);
        params.put(StringDecoder.decode(new byte[]{}, 94),
                adPosition);
        params.put(ByteStringDecoder.decode(new byte[]{}, 36),
                String.valueOf(1));
        params.put(ByteStringDecoder.decode(new byte[]{}, 5),
                aid);
        params.put(StringDecoder.decode(new byte[]{}, 101),
                materialId);
        params.put(StringDecoder.decode(new byte[]{}, 146),
                token);
        params.put(ByteStringDecoder.decode(new byte[]{}, 186),
                String.valueOf(materialType));
        params.put(StringDecoder.decode(new byte[]{}, 223),
                String.valueOf(flowControl));
        params.put(StringDecoder.decode(new byte[]{}, 172),
                String.valueOf(aicyFlag));
        // optimizeVastFlag is reported only for two specific ad positions, and a null adPosition
        // matches neither.
        if (StringDecoder.decode(new byte[]{}, 187).equals(adPosition)
                || StringDecoder.decode(new byte[]{}, 177).equals(adPosition)) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 208),
                    String.valueOf(optimizeVastFlag));
        }
        if (itemData != null) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 126),
                    String.valueOf(dspId));
        }
        // ADECommerceMarkUtils receives the same item and map before the report is built, so any
        // entries it adds go out with this report.
        ADECommerceMarkUtils.putReportECommercel(itemData, params);

        // Success details use the same -99 code as failures, but with status 1 and an empty
        // reason. unionId is passed as sourceAppend.
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder.decode(new byte[]{}, 113));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");

        reportEvent(requestID, itemData.getPositionId(), unionId, reportParam.toJsonObject(), params);
    }

    /**
     * 上报事件
     *  @param requestId  本次请求的唯一标示
     * @param posId      广告的唯一标示，广告位ID
     */
    private static void reportEvent(String requestId, String posId, String sourceAppend,
                                   JSONObject resultDetails, Map<String, String> params) {
        // Every public report method ends here. A null resultDetails leaves the details field
        // unset on the ReportData.
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 146), params),
                ByteStringDecoder.decode(new byte[]{}, 81));
        reportData.setReqID(requestId);
        reportData.setSourceAppend(sourceAppend);
        reportData.setPosID(posId);
        if (resultDetails != null) {
            reportData.setResultDetails(resultDetails.toString());
        }
        // The insert comes before the send request, so the report is already in the database when
        // ReportManager is asked to send it.
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }
}
