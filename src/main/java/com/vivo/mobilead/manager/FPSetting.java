/*
 * Reads and writes the SDK's SharedPreferences file through the context held by VivoAdHelper,
 * giving each setting a default for when nothing was ever stored. Before the SDK has a context,
 * every read returns its default and every write is dropped.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Description: <广告SDK的本地设置（SharedPreferences）：服务器下发的开关、渠道与设备标识><br>
 */
public class FPSetting {

    private static final String SP_NAME = "ad_fp_setting";
    private static final String KEY_REQ_CTL = "req_ctl";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_IMEI = "generate_imei";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_VAID = "vaid";

    private static class Holder {
        private static final FPSetting INSTANCE = new FPSetting();
    }

    public static FPSetting getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences sp() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getInt(key, def);
    }

    private String getString(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }

    /**
     * 链路上报的开关位，未下发时全部打开
     */
    public int getReqCtl() {
        // -1 has every bit set in two's complement, so each on/off bit reads as on until the
        // server stores a value.
        return getInt(KEY_REQ_CTL, -1);
    }

    public String getChannel() {
        return getString(KEY_CHANNEL, "");
    }

    public String getOaid() {
        return getString(KEY_OAID, "");
    }

    public String getVaid() {
        return getString(KEY_VAID, "");
    }

    /**
     * 取不到IMEI时使用的本地生成标识，首次生成后保存
     */
    public synchronized String getGenerateIMEI() {
        // Produces 15 random decimal digits and stores them, so later calls return the same value.
        // The method is synchronized so two first calls cannot each make one. Without a context
        // the value is not stored, and each call makes a new one.
        String imei = getString(KEY_IMEI, "");
        if (imei.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 15; i++) {
                builder.append(random.nextInt(10));
            }
            imei = builder.toString();
            SharedPreferences sp = sp();
            if (sp != null) {
                sp.edit().putString(KEY_IMEI, imei).apply();
            }
        }
        return imei;
    }

    private static final String KEY_ICON_SHOW_INTERVAL = "icon_show_interval";

    /**
     * 悬浮icon关闭后到下次展示至少相隔的秒数，未下发为0
     */
    public int getIconShowInterval() {
        return getInt(KEY_ICON_SHOW_INTERVAL, 0);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply writes to disk in the background, but the new value is visible to the next
            // read at once.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    private static final String KEY_VIDEO_OPT = "video_opt_flag";

    /**
     * 视频优化开关：打开时激励视频就绪后即经缓存代理预加载视频，未下发时关闭
     */
    public boolean getVideoOptFlag() {
        // Only a stored 1 turns it on; 0, 2 or any other value reads as off.
        return getInt(KEY_VIDEO_OPT, 0) == 1;
    }

    /**
     * banner的轮播间隔（秒），接入方未设置时使用，未下发时30秒
     */
    public int getBannerRefreshSeconds() {
        return getInt("banner_refresh_seconds", 30);
    }
}
