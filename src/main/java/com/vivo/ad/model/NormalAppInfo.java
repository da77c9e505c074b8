/*
 * Adds the fields a download ad needs on top of the shared app info parsed by AppAdInfo, reading
 * all of them from the same JSON object. The superclass constructor runs first on that source,
 * then each key here is copied as is. Only to2Google is turned into a boolean, and only for the
 * exact value 1. Nothing is set after construction, so the getters just return parsed values.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Description: <下载类广告的应用信息：在应用信息之上加下载地址、大小与预约包名><br>
 */
public class NormalAppInfo extends AppAdInfo {

    private String appointmentPackage;
    private String downloadUrl;
    private long size;
    private boolean to2Google;
    private String developer;
    private String versionName;
    private String privacyPolicyUrl;
    private List<String> permissions;

    /**
     * Fields declared further down (jumpH5, score, downloadCount, direction) are also filled here,
     * so adding a key means touching both the field list and this constructor.
     */
    public NormalAppInfo(JSONObject source) {
        super(source);
        appointmentPackage = JsonParserUtil.getString("appointmentPackage", source);
        downloadUrl = JsonParserUtil.getString("downloadUrl", source);
        size = JsonParserUtil.getLong("size", source);
        // Only the value 1 gives true; 0, any other number or a missing key means false.
        to2Google = JsonParserUtil.getInt("to2Google", source) == 1;
        jumpH5 = JsonParserUtil.getInt("jumpH5", source);
        developer = JsonParserUtil.getString("developer", source);
        versionName = JsonParserUtil.getString("versionName", source);
        privacyPolicyUrl = JsonParserUtil.getString("privacyPolicyUrl", source);
        permissions = JsonParserUtil.getStringArray("permissions", source);
        // Score is read with 0 as the default, so a missing score shows as 0 rather than failing
        // the parse.
        score = JsonParserUtil.getFloat("score", source, 0f);
        downloadCount = JsonParserUtil.getString("downloadCount", source);
        direction = JsonParserUtil.getInt("direction", source);
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    /**
     * 是否转到应用商店下载（不走SDK下载）
     */
    public boolean is2Google() {
        return to2Google;
    }

    /** 1：未安装时点击改为打开落地页 */
    private int jumpH5;

    public int getJumpH5() {
        return jumpH5;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    private float score;
    private String downloadCount;

    /**
     * 应用评分
     */
    public float getScore() {
        return score;
    }

    /**
     * 下载次数的文字（如"100万"），没有时为空
     */
    public String getDownloadCount() {
        return downloadCount;
    }

    private int direction;

    /**
     * 广告素材的横竖屏方向，0为不区分
     */
    public int getDirection() {
        return direction;
    }
}
