/*
 * Contract through which the payment module receives application attachBaseContext and onCreate,
 * an init with a context, and the Activity create, new-intent, resume, pause and result callbacks.
 * ensureInstance takes no parameters.
 */
package app.payment.base.service.lifecycle.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Description: <支付模块接收应用与 Activity 生命周期的服务接口><br>
 */
public interface LifecycleService {

    void ensureInstance();

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityNewIntent(Intent intent);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
