/*
 * Builds query strings for network requests. appendGreneralInfomation fills a caller's map with
 * device, app, identifier and privacy fields. addParams and addParam append map entries to a URL
 * with URL-encoded keys and values, and getUriQueryMap splits a URL's query back into a map. When
 * a value itself carries further pairs, addParam parses them with parseParams and appends them
 * through addParams. getNeedEncrParams copies the entries named by a key list, such as the array
 * from getNeedCiperKeys, and no state is kept between calls.
 */
package com.vivo.mobilead.net;

import strings.crypt.runtime.decode.impl.AltStringDecoder;
import strings.crypt.runtime.decode.impl.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelpers {

    private static final String PARAM_PATTERN = StringDecoder.decode(new byte[]{}, 152);

    /**
     * Returns url unchanged when key is null or empty. A non-blank value is split on a separator.
     * With two or more pieces, only the first piece is paired with key. The text after that piece
     * and one more character goes to parseParams, and its pairs are appended by addParams.
     * Otherwise the whole value is appended as it is, even when blank or null.
     */
    public static String addParam(String url, String key, String value) {

        if (TextUtils.isEmpty(key)) {
            return url;
        }

        String[] vs = null;
        if (value != null && value.trim().length() > 0) {
            vs = value.split(StringDecoder.decode(new byte[]{}, 210));
        }
        // For example, a value containing the separator once gives vs of length 2. The key then
        // gets vs[0], and the rest of the value is parsed for further pairs.
        if (vs != null && vs.length > 1) {
            url = addParamImpl(url, key, vs[0]);
            url = addParams(url, parseParams(value.substring(vs[0].length() + 1)));
        } else {
            url = addParamImpl(url, key, value);
        }
        return url;
    }

    /**
     * Appends one pair as a prefix, the key, a joiner and the value. Key and value are encoded
     * with URLEncoder. If encoding throws, the raw text is kept and the stack trace printed. A
     * null value skips encoding and is concatenated as the text null.
     */
    private static String addParamImpl(String url, String key, String value) {
        if (key == null) return url;

        try {
            key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 98));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 143));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        url += StringDecoder.decode(new byte[]{}, 31) + key + StringDecoder.decode(new byte[]{}, 232) + value;
        return url;
    }

    /**
     * Returns url unchanged when url or params is null. Entries with a null key are skipped, and
     * every other entry goes through addParam. Pairs are appended in the map's iteration order,
     * which is unspecified for the HashMap that parseParams returns.
     */
    public static String addParams(String url, Map<String, String> params) {
        if (url == null || params == null) return url;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                url = addParam(url, key, value);
            }
        }
        // This runs once on the final url, after every prefix from addParamImpl is in place. If
        // the marker string is absent, replaceFirst rewrites only the first match of its regex
        // argument and leaves later matches alone.
        if (!url.contains(StringDecoder.decode(new byte[]{}, 246))) {
            url = url.replaceFirst(AltStringDecoder.decode(new byte[]{}, 183),
                    StringDecoder.decode(new byte[]{}, 123));
        }
        return url;
    }

    /**
     * 添加通用信息参数
     */
    public static void appendGreneralInfomation(Map<String, String> params) {
        if (params == null)
            return;

        // A single try covers the whole fill. An exception from any getter stops the fill at that
        // point and leaves the entries already put. Existing keys in the caller's map are
        // overwritten.
        try {
            params.put(StringDecoder.decode(new byte[]{}, 188),
                    encode(Build.VERSION.RELEASE));
            params.put(AltStringDecoder.decode(new byte[]{}, 255),
                    encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 181),
                    encode(String.valueOf(Build.MANUFACTURER)));
            params.put(AltStringDecoder.decode(new byte[]{}, 53),
                    encode(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecoder.decode(new byte[]{}, 224),
                    SystemUtils.getProductName());

            // The context-dependent fields are added only when VivoAdHelper has a context. Without
            // one those keys are absent, and the IMEI below takes its fallback path.
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                params.put(AltStringDecoder.decode(new byte[]{}, 133),
                        encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersion())));
                params.put(StringDecoder.decode(new byte[]{}, 131),
                        encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersionName())));
                params.put(AltStringDecoder.decode(new byte[]{}, 162),
                        encode(CommonParamUtils.getInstance(context).getAppPackageName()));
                params.put(AltStringDecoder.decode(new byte[]{}, 179),
                        String.valueOf(CommonParamUtils.getInstance(context).getAppstoreVersion()));
                params.put(AltStringDecoder.decode(new byte[]{}, 226),
                        String.valueOf(CommonParamUtils.getInstance(context).getGameCenterVersion()));
                String mConnectType = encode(String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                params.put(StringDecoder.decode(new byte[]{}, 225),
                        mConnectType);
                params.put(AltStringDecoder.decode(new byte[]{}, 17),
                        encode(CommonParamUtils.getInstance(context).getScreensize()));
                params.put(AltStringDecoder.decode(new byte[]{}, 113),
                        PrivacyHelper.from().getVivoCarrier());
                // Language and MAC are put only when non-empty, so their keys may be missing from
                // the map.
                String language = CommonParamUtils.getInstance(context).getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    params.put(AltStringDecoder.decode(new byte[]{}, 116),
                            encode(language));
                }

                String mVivoMac = PrivacyHelper.from().getVivoMac();
                if (!TextUtils.isEmpty(mVivoMac)) {
                    params.put(StringDecoder.decode(new byte[]{}, 88),
                            encode(mVivoMac));
                }

                //电量
                params.put(StringDecoder.decode(new byte[]{}, 219),
                        CommonParamUtils.getInstance(context).getBatteryLevel());
                //开机时长
                params.put(StringDecoder.decode(new byte[]{}, 178),
                        String.valueOf(CommonParamUtils.getInstance(context).getElapsedTime()));
                //屏幕亮度
                params.put(AltStringDecoder.decode(new byte[]{}, 96),
                        String.valueOf(CommonParamUtils.getInstance(context).getScreenBrightness()));
                //系统版本
                params.put(StringDecoder.decode(new byte[]{}, 52),
                        CommonParamUtils.getInstance(context).getSysVersion());
            }

            params.put(AltStringDecoder.decode(new byte[]{}, 182),
                    String.valueOf(6110));
            params.put(StringDecoder.decode(new byte[]{}, 82),
                    StringDecoder.decode(new byte[]{}, 198));
            params.put(StringDecoder.decode(new byte[]{}, 116),
                    String.valueOf(3));
            params.put(AltStringDecoder.decode(new byte[]{}, 174),
                    StringDecoder.decode(new byte[]{}, 255));
            // This put uses the same key expression as the put three statements above, so the app
            // id replaces that earlier value.
            params.put(StringDecoder.decode(new byte[]{}, 82),
                    encode(String.valueOf(VivoAdHelper.from().getAppId())));

            // Stays empty when there is no context, which forces the generated-IMEI fallback
            // below.
            String mImei = "";
            if (context != null) {
                mImei = PrivacyHelper.from().getVivoImei();
            }

            int permit = 0;

            // An empty IMEI, or one equal to the sentinel string, is replaced by FPSetting's
            // generated value. Given a context, a 1 or 0 flag then records whether a permission is
            // granted. That flag key is present only on this fallback path.
            if (TextUtils.isEmpty(mImei) || AltStringDecoder.decode(new byte[]{}, 69).equals(mImei)) {
                mImei = FPSetting.getInstance().getGenerateIMEI();

                if (context != null) {
                    // checkSelfPermission exists from API 23 (M). Older releases use
                    // checkPermission with this process's pid and uid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permit = context.checkSelfPermission(AltStringDecoder.decode(new byte[]{}, 192));
                    } else {
                        permit = context.checkPermission(StringDecoder.decode(new byte[]{}, 112), Process.myPid(), Process.myUid());
                    }

                    // Both calls return PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). This
                    // line maps them to 1 for granted and 0 otherwise.
                    permit = permit == PackageManager.PERMISSION_GRANTED ? 1 : 0;

                    params.put(AltStringDecoder.decode(new byte[]{}, 21), String.valueOf(permit));

                }
            }
            params.put(StringDecoder.decode(new byte[]{}, 51), encode(mImei));

            params.put(StringDecoder.decode(new byte[]{}, 60),
                    encode(PrivacyHelper.from().getVivoAndroidId()));


            if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                params.put(StringDecoder.decode(new byte[]{}, 192),
                        String.valueOf(DeviceInfo.getPPI()));
            }

            String mncmcc = PrivacyHelper.from().getVivoMncmcc();
            if (!TextUtils.isEmpty(mncmcc)) {
                params.put(StringDecoder.decode(new byte[]{}, 215), mncmcc);
            }

            String location = PrivacyHelper.from().getVivoLocation();
            if (!TextUtils.isEmpty(location)) {
                params.put(AltStringDecoder.decode(new byte[]{}, 204),
                        encode(location));
                // The coordinate time accompanies the location only when both a non-empty location
                // and a context exist.
                if (context != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 193),
                            String.valueOf(CommonParamUtils.getInstance(context).getCoordTime()));
                }
            }

            //Oaid
            params.put(StringDecoder.decode(new byte[]{}, 186), PrivacyHelper.from().getVivoOaid());
            //Vaid
            params.put(AltStringDecoder.decode(new byte[]{}, 62), PrivacyHelper.from().getVivoVaid());
            //oaid 状态
            params.put(AltStringDecoder.decode(new byte[]{}, 169), String.valueOf(PrivacyHelper.from().getVivoOaidStatus()));

            params.put(StringDecoder.decode(new byte[]{}, 177),
                    String.valueOf(PrivacyHelper.from().getPersonalRecommend()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes value with the charset named by the decoded string. Any exception is swallowed
     * and the input returned unchanged. A null input makes URLEncoder throw, so null comes back as
     * null.
     */
    private static String encode(String value) {
        try {
            value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 83));
        } catch (Exception e) {

        }
        return value;
    }


    private static String[] needCiperKeys = new String[]{
    };

    /**
     * Returns the static array itself rather than a copy, so anything a caller writes into it is
     * seen by later callers. While it is empty, passing it to getNeedEncrParams yields an empty
     * map.
     */
    public static String[] getNeedCiperKeys() {
        return needCiperKeys;
    }


    /**
     * Builds a new HashMap holding only the entries of params whose keys are in list. Listed keys
     * missing from params are skipped, and a null or empty params or list gives an empty map.
     * Because containsKey is used, a key mapped to null is still copied.
     */
    public static Map<String, String> getNeedEncrParams(Map<String, String> params, String[] list) {
        Map<String, String> result = new HashMap<String, String>();
        if (params != null && !params.isEmpty() && list != null && list.length > 0) {
            for (String key : list) {
                if (params.containsKey(key)) {
                    result.put(key, params.get(key));
                }
            }
        }

        // The selected entries are logged only in debug builds.
        if (BuildConfig.DEBUG) {
            VADLog.w(AltStringDecoder.decode(new byte[]{}, 96),
                    StringDecoder.decode(new byte[]{}, 133)
                            + map2LogString(result));
        }
        return result;
    }


    /**
     * Splits url on a delimiter regex and takes the second piece as the query, or the whole string
     * when there is no delimiter. Pieces after the second are ignored. The query is split into
     * pairs and each pair into name and value, and a pair without a value is stored with an empty
     * string. Names and values are not URL-decoded, and a repeated name keeps its last value.
     */
    public static HashMap<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            String[] strings = url.split(StringDecoder.decode(new byte[]{}, 187));
            String query = strings.length > 1 ? strings[1] : strings[0];
            String[] queryParas = query.split(AltStringDecoder.decode(new byte[]{}, 61));
            for (String queryPara : queryParas) {
                String[] strings1 = queryPara.split(StringDecoder.decode(new byte[]{}, 121));
                if (strings1.length > 1) {
                    map.put(strings1[0], strings1[1]);
                } else {
                    map.put(strings1[0], "");
                }
            }
        }
        return map;
    }

    /**
     * Joins entries as key, a separator and value, with a second separator between entries.
     * Comparing index with size - 1 keeps that second separator off the last entry. A null map
     * gives an empty string.
     */
    private static String map2LogString(Map<String, String> map) {
        if (map != null) {
            StringBuilder result = new StringBuilder();
            int size = map.size();
            int index = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                result.append(key);
                result.append(StringDecoder.decode(new byte[]{}, 199));
                result.append(entry.getValue());
                if (index < size - 1) {
                    result.append(StringDecoder.decode(new byte[]{}, 61));
                }
                index++;
            }
            return result.toString();
        }
        return "";
    }


    /**
     * 从参数中分析出map
     */
    private static Map<String, String> parseParams(String params) {
        // Each match contributes group 1 as the key and group 2 as the value, so the pattern needs
        // at least two groups. Blank or null input gives an empty map. A later match with the same
        // key overwrites the earlier one.
        Pattern p = Pattern.compile(AltStringDecoder.decode(new byte[]{}, 55));

        Map<String, String> map = new HashMap<String, String>();

        if (params != null && params.trim().length() > 0) {
            Matcher m = p.matcher(params);
            while (m.find()) {
                String key = m.group(1);
                String value = m.group(2);
                map.put(key, value);
            }
        }

        return map;
    }
}
