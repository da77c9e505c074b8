/*
 * Builds and runs an ad request for one placement. ADRequest collects its constructor arguments
 * into a string parameter map. Its call() posts that map to the server's ad path through
 * AdHttpExecutor and parses the body with AdItemDataParser into a list of ADItemData. The outcome
 * goes both to an optional ADRequestListener and to the return value, so the task can run on an
 * executor or be called directly. ADMarkLogoLoadListener is a separate callback for image material
 * loading.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.AdItemDataParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Description: <广告请求任务><br>
 */
public class RequestTaskUtil {

    /**
     * 广告接口的路径，接在服务器基础地址后
     */
    public static final String AD_PATH = "/ad/request";

    public interface ADRequestListener {
        void onGet(List<ADItemData> list);

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * Description: <向广告服务器请求一个广告位的广告，经AdItemDataParser解析为广告列表><br>
     */
    public static class ADRequest implements Callable<List<ADItemData>> {

        /**
         * Fixed keys are written first, then sdkTokens, then extParams. A key with the same name
         * in extParams therefore overrides both earlier sources.
         */
        private final HashMap<String, String> mParams = new HashMap<>();
        private final ADRequestListener mListener;
        private final int mAdType;
        private final int mRenderStyle;

        public ADRequest(String posId, String sourceAppend, int adType, int materialType, int renderType, int adCount,
                         int from, Map<String, String> sdkTokens, Map<String, String> extParams, ADRequestListener listener,
                         int renderStyle, int floorPrice, String fingerprintId, String wxAppId, int browserVersion,
                         int supportApi) {
            mListener = listener;
            mAdType = adType;
            mRenderStyle = renderStyle;
            put("posId", posId);
            put("sourceAppend", sourceAppend);
            put("adType", String.valueOf(adType));
            put("materialType", String.valueOf(materialType));
            put("renderType", String.valueOf(renderType));
            put("adCount", String.valueOf(adCount));
            put("from", String.valueOf(from));
            put("renderStyle", String.valueOf(renderStyle));
            put("floorPrice", String.valueOf(floorPrice));
            put("fingerprintId", fingerprintId);
            put("wxAppId", wxAppId);
            put("browserVersion", String.valueOf(browserVersion));
            put("supportApi", String.valueOf(supportApi));
            if (sdkTokens != null) {
                mParams.putAll(sdkTokens);
            }
            if (extParams != null) {
                mParams.putAll(extParams);
            }
        }

        /**
         * Null values are skipped, so a missing posId or wxAppId leaves its key out, while the
         * numeric fields are always present.
         */
        private void put(String key, String value) {
            if (value != null) {
                mParams.put(key, value);
            }
        }

        @Override
        public List<ADItemData> call() {
            // The parser gets the same adType and renderStyle that the request was built with.
            EntityRequest request = new EntityRequest(RequestConstants.METHOD_POST, RequestConstants.getServerUrl(AD_PATH),
                    mParams, null, new AdItemDataParser(mAdType, mRenderStyle));
            try {
                // The listener runs on the thread that calls call(), before the list is returned.
                List<ADItemData> list = (List<ADItemData>) new AdHttpExecutor(request).doRequest();
                if (mListener != null) {
                    mListener.onGet(list);
                }
                return list;
            } catch (DataLoadError error) {
                if (mListener != null) {
                    mListener.onFail(error.getErrorCode(), error.getErrorMsg());
                }
                return null;
            }
        }
    }

    /**
     * Description: <广告标识、图标等图片素材的加载结果><br>
     */
    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }
}
