/*
 * Holds the ad error code and message constants, plus helpers that build a new numeric code from
 * an original one. Each CodeConvert method puts its own decoded prefix in front of the decimal
 * text of the code and parses the result. If parsing fails, it returns the original code.
 * vivoServerMsgConvert maps server error codes to text through a shared SparseArray, which is
 * filled on the first lookup. The nested interfaces hold only constants: numeric codes, and
 * message fields named after them.
 */
package com.vivo.mobilead.unified.base.config;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

public class Error {
    /**
     * These are decoded once when the class loads, so later reads are plain field accesses.
     */
    public static final String VIVO_PRE = StringDecoder.decode(new byte[]{}, 33);
    public static final String TT_PRE = StringDecoder.decode(new byte[]{}, 127);
    public static final String GDT_PRE = StringDecoder.decode(new byte[]{}, 238);
    public static final String KS_PRE = ByteStringDecoder.decode(new byte[]{}, 4);
    public static final String VIVO_SERVER_PRE = ByteStringDecoder.decode(new byte[]{}, 43);
    public static final String VIVO_CLIENT_PRE = ByteStringDecoder.decode(new byte[]{}, 13);
    public static final String VIVO_CLIENT_AD_PRE = StringDecoder.decode(new byte[]{}, 16);
    public static final String VIVO_CLIENT_VIDEO_PRE = StringDecoder.decode(new byte[]{}, 71);


    /**
     * A shared static cache keyed by server error code. It stays empty until the first
     * vivoServerMsgConvert call and is never cleared after that.
     */
    private static SparseArray<String> serverMsg = new SparseArray<>();

    /**
     * The result is parseInt(prefix + oriCode). If the joined text is not a valid int, for example
     * because its value passes Integer.MAX_VALUE (2147483647), the exception is swallowed and
     * oriCode is returned unchanged.
     */
    public static int vivoServerCodeConvert(int oriCode) {
        int resultCode = oriCode;
        try {
            resultCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 183) + oriCode);
        } catch (Exception e) {
            // not a number: keep the original code
        }
        return resultCode;
    }

    public static String vivoServerMsgConvert(int errorCode){
        // An empty map triggers the fill, so the entries are added on the first call and later
        // calls reuse them.
        if (serverMsg.size() == 0) {
            initServerMsg();
        }
        String msg = serverMsg.get(errorCode);
        // SparseArray.get returns null for a code that was never put, such as 20004 or 20240401.
        // TextUtils.isEmpty treats that null as missing, so the fixed fallback text is returned.
        return TextUtils.isEmpty(msg) ? ByteStringDecoder.decode(new byte[]{}, 145) : msg;
    }
    /**
     * Does the same lookup as the one-argument version, but the caller supplies the fallback,
     * which may itself be null or empty.
     */
    public static String vivoServerMsgConvert(int errorCode, String defaultMsg){
        if (serverMsg.size() == 0) {
            initServerMsg();
        }
        String msg = serverMsg.get(errorCode);
        return TextUtils.isEmpty(msg) ? defaultMsg : msg;
    }

    /**
     * Registers nine server codes. ServerErrorCode also defines CODE_20240401, which is never
     * added here, so looking it up always gives the fallback message.
     */
    private static void initServerMsg(){
        serverMsg.put(ServerErrorCode.CODE_2, StringDecoder.decode(new byte[]{}, 209));
        serverMsg.put(ServerErrorCode.CODE_4, ByteStringDecoder.decode(new byte[]{}, 217));
        serverMsg.put(ServerErrorCode.CODE_5, ByteStringDecoder.decode(new byte[]{}, 132));
        serverMsg.put(ServerErrorCode.CODE_20001, StringDecoder.decode(new byte[]{}, 106));
        serverMsg.put(ServerErrorCode.CODE_20002, StringDecoder.decode(new byte[]{}, 22));
        serverMsg.put(ServerErrorCode.CODE_20003, ByteStringDecoder.decode(new byte[]{}, 220));
        serverMsg.put(ServerErrorCode.CODE_20005, StringDecoder.decode(new byte[]{}, 3));
        serverMsg.put(ServerErrorCode.CODE_20006, StringDecoder.decode(new byte[]{}, 27));
        serverMsg.put(ServerErrorCode.CODE_20007, StringDecoder.decode(new byte[]{}, 115));
    }

    /**
     * Uses the same prefix-and-parse scheme as vivoServerCodeConvert, with the same fallback to
     * oriCode. The gdt, tt, kwai and vivo video versions differ only in the prefix each one
     * decodes.
     */
    public static int gdtCodeConvert(int oriCode) {
        int resultCode = oriCode;
        try {
            resultCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 203) + oriCode);
        } catch (Exception e) {
            // not a number: keep the original code
        }
        return resultCode;
    }

    public static int ttCodeConvert(int oriCode) {
        int resultCode = oriCode;
        try {
            resultCode = Integer.parseInt(ByteStringDecoder.decode(new byte[]{}, 55) + oriCode);
        } catch (Exception e) {
            // not a number: keep the original code
        }
        return resultCode;
    }
    public static int kwaiCodeConvert(int oriCode) {
        int resultCode = oriCode;
        try {
            resultCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 232) + oriCode);
        } catch (Exception e) {
            // not a number: keep the original code
        }
        return resultCode;
    }

    public static int vivoVideoCodeConvert(int oriCode){
        int resultCode = oriCode;
        try {
            resultCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 214) + oriCode);
        } catch (Exception e) {
            // not a number: keep the original code
        }
        return resultCode;
    }

    /**
     * Numeric server error codes; the first nine are the keys stored in serverMsg.
     */
    public interface ServerErrorCode {
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_20001 = 20001;
        int CODE_20002 = 20002;
        int CODE_20003 = 20003;
        int CODE_20005 = 20005;
        int CODE_20006 = 20006;
        int CODE_20007 = 20007;
        int CODE_20240401 = 20240401;
    }

    /**
     * Message fields named after the ServerErrorCode entries. Each one holds null here; the text
     * actually returned for a code comes from serverMsg.
     */
    public interface ServerErrorMsg {
        String CODE_2 = null;
        String CODE_4 = null;
        String CODE_5 = null;
        String CODE_20001 = null;
        String CODE_20002 = null;
        String CODE_20003 = null;
        String CODE_20005 = null;
        String CODE_20006 = null;
        String CODE_20007 = null;
    }

    /**
     * Client-side ad error codes, not listed in numeric order. Every value from 40211 to 40219 and
     * from 402110 to 402140 is already taken, so a new code must fall outside both ranges to stay
     * unique.
     */
    public interface ClientAdErrorCode {
        int REQUEST_TIMEOUT = 40213; // 请求超时

        int MATERIAL_DOWNLOAD_ERROR = 40214; //素材下载失败
        int UNKNOWN_ERROR = 40215;
        int NET_ERROR = 40216; // 网络错误
        int FETCH_AD_FREQUENT = 40217; // 广告请求太频繁
        int NO_AD = 40218; // 没有广告
        int NO_MATERIAL = 40219; //无有效素材
        int CONFIG_ERROR = 40212; // 配置错误

        int MATERIAL_REQUEST_TIMEOUT = 402110; // 素材请求超时
        int SDK_NOT_INIT = 402111; // SDK 未完成初始化
        int GDT_AD_EXPIRE = 402113; // 广点通广告失效
        int GATHER_TIMEOUT = 402115; // 广告收集超时
        int GDT_NO_AD = 402116; // 广点通没有广告
        int TT_NO_AD = 402114; // 头条没有广告
        int TT_TIMEOUT = 402117;// 头条超时
        int INIT_ERROR = 40211; // 系统没有初始化
        int TT_VIDEO_ERROR = 402119; //头条视频加载失败
        int DATA_PARSE_ERROR = 402120; // 数据解析错误
        int NO_LOGO = 402122; // 没有Logo
        int NO_DATA = 402123; // 没数据
        int HOT_SPLASH_ERROR = 402124;
        int ICON_FREQUENCY = 402125;
        int RENDER_ERROR = 402126; // 渲染失败
        int CIPER_ERROR = 402127;// 加密错误
        int UNION_VIDEO_ERROR = 402128; // union渲染视频失败
        int VIVO_VIDEO_ERROR = 402129;
        int TT_NO_INIT = 402118; // 头条没有初始化
        int KS_NO_AD = 402130;// 快手没有广告
        int KS_VIDEO_ERROR = 402138;// 快手视频播放错误
        int INIT_FAILED = 402131; // 初始化失败
        int INIT_SUCCESS = 402132; // 初始化成功
        int INIT_TIMEOUT = 402133; // 初始化超时
        int WEBVIEW_SSL_ERROR = 402139; //SSL证书错误
        int REWARD_SHOW_ERROR = 402140;
        int SHOW_AD_TIMEOUT = 402134; // 展示超时
        int INTERACTIVE_LOAD_ERROR = 402135; // 创意互动素材加载失败
        int VIVO_AD_UNABLE = 402137; // vivo广告不可用
        int APP_STATUS_ERROR = 402112; // 应用状态错误
        int BIDDING_PRICE_INVALID = 402136;
        int DATA_PARSE_EXCEPTION = 402121; // 数据解析异常
    }
    /**
     * Message fields named after ClientAdErrorCode entries; every one holds null here.
     */
    public interface ClientAdErrorMsg {
        String REQUEST_TIMEOUT = null;

        String MATERIAL_DOWNLOAD_ERROR = null;
        String UNKNOWN_ERROR = null;
        String NET_ERROR = null;
        String FETCH_AD_FREQUENT = null;
        String NO_AD = null;
        String NO_MATERIAL = null;
        String CONFIG_ERROR = null;
        String MATERIAL_REQUEST_TIMEOUT = null;
        String SDK_NOT_INIT = null;
        String GDT_AD_EXPIRE = null;
        String GATHER_TIMEOUT = null;
        String GDT_NO_AD = null;
        String TT_NO_AD = null;
        String TT_TIMEOUT = null;
        String INIT_ERROR = null;
        String TT_VIDEO_ERROR = null;
        String DATA_PASE_ERROR = null;
        String NO_LOGO = null;
        String NO_DATA = null;
        String HOT_SPLASH_ERROR = null;
        String ICON_FREQUENCY = null;
        String RENDER_ERROR = null;
        String CIPER_ERROR = null;
        String UNION_VIDEO_ERROR = null;
        String VIVO_VIDEO_ERROR = null;
        String TT_NO_INIT = null;
        String KS_NO_AD = null;
        String KS_VIDEO_ERROR = null;
        String INIT_FAILED = null;
        String INIT_SUCCESS = null;
        String INIT_TIMEOUT = null;
        String WEBVIEW_SSL_ERROR = null;
        String REWARD_SHOW_ERROR = null;
        String SHOW_AD_TIMEOUT = null;
        String INTERACTIVE_LOAD_ERROR = null;
        String VIVO_AD_UNABLE = null;
        String APP_STATUS_ERROR = null;
        String BIDDING_PRICE_INVALID = null;
        String DATA_PARSE_EXCEPTION = null;
        String VIDEO_PLAY_STUCK_ERROR = null;
    }
    /**
     * The video playback error code is kept apart from the ad codes; 40221 lies outside both
     * ClientAdErrorCode ranges.
     */
    public interface ClientVideoErrorCode {
        int PLAY_ERROR = 40221; // 视频播放错误
    }
    /**
     * The message field matching PLAY_ERROR; it holds null here.
     */
    public interface ClientVideoErrorMsg {
        String PLAY_ERROR = null;
    }
}
