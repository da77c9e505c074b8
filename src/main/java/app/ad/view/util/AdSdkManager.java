/*
 * Lazily created singleton that initialises the ad library with a media ID, then
 * TTAdManagerHolder, GDTAdManagerHolder and KSAdManagerHolder with app IDs read from manifest
 * meta-data. It then marks itself initialised and calls the registered callback. setInitCallback
 * must run before init, because the callback is only invoked inside init and is never replayed
 * later.
 */
package app.ad.view.util;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.TTAdManagerHolder;

import sdk.core.base.event.util.Logger;
import sdk.core.base.event.util.MetaDataReader;

/**
 * Description: <广告SDK初始化：以媒体ID初始化广告库，以 meta-data 中的应用ID初始化聚合的三家广告平台，成功后回调><br>
 */
public class AdSdkManager {

    private static final String TAG = "AdSdkManager";
    /** 三家广告平台的应用ID（AndroidManifest 的 meta-data） */
    public static final String META_TT_APP_ID = "TT_APP_ID";
    public static final String META_GDT_APP_ID = "GDT_APP_ID";
    public static final String META_KS_APP_ID = "KS_APP_ID";

    public interface InitCallback {
        void onSuccess();
    }

    private static AdSdkManager instance;
    private InitCallback initCallback;
    /**
     * Volatile so that isInitSuccess sees the write from whichever thread ran init.
     */
    private volatile boolean initSuccess;

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void init(Application application, String mediaId) {
        // A null application or an empty media ID stops here: nothing is initialised, initSuccess
        // stays false and the callback is not called.
        if (application == null || TextUtils.isEmpty(mediaId)) {
            Logger.warn(TAG, "init failed, no media id");
            return;
        }
        VivoAdHelper.from().init(application, mediaId);
        TTAdManagerHolder.init(application, MetaDataReader.readMetaData(application, META_TT_APP_ID));
        GDTAdManagerHolder.init(application, MetaDataReader.readMetaData(application, META_GDT_APP_ID));
        KSAdManagerHolder.init(application, MetaDataReader.readMetaData(application, META_KS_APP_ID));
        // Set only after all four init calls return; if any of them throws, it stays false.
        initSuccess = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }
}
