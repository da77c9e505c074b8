/*
 * Parses one permission entry into a title and description. Both fields are final, so each
 * instance keeps exactly what its JSON object contained.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <应用申请的一项权限：名称与说明><br>
 */
public class Permission implements Serializable {

    private final String title;
    private final String describe;

    public Permission(JSONObject source) {
        title = JsonParserUtil.getString("title", source);
        describe = JsonParserUtil.getString("describe", source);
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
