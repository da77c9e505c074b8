/*
 * One feedback reason parsed from JSON: its ID, name and description, plus an optional nested list
 * of sub-reasons in the same shape. Sub-reasons are parsed recursively through parseList, so a
 * tree of any depth is built from one array.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: <广告的一条反馈原因，可带下一级原因><br>
 */
public class ADFeedback implements Serializable {
    private final String id;
    private final String name;
    private final String desc;
    private final ArrayList<ADFeedback> children;

    public ADFeedback(JSONObject json) {
        id = JsonParserUtil.getString("id", json);
        name = JsonParserUtil.getString("name", json);
        desc = JsonParserUtil.getString("desc", json);
        // Recursion ends at a reason whose "children" array is missing or empty, where children
        // stays null.
        children = parseList(JsonParserUtil.getJSONArray("children", json));
    }

    /**
     * @return 数组中的反馈原因，数组为空时为null
     */
    public static ArrayList<ADFeedback> parseList(JSONArray array) {
        // A null or empty array gives null, not an empty list, so callers must check for null.
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<ADFeedback> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped. An array of only such entries
            // therefore yields an empty list, not null.
            if (item != null) {
                list.add(new ADFeedback(item));
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<ADFeedback> getChildren() {
        return children;
    }
}
