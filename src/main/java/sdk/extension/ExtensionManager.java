/*
 * Reads a list of extension class names from configuration, creates each class by reflection, and
 * forwards application and activity lifecycle events and payment results to registered listeners.
 * applicationAttachBaseContext fills extensionNames and runs reInit, which creates each listed
 * Extension, calls its reInit and keeps it in loadedExtensions. A later init walks the same names
 * through initExts, which calls init on a kept instance instead of creating a second one. Classes
 * that are not Extension subclasses get a declared method taking a Context invoked reflectively
 * and are not kept. Flags make the init and reInit loops run at most once per manager.
 */
package sdk.extension;

import sdk.platform.core.runtime.config.ConfigKeys;
import sdk.platform.core.runtime.env.AppEnvironment;
import sdk.platform.core.common.util.ExtensionConfig;
import sdk.platform.core.common.util.Logger;
import sdk.text.codec.impl.decoder.ByteStringDecoder;
import sdk.text.codec.impl.decoder.StringDecoder;
import sdk.platform.core.common.base.BaseManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class ExtensionManager extends BaseManager {

    public static ExtensionManager getInstance() {
        return BaseManager.getInstance(ExtensionManager.class);
    }

    /**
     * 用于保存扩展列表
     */
    private final ArrayList<String> extensionNames = new ArrayList<>();
    /**
     * 是否初始化
     */
    private boolean initialized = false;

    /**
     * 加载扩展
     */
    public void loadExtensionNames(Context context) {
        // Clearing first makes a repeated call replace the names rather than append duplicates.
        extensionNames.clear();
        try {
            // Any exception from reading or parsing jumps to the catch below, so names collected
            // before a failing entry stay and later entries are dropped.
            List<String> extensionList = ExtensionConfig.readList(context, ConfigKeys.create().key(ByteStringDecoder.decode(new byte[]{}, 148)));
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 246) + extensionList.size());
            for (int i = 0; i < extensionList.size(); i++) {
                String extItem = extensionList.get(i);
                // Null or empty entries are skipped, since constructing a JSONObject from them
                // would throw.
                if (!TextUtils.isEmpty(extItem)) {
                    JSONObject itemObj = new JSONObject(extItem);
                    if (itemObj.has(StringDecoder.decode(new byte[]{}, 180))) {
                        // getString throws JSONException if its key is absent, which ends the loop
                        // through the catch.
                        extensionNames.add(itemObj.getString(StringDecoder.decode(new byte[]{}, 154)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged outside the try so the count is reported even after a failure.
        Logger.info(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 108) + extensionNames.size());
    }

    /**
     * 关于初始化，提前初始化
     */
    private boolean reInitialized = false;

    /**
     * 二次初始化
     */
    public void reInit() {
        if (reInitialized) {
            return;
        }
        // The flag is set before the loop, so an extension that throws cannot cause a second run.
        reInitialized = true;
        for (String extensionItem : extensionNames) {
            // Each listed class name must be visible to the class loader that loaded this manager.
            ClassLoader classLoader = ExtensionManager.class.getClassLoader();
            try {
                if (loadedExtensions.containsKey(extensionItem)) {
                    Logger.warn(ByteStringDecoder.decode(new byte[]{}, 153), ByteStringDecoder.decode(new byte[]{}, 138) + extensionItem);
                    Extension extensionObj = loadedExtensions.get(extensionItem);
                    // An instance already kept, for example from an earlier initExts call, gets
                    // reInit only while its isExecReInit flag is still false.
                    if (extensionObj != null && !extensionObj.isExecReInit) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 11));
                        extensionObj.reInit(AppEnvironment.getInstance().getApplication());
                    }
                    // 已加载的扩展处理后结束整个二次初始化
                    return;
                }

                // Throws for an unknown name, or when there is no accessible no-argument
                // constructor; the outer catch swallows it and the loop moves on to the next name.
                Class<?> extensionClazz = classLoader.loadClass(extensionItem);
                Object extensionObj = extensionClazz.newInstance();
                if (extensionObj == null) {
                    continue;
                }

                if (extensionObj instanceof Extension) {
                    Logger.warn(ByteStringDecoder.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 18));
                    ((Extension) extensionObj).isExecReInit = true;
                    ((Extension) extensionObj).reInit(AppEnvironment.getInstance().getApplication());
                    // Keeping the instance lets initExts later find this same object and run init
                    // on it, for example reInit here followed by init there.
                    loadedExtensions.put(extensionItem, ((Extension) extensionObj));
                    continue;
                }
                // 非 Extension 子类：反射调用其带 Context 参数的方法
                try {
                    String methodName = StringDecoder.decode(new byte[]{}, 189);
                    // getDeclaredMethod finds only methods declared by the class itself, not
                    // inherited ones; a missing method throws NoSuchMethodException, which is
                    // silently ignored.
                    Method initMethod = extensionClazz.getDeclaredMethod(methodName, Context.class);
                    if (initMethod != null) {
                        // Gets the environment's Context, whereas Extension subclasses receive the
                        // Application; a private method fails here because setAccessible is never
                        // called.
                        initMethod.invoke(extensionObj, AppEnvironment.getInstance().getContext());
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 初始化扩展类
     */
    public void init() {
        // Logs before the guard, so every call logs even after init has already run.
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 220), ByteStringDecoder.decode(new byte[]{}, 211) + extensionNames.toString());
        if (initialized) {
            return;
        }
        // The flag is set even if extensionNames is still empty, so calling init before the names
        // are loaded leaves later calls with nothing to do.
        initialized = true;
        for (String extensionItem : extensionNames) {
            initExts(extensionItem);
        }
    }

    /**
     * 用于保存已加载的扩展类
     */
    private HashMap<String, Extension> loadedExtensions = new HashMap<>();

    /**
     * 初始化单个扩展类
     *
     * @param clazzName 扩展类名
     */
    public void initExts(String clazzName) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 172), ByteStringDecoder.decode(new byte[]{}, 68) + clazzName);
        ClassLoader classLoader = ExtensionManager.class.getClassLoader();
        try {
            if (loadedExtensions.containsKey(clazzName)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 85) + clazzName);
                Extension extensionObj = loadedExtensions.get(clazzName);
                // Reuse path: after reInit kept an instance with isExecReInit true and isExecInit
                // false, this runs init on that same object once.
                if (extensionObj != null && !extensionObj.isExecInit) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 131));
                    extensionObj.init(AppEnvironment.getInstance().getApplication());
                }
                return;
            }

            // Throws for an unknown class name or one without an accessible no-argument
            // constructor; the outer catch prints the trace.
            Class<?> extensionClazz = classLoader.loadClass(clazzName);
            Object extensionObj = extensionClazz.newInstance();
            if (extensionObj == null) {
                return;
            }

            if (extensionObj instanceof Extension) {
                Logger.warn(ByteStringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 129));
                ((Extension) extensionObj).isExecInit = true;
                ((Extension) extensionObj).init(AppEnvironment.getInstance().getApplication());
                loadedExtensions.put(clazzName, ((Extension) extensionObj));
                return;
            }
            // 非 Extension 子类：反射调用其带 Context 参数的方法
            try {
                // Non-Extension classes are never kept, so each call for the same name creates a
                // fresh instance and invokes the method again.
                String methodName = ByteStringDecoder.decode(new byte[]{}, 188);
                Method initMethod = extensionClazz.getDeclaredMethod(methodName, Context.class);
                if (initMethod != null) {
                    initMethod.invoke(extensionObj, AppEnvironment.getInstance().getContext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 生命周期监听器
     */
    private final ArrayList<LifeCycleListener> listeners = new ArrayList<>();

    /**
     * 支付结果监听
     */
    private PayResultListener payResultListener = null;

    /**
     * 设置支付结果监听
     *
     * @param payResultListener payResultListener
     */
    public void setOnPayResult(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * 支付回调
     *
     * @param statusCode   状态码
     * @param thirdTradeId 交易号
     */
    public void onPayResult(int statusCode, long thirdTradeId) {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        PayResultListener listener = this.payResultListener;
        if (listener != null) {
            listener.onResult(statusCode, thirdTradeId);
        }
    }


    /**
     * ApplicationAttachBaseContext
     *
     * @param application application
     */
    public void applicationAttachBaseContext(Application application) {
        Logger.info(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 136));
        // Names must be loaded before reInit, which iterates them; listeners get the attach event
        // only afterwards.
        loadExtensionNames(application);
        reInit();
        // Listeners run in registration order, null entries are skipped, and any listener added
        // after this point misses this event.
        for (LifeCycleListener lifeCycleListener : listeners) {
            if (lifeCycleListener != null) {
                lifeCycleListener.onAttachBaseContext(application);
            }
        }
    }


    /**
     * ApplicationOnCreate
     *
     * @param application application
     */
    public void applicationOnCreate(Application application) {
        Logger.info(ByteStringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 85));
        // Same dispatch as the attach event: registration order, null entries skipped.
        for (LifeCycleListener lifeCycleListener : listeners) {
            if (lifeCycleListener != null) {
                lifeCycleListener.onApplicationCreate(application);
            }
        }
    }

    /**
     * ActivityOnCreate
     *
     * @param activity activity
     */
    public void activityOnCreate(Activity activity) {
        for (LifeCycleListener lifeCycleListener : listeners) {
            if (lifeCycleListener != null) {
                lifeCycleListener.onActivityCreate(activity);
            }
        }
    }

    /**
     * ActivityOnPause
     *
     * @param activity activity
     */
    public void activityOnPause(Activity activity) {
        for (LifeCycleListener lifeCycleListener : listeners) {
            if (lifeCycleListener != null) {
                lifeCycleListener.onActivityPause(activity);
            }
        }
    }

    /**
     * ActivityOnResume
     *
     * @param activity activity
     */
    public void activityOnResume(Activity activity) {
        for (LifeCycleListener lifeCycleListener : listeners) {
            if (lifeCycleListener != null) {
                lifeCycleListener.onActivityResume(activity);
            }
        }
    }


    /**
     * 添加生命周期监听器
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        // Accepts null and duplicates; a listener added twice receives each event twice.
        listeners.add(listener);
    }


    /**
     * Each callback is fired by the manager method of the same event, for every listener
     * registered at that moment.
     */
    public interface LifeCycleListener {
        void onApplicationCreate(Application application);

        void onAttachBaseContext(Application application);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityCreate(Activity activity);

    }

    /**
     * Receives the status code and trade id passed to onPayResult unchanged.
     */
    public interface PayResultListener {
        void onResult(int statusCode, long thirdTradeId);
    }


}
