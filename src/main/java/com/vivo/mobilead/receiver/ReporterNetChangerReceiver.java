/*
 * Restarts report retries once the connection type check passes. Each broadcast logs first. When
 * getVivoConnectType returns a nonzero type, the receiver marks itself done, unregisters the
 * network listener through ReportManager and starts the retry. Later broadcasts to the same
 * instance only log a warning.
 */
package com.vivo.mobilead.receiver;

import textcodec.core.runtime.decode.impl.StringDecoder;
import textcodec.core.runtime.decode.impl.ByteStringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

/**
 * Description: Reporter重试上报的网络监听者
 */

public class ReporterNetChangerReceiver extends BroadcastReceiver {
    private static final String TAG = null;

    /**
     * The guard is per instance, so a newly created receiver starts at false again.
     */
    private boolean mHasDeal = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(ByteStringDecoder.decode(new byte[]{}, 123), ByteStringDecoder.decode(new byte[]{}, 110));
        if (mHasDeal) {
            VADLog.w(ByteStringDecoder.decode(new byte[]{}, 252), ByteStringDecoder.decode(new byte[]{}, 9));
            return;
        }
        int type = PrivacyHelper.from().getVivoConnectType();
        // A type of 0 leaves the flag unset, so the next broadcast checks again.
        if (type != 0) {
            VADLog.i(StringDecoder.decode(new byte[]{}, 170), ByteStringDecoder.decode(new byte[]{}, 201));
            mHasDeal = true;
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            ReportManager.getInstance().beginToRetryReporter();
        }

    }
}
