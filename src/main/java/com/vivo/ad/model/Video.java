/*
 * Parses one video material from JSON: id, url, preview image, title, description, width, height
 * and an attribution value. All of these are read once in the constructor and only exposed through
 * getters. videoAttribution is declared further down but is set in the constructor too.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <视频素材><br>
 */
public class Video implements Serializable {

    private String videoId;
    private String videoUrl;
    private String previewImgUrl;
    private String title;
    private String desc;
    private int width;
    private int height;

    public Video(JSONObject source) {
        videoId = JsonParserUtil.getString("videoId", source);
        videoUrl = JsonParserUtil.getString("videoUrl", source);
        previewImgUrl = JsonParserUtil.getString("previewImgUrl", source);
        title = JsonParserUtil.getString("title", source);
        desc = JsonParserUtil.getString("desc", source);
        // Width and height are taken as given; nothing here checks that they are positive or that
        // they match the actual video.
        width = JsonParserUtil.getInt("width", source);
        height = JsonParserUtil.getInt("height", source);
        videoAttribution = JsonParserUtil.getInt("videoAttribution", source);
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** 视频有效播放的归因秒数，播过即算有效曝光，0为不限 */
    private int videoAttribution;

    public int getVideoAttribution() {
        return videoAttribution;
    }
}
