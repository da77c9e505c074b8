/*
 * Looks up the OAID on devices that offer an OpenDeviceIdentifierService. It resolves a service
 * for that interface's action, binds to it, reads the identifier over AIDL and then unbinds. The
 * result or the failure goes to the IGetter, and a missing service or a failed bind is reported at
 * once as an error.
 */
package com.vivo.mobilead.id.third;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.vivo.mobilead.id.third.aidl.aidl.OpenDeviceIdentifierService;

/**
 * Description: <非vivo设备：找到并绑定设备上的标识服务（OpenDeviceIdentifierService）读取OAID，没有该服务时回调错误><br>
 */
public class DeviceID {

    public static void getOAID(final Context context, final IGetter getter) {
        // With no context or no getter the call returns without any callback.
        if (context == null || getter == null) {
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    getter.onOAIDGetComplete(OpenDeviceIdentifierService.Stub.asInterface(service).getOaid());
                } catch (Exception e) {
                    getter.onOAIDGetError(e);
                } finally {
                    // Unbinds whether the read succeeded or threw, so the binding lasts only for
                    // this one read.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // The intent action is the interface's fully qualified class name. The resolved package
        // and class name then make the intent explicit before binding.
        Intent intent = new Intent(OpenDeviceIdentifierService.class.getName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        boolean bound = false;
        if (service != null && service.serviceInfo != null) {
            intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
            try {
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                bound = false;
            }
        }
        if (!bound) {
            getter.onOAIDGetError(new IllegalStateException("no device identifier service"));
        }
    }
}
