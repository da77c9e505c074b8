/*
 * Deeplink subtype; parsing is the same as in Deeplink.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * Description: <唤起快应用的deeplink><br>
 */
public class RpkDeeplink extends Deeplink {

    public RpkDeeplink(JSONObject source) {
        super(source);
    }
}
