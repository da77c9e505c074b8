/*
 * A lazily created singleton that reports version details of one fixed platform package and holds
 * an rpk package name and version code that callers set. getHybridPlatformInfo asks PackageManager
 * for that package with its metadata, copies the package version code and name, and copies two
 * metadata values into a fresh HybridPlatformInfo. The rpk fields are plain setters and getters
 * with no locking, so readers see whatever was last written.
 */
package com.vivo.mobilead.manager;

import stringcodec.runtime.support.decode.impl.StringDecoder;
import stringcodec.runtime.support.decode.impl.ByteStringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import com.vivo.mobilead.util.VADLog;

public class RpkManager {

    private static final String TAG = null;

    private static final String SERVER_PKG = null;

    /**
     * Stays 0 and mRpkPkgName stays null until the setters are called.
     */
    private int mRpkPkgVerCode;
    private String mRpkPkgName;

    private static final String METADATA_PLATFORM_VERSION = null;
    private static final String METADATA_PLATFORM_VERSION_NAME = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static RpkManager mInstance;

    private RpkManager() {

    }

    public static RpkManager getInstance() {
        if (mInstance == null) {
            synchronized (RpkManager.class) {
                if (mInstance == null) {

                    mInstance = new RpkManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns null only for a null context; otherwise it always returns an object, whose fields
     * are left unset when the package is not installed, because getPackageInfo then throws and the
     * catch logs it.
     */
    public HybridPlatformInfo getHybridPlatformInfo(Context context) {

        if (context == null) {
            return null;
        }
        HybridPlatformInfo info = new HybridPlatformInfo();

        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            if (pm != null) {
                pkgInfo = pm.getPackageInfo(
                        StringDecoder.decode(new byte[]{}, 105),
                        PackageManager.GET_META_DATA);
            }

        } catch (Exception e) {
            VADLog.d(ByteStringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 97), e);
        }
        if (pkgInfo != null) {
            info.setPkgVersionCode(pkgInfo.versionCode);
            info.setPkgVersionName(pkgInfo.versionName);

            // Version code and name are already copied above, so a package without metadata still
            // yields them.
            Bundle meta = pkgInfo.applicationInfo.metaData;
            if (meta != null) {
                Object pfVer = meta.get(StringDecoder.decode(new byte[]{}, 80));
                Object pfVerName = meta.get(StringDecoder.decode(new byte[]{}, 228));
                if (pfVer != null) {
                    // Going through toString lets both an integer and a numeric string in the
                    // metadata become the platform version code.
                    info.setPlatformVersionCode(Integer.valueOf(pfVer.toString()));
                }

                if (pfVerName != null) {
                    info.setPlatformVersionName(pfVerName.toString());
                }
            }

        }
        return info;
    }

    public String getRpkPkgName() {
        return mRpkPkgName;
    }

    public int getRpkPkgVerCode() {
        return mRpkPkgVerCode;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.mRpkPkgName = rpkPkgName;
    }

    public void setRpkPkgVerCode(int rpkPkgVerCode) {
        this.mRpkPkgVerCode = rpkPkgVerCode;
    }

}
