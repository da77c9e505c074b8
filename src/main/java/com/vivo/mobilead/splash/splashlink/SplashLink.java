/*
 * Collects named values for one splash ad in a shared map, then, once a scheduled worker-thread
 * task runs, turns them into nested JSON and reports them. delayRunTask creates the map and
 * schedules SplashLinkTask; before that, putLink drops every value. After the task runs, the map
 * is cleared and nulled, so later values are dropped again. toLinkString builds a top-level object
 * from one start value plus init, load and show objects, and load nests two more objects built by
 * structureSdkLoadJson and structureDataLoadJson.
 */
package com.vivo.mobilead.splash.splashlink;

import shield.core.runtime.text.decoder.StringDecoder;
import shield.core.runtime.text.decoder.ByteStringDecoder;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashLink {

    /**
     * Null both before delayRunTask and after the report task has run, which is what turns putLink
     * into a no-op in those windows. A concurrent map is used because the task reads and clears it
     * on a worker thread while other threads may still call putLink.
     */
    private ConcurrentHashMap<String, Object> links;

    /**
     * Sent with the report; set by the caller before the task fires.
     */
    public int fetchTimeout;

    public ADItemData adItemData;

    /**
     * Used only when the task finishes, to remove this instance's task from SplashLinkManager.
     */
    public String taskKey;

    /**
     * Passed to WorkerThread.runOnWorkerThread together with the report task.
     */
    public static final long DEFAULTTIME = 10000L;


    public void delayRunTask() {
        // Only a call made while the map is null schedules a task, so repeated calls within one
        // cycle produce a single report.
        if (links == null) {
            links = new ConcurrentHashMap<String, Object>();
            WorkerThread.runOnWorkerThread(new SplashLinkTask(), DEFAULTTIME);
        }
    }

    public String toLinkString() {

        JSONObject resultJson = new JSONObject();
        // Copied to a local so the null check and the start lookup use the same map even if the
        // task nulls the field meanwhile; the structure methods read the field again and return
        // empty objects if it has become null.
        ConcurrentHashMap<String, Object> links = this.links;
        if (links == null) {
            return "";
        }
        // With org.json, putting a null value removes the key, so entries never recorded are left
        // out rather than written as null.
        try {
            resultJson.put(LinkConstant.START, links.get(LinkConstant.START));
            resultJson.put(LinkConstant.INIT, structureInitJson());
            resultJson.put(LinkConstant.LOAD, structureLoadJson());
            resultJson.put(LinkConstant.SHOW, structureShowJson());
        } catch (Exception e) {
            // Any failure, including a JSON error, gives an empty string, just as a missing map
            // does.
            return "";
        }
        return resultJson.toString();
    }


    public class SplashLinkTask extends SafeRunnable {

        @Override
        public void safelyRun() {
            // The string is built before the map is cleared below, so the report carries
            // everything put up to this point.
            ReportUtil.reportSplashAdLink(StringDecoder.decode(new byte[]{}, 247),
                    toLinkString(), fetchTimeout, adItemData);
            SplashLinkManager.getInstance().removeTask(taskKey);
            // Nulling after clearing makes later putLink calls drop their values and lets
            // delayRunTask start a new cycle.
            if (links != null) {
                links.clear();
                links = null;
            }
        }
    }


    // Returns the part after the separator, or the whole key if there is none.
    private String splitKey(String key) {
        // String.split treats its argument as a regular expression; a key that splits into three
        // parts yields only the second, and any text after a later separator is dropped.
        String[] arrayKeys = key.split(StringDecoder.decode(new byte[]{}, 62));
        return arrayKeys != null && arrayKeys.length > 1 ? arrayKeys[1] : key;
    }


    private JSONObject structureInitJson() throws JSONException {
        JSONObject initJson = new JSONObject();
        if (links == null) {
            return initJson;
        }
        // Each JSON name comes from splitKey applied to one decoded name, while the value is read
        // from the map under a separate decoded name, so the two need not match.
        initJson.put(splitKey(StringDecoder.decode(new byte[]{}, 44)),
                links.get(StringDecoder.decode(new byte[]{}, 137)));
        initJson.put(splitKey(StringDecoder.decode(new byte[]{}, 78)),
                links.get(StringDecoder.decode(new byte[]{}, 134)));
        initJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 194)),
                links.get(StringDecoder.decode(new byte[]{}, 85)));
        return initJson;
    }

    private JSONObject structureLoadJson() throws JSONException {
        JSONObject loadJson = new JSONObject();
        if (links == null) {
            return loadJson;
        }
        loadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 1)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 42)));
        loadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 9)),
                links.get(StringDecoder.decode(new byte[]{}, 129)));
        loadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 18)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 123)));
        loadJson.put(splitKey(StringDecoder.decode(new byte[]{}, 251)),
                links.get(StringDecoder.decode(new byte[]{}, 214)));
        // The two nested objects are rebuilt from the map on every call, not cached.
        loadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 172)), structureSdkLoadJson());
        loadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 91)), structureDataLoadJson());
        return loadJson;
    }


    private JSONObject structureShowJson() throws JSONException {
        JSONObject showJson = new JSONObject();
        if (links == null) {
            return showJson;
        }
        // Same pattern as the init section: the name is trimmed by splitKey and the value is
        // looked up under its own key.
        showJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 249)),
                links.get(StringDecoder.decode(new byte[]{}, 216)));
        showJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 246)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 190)));
        showJson.put(splitKey(StringDecoder.decode(new byte[]{}, 62)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 209)));
        showJson.put(splitKey(StringDecoder.decode(new byte[]{}, 129)),
                links.get(StringDecoder.decode(new byte[]{}, 122)));
        showJson.put(splitKey(StringDecoder.decode(new byte[]{}, 228)),
                links.get(StringDecoder.decode(new byte[]{}, 134)));
        showJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 167)),
                links.get(StringDecoder.decode(new byte[]{}, 168)));
        showJson.put(splitKey(StringDecoder.decode(new byte[]{}, 187)),
                links.get(StringDecoder.decode(new byte[]{}, 118)));
        showJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 150)),
                links.get(StringDecoder.decode(new byte[]{}, 154)));
        return showJson;
    }

    private JSONObject structureSdkLoadJson() throws JSONException {
        JSONObject sdkLoadJson = new JSONObject();
        if (links == null) {
            return sdkLoadJson;
        }
        sdkLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 166)),
                links.get(StringDecoder.decode(new byte[]{}, 19)));
        sdkLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 53)),
                links.get(StringDecoder.decode(new byte[]{}, 148)));
        return sdkLoadJson;

    }


    private JSONObject structureDataLoadJson() throws JSONException {
        JSONObject dataLoadJson = new JSONObject();
        if (links == null) {
            return dataLoadJson;
        }
        dataLoadJson.put(splitKey(StringDecoder.decode(new byte[]{}, 171)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 163)));
        dataLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 167)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 60)));
        dataLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 37)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 45)));
        dataLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 107)),
                links.get(ByteStringDecoder.decode(new byte[]{}, 214)));
        dataLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 3)),
                links.get(StringDecoder.decode(new byte[]{}, 185)));
        dataLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 238)),
                links.get(StringDecoder.decode(new byte[]{}, 145)));
        dataLoadJson.put(splitKey(ByteStringDecoder.decode(new byte[]{}, 72)),
                links.get(StringDecoder.decode(new byte[]{}, 28)));
        return dataLoadJson;
    }


    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException, so callers must
     * pass non-null arguments once the map exists.
     */
    public void putLink(String key, Object value) {
        ConcurrentHashMap<String, Object> links = this.links;
        if (links != null) {
            links.put(key, value);
        }
    }

    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public void setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

}
