/*
 * Builds a percent-encoded query from a map in its iteration order, and parses a url's query into
 * an insertion-ordered map. An empty map gives "". An opaque uri such as mailto: gives an empty
 * map, and a repeated name keeps its first value.
 */
package com.vivo.secboxsdk.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: <url查询参数与Map互转><br>
 */
public class UrlParams {

    public static String buildQuery(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
