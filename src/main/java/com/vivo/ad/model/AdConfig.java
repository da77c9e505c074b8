/*
 * Turns one server JSON object describing an ad's display and interaction settings into a fixed
 * set of values. Everything is read in the constructor and then only exposed through getters,
 * since nothing here changes a field afterwards. Plain numbers are copied as they come, and a few
 * flags become booleans only when the value is exactly 1. Nested parts are rebuilt into a
 * ButtonStyle, a map of ECommerce entries by target type, a raw trigger-action map and a list of
 * retention pop-up styles. A nested part that is absent leaves its field null, not empty, so
 * callers must check for null.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Description: <广告的展示与交互配置><br>
 */
public class AdConfig implements Serializable {

    private int showActiveReminder;
    private int activeReminderInterval;
    private int clickableCtl;
    private String installText;
    private boolean transDld;
    /**
     * Java serialization of this config also writes this object, so ButtonStyle and ECommerce must
     * be serializable for the whole config to be written out.
     */
    private ButtonStyle buttonStyle;
    /**
     * Values are whatever org.json holds under each key (numbers, strings, nested objects), stored
     * without conversion; null when the source has no trigAction object.
     */
    private Map<String, Object> trigActionMap;
    /**
     * Keyed by each entry's target type; it stays null when the source has no eCommerce array, and
     * it becomes an empty map for an empty array.
     */
    private HashMap<Integer, ECommerce> eCommerceList;
    private int inAdPage;
    private int notInAdPage;
    /**
     * Null when clickRewardStyle is absent; otherwise it keeps the array's order, minus any
     * element that is not an object.
     */
    private List<RetentionPopWinStyleConfig> clickRewardStyleList;

    /**
     * Reads every key from the same source object. Fields declared further down the class are
     * assigned here too, so a new key needs both a field and a line here. Keys read with a third
     * argument get that value as their default, e.g. iconRequestInterval falls back to 5 and
     * incentiveVideoGetRewardSec to 30.
     */
    public AdConfig(JSONObject source) {
        showActiveReminder = JsonParserUtil.getInt("showActiveReminder", source);
        activeReminderInterval = JsonParserUtil.getInt("activeReminderInterval", source);
        clickableCtl = JsonParserUtil.getInt("clickableCtl", source);
        installText = JsonParserUtil.getString("installText", source);
        // Only the exact value 1 turns this on; 0, 2 or a missing key all give false.
        transDld = JsonParserUtil.getInt("transDld", source) == 1;
        // The -1 passed here lets callers tell a missing key apart from a switch sent as 0.
        autoDownloadCtl = JsonParserUtil.getInt("autoDownloadCtl", source, -1);
        boxTitle = JsonParserUtil.getString("boxTitle", source);
        adCacheEffectiveTime = JsonParserUtil.getLong("adCacheEffectiveTime", source);
        iconRequestInterval = JsonParserUtil.getInt("iconRequestInterval", source, 5);
        JSONObject style = JsonParserUtil.getObject("buttonStyle", source);
        // The button style is built only when a buttonStyle object is present; otherwise the
        // getter returns null.
        buttonStyle = style == null ? null : new ButtonStyle(style);
        JSONArray commerces = JsonParserUtil.getJSONArray("eCommerce", source);
        if (commerces != null) {
            eCommerceList = new HashMap<>();
            for (int i = 0; i < commerces.length(); i++) {
                // optJSONObject yields null for elements that are not JSON objects, so such
                // entries are skipped instead of failing the whole parse.
                JSONObject item = commerces.optJSONObject(i);
                if (item != null) {
                    ECommerce eCommerce = new ECommerce(item);
                    // Entries with the same target type collide and the later one wins, e.g. types
                    // [1, 2, 1] leave two entries, with the third item under key 1.
                    eCommerceList.put(eCommerce.getTargetType(), eCommerce);
                }
            }
        }
        JSONObject actions = JsonParserUtil.getObject("trigAction", source);
        if (actions != null) {
            trigActionMap = new HashMap<>();
            for (Iterator<String> keys = actions.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt returns the raw value, so nested objects and arrays land in the map as
                // org.json objects, not as converted Java collections.
                trigActionMap.put(key, actions.opt(key));
            }
        }
        inAdPage = JsonParserUtil.getInt("inAdPage", source);
        notInAdPage = JsonParserUtil.getInt("notInAdPage", source);
        interstitialStyle = JsonParserUtil.getInt("interstitialStyle", source);
        // Defaults to 1 rather than 0 when the key is missing.
        monetVideoPlayType = JsonParserUtil.getInt("monetVideoPlayType", source, 1);
        activityControl = JsonParserUtil.getInt("activityControl", source);
        JSONArray styles = JsonParserUtil.getJSONArray("clickRewardStyle", source);
        if (styles != null) {
            clickRewardStyleList = new ArrayList<>();
            for (int i = 0; i < styles.length(); i++) {
                JSONObject item = styles.optJSONObject(i);
                if (item != null) {
                    clickRewardStyleList.add(new RetentionPopWinStyleConfig(item));
                }
            }
        }
        incentiveVideoGetRewardSec = JsonParserUtil.getInt("incentiveVideoGetRewardSec", source, 30);
        showCloseBtnCountDownSec = JsonParserUtil.getInt("showCloseBtnCountDownSec", source);
        activityControl = JsonParserUtil.getInt("activityControl", source);
        clickRewardStyleType = JsonParserUtil.getInt("clickRewardStyleType", source);
        showContentIncentiveAdType = JsonParserUtil.getInt("showContentIncentiveAdType", source);
        spRenderType = JsonParserUtil.getInt("spRenderType", source);
        playPercentCloseBtn = JsonParserUtil.getInt("playPercentCloseBtn", source, 80);
        // Clamped to at least 1: a server value of 0 or -3 becomes 1, a missing key gives the
        // default 5, and 8 stays 8.
        videoLoadCloseBtn = Math.max(1, JsonParserUtil.getInt("videoLoadCloseBtn", source, 5));
        playEndInteraction = JsonParserUtil.getInt("playEndInteraction", source);
        h5CloseBtnDelayShowTime = JsonParserUtil.getInt("h5CloseBtnDelayShowTime", source);
        // As with transDld, only exactly 1 means true.
        triggerClickAfterSlide = JsonParserUtil.getInt("triggerClickAfterSlide", source) == 1;
    }

    public int getShowActiveReminder() {
        return showActiveReminder;
    }

    public int getActiveReminderInterval() {
        return activeReminderInterval;
    }

    /**
     * 各区域能否点击的开关位（第n位为1时第n区可点）
     */
    public int getClickableCtl() {
        return clickableCtl;
    }

    /**
     * 按钮文案，未下发时由调用方按广告类型决定
     */
    public String getInstallText() {
        return installText;
    }

    /**
     * 是否转由第三方下载
     */
    public boolean isTransDld() {
        return transDld;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    /**
     * 点击方式（TriggerAction的type）到上报用的触发类型
     */
    public Map<String, Object> getTrigActionMap() {
        return trigActionMap;
    }

    /**
     * 电商角标配置，按展示位置（targetType）
     */
    public HashMap<Integer, ECommerce> getECommerceList() {
        return eCommerceList;
    }

    /**
     * Declared here rather than with the other fields, but still assigned in the constructor; the
     * same holds for the later field groups.
     */
    private int autoDownloadCtl;

    /**
     * 点击后是否自动下载的开关位（二进制从低位起：1 落地卡片，2 落地卡片按钮），未下发为-1
     */
    public int getAutoDownloadCtl() {
        return autoDownloadCtl;
    }

    /**
     * 在广告页内是否接收应用商店的下载安装状态
     */
    public int getInAdPage() {
        return inAdPage;
    }

    /**
     * 离开广告页后是否接收应用商店的下载安装状态
     */
    public int getNotInAdPage() {
        return notInAdPage;
    }

    /**
     * 点击奖励挽留弹窗的样式
     */
    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        return clickRewardStyleList;
    }

    private String boxTitle;
    private long adCacheEffectiveTime;
    private int iconRequestInterval;

    /**
     * 退出悬浮广告的标题，未下发为空
     */
    public String getBoxTitle() {
        return boxTitle;
    }

    /**
     * 退出悬浮广告的缓存有效时间（秒），未下发为0
     */
    public long getAdCacheEffectiveTime() {
        return adCacheEffectiveTime;
    }

    /**
     * 悬浮icon刷新广告的间隔（秒），未下发时取最短的5秒
     */
    public int getIconRequestInterval() {
        return iconRequestInterval;
    }

    /** 插屏关闭按钮样式：0 原样式，1 底部关闭 */
    private int interstitialStyle;
    /** 视频播放方式：1 直接播放，2 非WiFi先给预览图 */
    private int monetVideoPlayType;
    /** 页面控制位，第3位为1时视频中途可直接关闭 */
    private int activityControl;

    public int getInterstitialStyle() {
        return interstitialStyle;
    }

    public int getMonetVideoPlayType() {
        return monetVideoPlayType;
    }

    private int incentiveVideoGetRewardSec;
    private int showCloseBtnCountDownSec;

    /**
     * 激励视频播放多少秒后发奖，未下发为30
     */
    public int getIncentiveVideoGetRewardSec() {
        return incentiveVideoGetRewardSec;
    }

    /**
     * 激励视频播放多少秒后出现关闭按钮，未下发为0（立即出现）
     */
    public int getShowCloseBtnCountDownSec() {
        return showCloseBtnCountDownSec;
    }

    private int clickRewardStyleType;
    private int showContentIncentiveAdType;

    /**
     * 广告页的控制位（二进制从低位起，第2位：互动下载按钮显示安装文案）
     */
    public int getActivityControl() {
        return activityControl;
    }

    /**
     * 激励视频点击奖励的样式，1为关闭时弹挽留弹窗
     */
    public int getClickRewardStyleType() {
        return clickRewardStyleType;
    }

    /**
     * 内容激励广告的类型，1为内容激励
     */
    public int getShowContentIncentiveAdType() {
        return showContentIncentiveAdType;
    }

    private int spRenderType;

    /**
     * 开屏图片的渲染方式：0 标准尺寸裁剪铺满，1 非标准尺寸整图居中，2 非标准尺寸按宽铺满
     */
    public int getSpRenderType() {
        return spRenderType;
    }

    private int playPercentCloseBtn;
    private int videoLoadCloseBtn;
    private int playEndInteraction;
    private int h5CloseBtnDelayShowTime;
    private boolean triggerClickAfterSlide;

    /**
     * 关闭按钮在视频播放到的百分比时出现
     */
    public int getPlayPercentCloseBtn() {
        return playPercentCloseBtn;
    }

    /**
     * 视频卡顿时每隔几秒检查一次是否出现关闭按钮
     */
    public int getVideoLoadCloseBtn() {
        return videoLoadCloseBtn;
    }

    /**
     * 播放结束后的交互，2为关闭前弹窗确认
     */
    public int getPlayEndInteraction() {
        return playEndInteraction;
    }

    /**
     * 网页结束页的关闭按钮延迟出现的秒数
     */
    public int getH5CloseBtnDelayShowTime() {
        return h5CloseBtnDelayShowTime;
    }

    /**
     * 滑动之后是否触发点击
     */
    public boolean isTriggerClickAfterSlide() {
        return triggerClickAfterSlide;
    }
}
