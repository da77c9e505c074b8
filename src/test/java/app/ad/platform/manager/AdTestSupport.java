/*
 * Shared helpers for the agent tests. They reset AdSdkManager's init flag by reflection, store
 * strategies with or without vivo positions in StrategyManager, build AdData, and find the host
 * screen layer. They also register an Ad with its format wrap the way a load would, and pull the
 * SDK listener a wrap holds so that tests can fire its callbacks.
 */
package app.ad.platform.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.ex.smmfg.vivo.GameActivity;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.ad.host.AdData;
import app.ad.view.util.AdSdkManager;

/**
 * Description: <广告代理测试共用：SDK状态、策略、广告参数、格式包装的回调><br>
 */
final class AdTestSupport {

    private AdTestSupport() {
    }

    /** AdSdkManager 是单例，跨测试保留初始化状态：回到未初始化 */
    static void sdkNotInited() throws Exception {
        // The field is found by its private name "initSuccess" on the singleton, so a rename
        // breaks this reflection.
        Field field = AdSdkManager.class.getDeclaredField("initSuccess");
        field.setAccessible(true);
        field.set(AdSdkManager.getInstance(), false);
    }

    /**
     * 策略里给广告位配上vivo广告源。策略解析按隐藏的键名读服务器的回答，读不到策略；这里照 PositionHelper 读的样子存入，
     * 格式包装就会在工作线程去请求vivo的广告（请求停在 AdHttpExecutor 的隐藏参数上，失败交主线程处理，测试不让主线程空转就不会到）
     */
    static void strategyWithVivoPositions(String... posIds) throws JSONException {
        // Builds {"positions": {posId: [{sourceType, posId, priority}]}}, one entry per id; for
        // example, "queued" maps to vivo position "vivo-queued" with priority 1.
        JSONObject positions = new JSONObject();
        for (String posId : posIds) {
            positions.put(posId, new JSONArray().put(new JSONObject()
                    .put("sourceType", ParserField.MediaSource.VIVO).put("posId", "vivo-" + posId).put("priority", 1)));
        }
        StrategyManager.getInstance().save(new JSONObject().put("positions", positions));
    }

    static void noPositions() {
        // Saving an empty object leaves the strategy without any positions.
        StrategyManager.getInstance().save(new JSONObject());
    }

    /** 宿主容器放广告视图的那层 */
    static ViewGroup screenOf(GameActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** 游戏启动，策略中没有广告位 */
    static GameActivity startGame() {
        noPositions();
        // The strategy is emptied before the activity starts, so startup finds no positions.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    static AdData adData(String posId) {
        HashMap<String, String> params = new HashMap<>();
        // Key and slot id are both the position id, and every ad gets id "9", so tests look it up
        // or close it by 9.
        params.put(AdData.KEY_KEY, posId);
        params.put(AdData.KEY_SLOT_ID, posId);
        params.put(AdData.KEY_ID, "9");
        return new AdData(params);
    }

    /** 代理为这条广告建好格式包装、记下它，如同已发出加载（加载停在隐藏的策略键名上，由测试从包装的回调接着走） */
    static <W> BaseAgent<W>.Ad loading(BaseAgent<W> agent, AdData adData, Activity activity) {
        // The Ad is created as an inner instance of this agent and put in its map under the key,
        // so later opens, closes and callbacks find it.
        BaseAgent<W>.Ad ad = agent.new Ad(adData.getKey(), adData);
        agent.ads.put(ad.key, ad);
        // The wrap is built from AdParams for the slot id; no load request is sent here.
        ad.wrap = agent.createWrap(activity, new AdParams.Builder(adData.getSlotId()).build(), ad);
        return ad;
    }

    /** 格式包装收下的回调（包装里的字段），即它的广告就绪、关闭时要调的那个 */
    static <T> T listenerOf(Object wrap, Class<T> type) throws IllegalAccessException {
        // Walks from the wrap's class up through its superclasses and returns the first field
        // value of the wanted type. Fields of the most derived class are checked first.
        for (Class<?> c = wrap.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(wrap);
                if (type.isInstance(value)) {
                    return type.cast(value);
                }
            }
        }
        // The error is thrown when no field holds such a listener, and it names both the listener
        // type and the wrap class.
        throw new AssertionError("no " + type.getSimpleName() + " in " + wrap.getClass().getSimpleName());
    }
}
