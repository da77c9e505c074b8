/*
 * Supplies extra crash-report data to the crash SDK by implementing ICrashClient, and gets its
 * inputs from another class through reflection. onGetCallbackInfo reads three static fields of
 * that class: a list of strings, a UMCrashCallback and a Context. Depending on which of three
 * category strings matches, it builds a JSON object from the list, calls a static method of the
 * same class with the Context, or asks the callback for text capped at 256 bytes. The other hooks
 * only log, pass the log file name to AnalyticsTracker, or return the given file unchanged.
 */
package app.crash.callback;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import sdk.core.base.event.logging.Logger;

import app.analytics.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashCallbackHandler implements ICrashClient {

    @Override
    public String onGetCallbackInfo(String category, boolean isJavaCrash) {
        // result stays null when the category matches none of the three branches, so an unknown
        // category yields null.
        String result = null;
        try {
            // 通过反射读取目标类的静态字段
            Class<?> targetClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 114));
            // Every field is read with get(null), so each must be static; a missing field or a
            // value of the wrong type throws into the outer catch, which returns null.
            Field listField = targetClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 0));
            listField.setAccessible(true);
            @SuppressWarnings("unchecked")
            ArrayList<String> infoList = (ArrayList<String>) listField.get(null);

            Field callbackField = targetClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 28));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = targetClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 210));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);

            // Because infoList.size() is called here, a null list throws into the outer catch and
            // the method returns null whatever the category.
            Logger.log(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 164) + infoList.size() + StringDecryptor.decryptString(new byte[]{}, 11) + callback + StringDecryptor.decryptString(new byte[]{}, 71) + context);

            if (StringDecoder.decode(new byte[]{}, 104).equals(category)) {
                try {
                    // An empty list leaves result null; otherwise the object holds the constant 0,
                    // a fixed string and an array with one single-key object per non-null element,
                    // so a list of three with one null gives an array of two.
                    if (infoList != null && infoList.size() > 0) {
                        JSONObject jsObj = new JSONObject();
                        jsObj.put(StringDecoder.decode(new byte[]{}, 254), 0);
                        jsObj.put(StringDecryptor.decryptString(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 168));

                        JSONArray infoArray = new JSONArray();
                        for (int i = 0; i < infoList.size(); i++) {
                            String element = infoList.get(i);
                            if (element == null) {
                                continue;
                            }
                            JSONObject infoObj = new JSONObject();
                            infoObj.put(StringDecryptor.decryptString(new byte[]{}, 15), element);
                            infoArray.put(infoObj);
                        }
                        jsObj.put(StringDecoder.decode(new byte[]{}, 49), infoArray);
                        result = jsObj.toString();
                        // Logging errors are swallowed so they cannot discard the result already
                        // built.
                        try {
                            Log.i(StringDecryptor.decryptString(new byte[]{}, 30), StringDecryptor.decryptString(new byte[]{}, 209) + result);
                        } catch (Throwable e) {
                        }
                    }
                } catch (Throwable t) {
                    // Any JSON failure in this branch returns null rather than a partly built
                    // result.
                    return null;
                }
            } else if (StringDecryptor.decryptString(new byte[]{}, 150).equals(category)) {
                // The method is found by name with a single Context parameter and invoked with a
                // null target, so it must be static; a non-String return fails the cast and lands
                // in the outer catch.
                Method infoMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 97), Context.class);
                infoMethod.setAccessible(true);
                result = (String) infoMethod.invoke(null, context);
                Logger.log(StringDecryptor.decryptString(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 203) + result);
            } else if (StringDecryptor.decryptString(new byte[]{}, 222).equals(category)) {
                if (callback != null) {
                    result = callback.onCallback();
                    // A null from the callback is returned at once, before the length check would
                    // call trim() on it.
                    if (result == null) {
                        return null;
                    }

                    int maxSize = 256;
                    // 这里我们限制256个byte
                    if (result.trim().getBytes().length > maxSize) {
                        result = UMCrashUtils.splitByByte(result, maxSize);
                    }
                } else {
                    return null;
                }
            }
        } catch (Throwable e) {
            // Any reflection, cast or invocation failure is printed and logged, and the SDK
            // receives null.
            e.printStackTrace();
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 139), StringDecryptor.decryptString(new byte[]{}, 26) + e);
            return null;
        }

        return result;
    }

    @Override
    public void onAddCrashStats(String typeName, int times, int hasUploadTimes) {
        Logger.log(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 121) + typeName + StringDecoder.decode(new byte[]{}, 42) + times + StringDecoder.decode(new byte[]{}, 106) + hasUploadTimes);
    }

    @Override
    public void onCrashRestarting(boolean isJavaCrash) {
        Logger.log(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 26) + isJavaCrash);
    }

    @Override
    public void onClientProcessLogGenerated(String processName, File logFile, String logType) {

    }

    @Override
    public void onLogGenerated(File fullDirPath, String logFileName) {
        // A null fullDirPath throws here; only the file name is passed on as the analytics event.
        Logger.log(StringDecryptor.decryptString(new byte[]{}, 244), StringDecryptor.decryptString(new byte[]{}, 209) + logFileName + StringDecoder.decode(new byte[]{}, 50) + fullDirPath.toString());
        AnalyticsTracker.logEvent(logFileName);
    }

    @Override
    public File onBeforeUploadLog(File filePath) {
        // Returning the same File means the log is uploaded unchanged.
        return filePath;
    }
}
