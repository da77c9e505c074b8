/*
 * Wraps the WeChat OpenSDK so an ad can open a WeChat mini program.
 * getWXAppSupportMiniProgram(appId) must come first, because it lazily creates and registers the
 * IWXAPI; until then isWXAppInstalled and sendReq return false. mWxSdkSupport is shared state:
 * isWxSdkVersion overwrites it from PackageCheckUtil on every call, while
 * getWXAppSupportMiniProgram only fills it when it is still null.
 */
package com.vivo.mobilead.manager;

import stringcodec.runtime.support.decode.impl.StringDecoder;
import stringcodec.runtime.support.decode.impl.ByteStringDecoder;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.VADLog;

public class WeChatUtil {

    private static final String TAG = null;
    private IWXAPI mWxApi;
    private Boolean mWxSdkSupport;
    /**
     * Application context, so the SDK handle does not keep an Activity alive; it stays null when a
     * null context is passed.
     */
    private Context mApplicationContext;
    private static volatile WeChatUtil mInstance;

    public WeChatUtil(Context applicationContext) {
        if (applicationContext != null) {
            mApplicationContext = applicationContext.getApplicationContext();
        }
    }

    private void createWXAPI(String appId) {
        try {
            // The && skips isWxSdkVersion once an API exists, so mWxSdkSupport is refreshed only
            // on the first creation attempt.
            if (mWxApi == null && isWxSdkVersion()) {
                mWxApi = WXAPIFactory.createWXAPI(mApplicationContext, appId, true);
                mWxApi.registerApp(appId);
            }
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 223), e.getMessage());
        }
    }

    /**
     * The context is used only by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static WeChatUtil getInstance(Context applicationContext) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(applicationContext);
                }
            }
        }
        return mInstance;
    }


    public boolean getWXAppSupportMiniProgram(String appId) {

        if (mWxApi == null) {
            createWXAPI(appId);
        }

        try {
            // A value already stored by isWxSdkVersion during createWXAPI is returned as is; the
            // comparison with the fixed minimum SDK API level runs only while the field is null.
            if (mWxSdkSupport == null) {
                if (mWxApi != null && mWxApi.getWXAppSupportAPI() >= 620756993) {
                    mWxSdkSupport = true;
                } else {
                    mWxSdkSupport = false;
                }
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 249), e.getMessage());
            // Any SDK failure is remembered as unsupported, so later calls return false without
            // asking again.
            mWxSdkSupport = false;
        }

        return mWxSdkSupport;
    }

    public boolean isWXAppInstalled() {
        try {
            if (mWxApi != null && mWxApi.isWXAppInstalled()) {
                return true;
            }
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 164), e.getMessage());
        }
        return false;
    }


    public boolean isWxSdkVersion() {
        mWxSdkSupport = PackageCheckUtil.isWxSdkVersion();
        return mWxSdkSupport;
    }


    /**
     * Returns false when no API has been created yet or when building the request throws, for
     * example on a null adMiniProgram.
     */
    public boolean sendReq(AdMiniProgram adMiniProgram) {
        boolean isSuccess = false;

        try {

            // 小程序打开
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // The mini program's originId goes into the request's userName field, with path as its
            // start page.
            req.userName = adMiniProgram.originId;
            req.path = adMiniProgram.path;
            req.miniprogramType = 0;

            if (mWxApi != null) {
                isSuccess = mWxApi.sendReq(req);
            }
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 114), e.getMessage());
        }
        return isSuccess;
    }
}
