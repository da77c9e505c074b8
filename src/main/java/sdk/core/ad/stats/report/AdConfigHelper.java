/*
 * Sends ad-request details and rate results as events through the event-reporting layer.
 * reportAdInfo and dispatchRequest first check a remote config switch through isSwitchOn and do
 * nothing unless it reads 1; reportRate skips that check. reportAdInfo runs on AdHandler with a
 * 1000 ms delay and merges the static reportCount into its payload. The other two methods start a
 * new thread and hand a map to EventReporter.handler, while the log line runs on the calling
 * thread.
 */
package sdk.core.ad.stats.report;

import android.text.TextUtils;

import com.config.ConfigStore;
import com.game.rate.config.RateConfig;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import sdk.core.base.app.activity.ActivityHolder;
import sdk.core.base.event.api.EventReporter;
import sdk.core.base.event.api.handler.ReportHandler;
import sdk.core.base.event.util.AdHandler;
import sdk.core.base.event.util.EventReportUtil;
import sdk.core.base.event.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

    public static HashMap<String,String> cache = new HashMap<>();
    /**
     * Shared static state: reportAdInfo sends it when it is nonzero and resets it to 0 after a
     * report completes.
     */
    public static int reportCount = 0;

    /**
     * 根据配置判断是否要上报，开关值为1时开启
     */
    private static boolean isSwitchOn(){
        String configData = ConfigStore.getConfig(StringDecoder.decodeString(new byte[]{}, 201));
        // An empty or missing config counts as "off".
        if(TextUtils.isEmpty(configData)){
            Logger.log(StringDecryptor.decryptString(new byte[]{}, 103),
                StringDecoder.decodeString(new byte[]{}, 206));
            return false;
        }
        try {
            JSONObject object = new JSONObject(configData);
            if (object.has(StringDecoder.decodeString(new byte[]{}, 198))){
                // getInt throws JSONException if the value is absent or not an integer, and the
                // catch below then yields false.
                int switchValue = object.getInt(StringDecoder.decodeString(new byte[]{}, 53));
                Logger.log(StringDecryptor.decryptString(new byte[]{}, 93),
                    StringDecoder.decodeString(new byte[]{}, 205) + switchValue);

                // Only the exact value 1 enables reporting; for example, 0 or 2 both return false.
                if (switchValue == 1){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求广告上报，延迟1秒执行
     */
    public static void reportAdInfo(final b adInfo){
        // The switch is read when the call is made, not when the delayed task runs.
        if (false == isSwitchOn()){
            return;
        }
        AdHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final HashMap map = new HashMap();
                    map.put(StringDecoder.decodeString(new byte[]{}, 149), adInfo.L());
                    map.put(StringDecryptor.decryptString(new byte[]{}, 202), "" + adInfo.n());
                    map.put(StringDecryptor.decryptString(new byte[]{}, 207), "" + adInfo.l());
                    // The flag from e0() picks one of two fixed strings as the value.
                    map.put(StringDecryptor.decryptString(new byte[]{}, 128), (adInfo.e0() ? StringDecryptor.decryptString(new byte[]{}, 159) : StringDecoder.decodeString(new byte[]{}, 94)));

                    // These optional fields share one try, so an error in any of them skips the
                    // remaining optional fields, but the report is still sent.
                    try {
                        if (adInfo.J() != null) {
                            w AdInfo = adInfo.J();
                            JSONObject jsonObject = new JSONObject(AdInfo.u());
                            String jsonValue = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 109));
                            map.put(StringDecoder.decodeString(new byte[]{}, 171), jsonValue);
                        }
                        if (adInfo.g() != null){
                            map.put(StringDecoder.decodeString(new byte[]{}, 231), adInfo.g().e());
                        }
                        if (adInfo.f() != null){
                            map.put(StringDecoder.decodeString(new byte[]{}, 90), adInfo.f().toString());
                        }
                    } catch(Exception e){}
                    if (reportCount != 0){
                        // This uses the same key expression as the f() entry, so a nonzero count
                        // replaces that value in the map.
                        map.put(StringDecoder.decodeString(new byte[]{}, 90), reportCount + "");
                    }
                    EventReportUtil.report(ActivityHolder.getInstance().getActivity(), StringDecryptor.decryptString(new byte[]{}, 220), map);

                    // Reached only if the report call returns normally; if anything above throws,
                    // the count is kept for the next report.
                    reportCount = 0;
                }catch (Exception e){
                    Logger.log( StringDecryptor.decryptString(new byte[]{}, 107),StringDecryptor.decryptString(new byte[]{}, 36));
                }

            }
        },1000L);
    }
    /**
     * 在子线程中通过上报处理器上报数据
     * @param data 上报数据
     */
    public static void dispatchRequest(final HashMap data){
        if (false == isSwitchOn()){
            return;
        }
        // The caller's map is handed to the thread without a copy, so changes the caller makes
        // after this call may reach the report.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReportHandler handler = EventReporter.handler;
                // If no handler is registered when the thread runs, the data is dropped and
                // nothing is retried.
                if (handler != null) {
                    handler.report(ActivityHolder.getInstance().getApplication(), StringDecryptor.decryptString(new byte[]{}, 245), data);
                }
            }
        }).start();
        // Runs on the calling thread and may be logged before the background report happens.
        Logger.log(StringDecryptor.decryptString(new byte[]{}, 122), StringDecoder.decodeString(new byte[]{}, 67) + data.toString());
    }

    /**
     * 在子线程中上报x5/x6结果及比率
     */
    public static void reportRate(final boolean x5Result, final boolean x6Result){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No switch check applies here. The rate values are read when the thread runs, not
                // when reportRate is called.
                if(EventReporter.handler != null) {
                    HashMap data = new HashMap();
                    // Each boolean is turned into one of two fixed strings.
                    data.put(StringDecryptor.decryptString(new byte[]{}, 95), x5Result ? StringDecoder.decodeString(new byte[]{}, 249) : StringDecoder.decodeString(new byte[]{}, 191));
                    data.put(StringDecryptor.decryptString(new byte[]{}, 181), x6Result ? StringDecoder.decodeString(new byte[]{}, 194) : StringDecryptor.decryptString(new byte[]{}, 79));
                    data.put(StringDecoder.decodeString(new byte[]{}, 143), "" + RateConfig.x5_rate);
                    data.put(StringDecryptor.decryptString(new byte[]{}, 32), "" + RateConfig.x6_rate);
                    EventReporter.handler.report(ActivityHolder.getInstance().getApplication(), StringDecoder.decodeString(new byte[]{}, 86), data);
                }
            }
        }).start();

        Logger.log(StringDecoder.decodeString(new byte[]{}, 150), StringDecoder.decodeString(new byte[]{}, 26) + x5Result + StringDecoder.decodeString(new byte[]{}, 123) + x6Result);
    }
}
