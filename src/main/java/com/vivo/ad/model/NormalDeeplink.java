/*
 * Deeplink subtype whose parsing is exactly that of Deeplink.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * Description: <唤起应用的deeplink><br>
 */
public class NormalDeeplink extends Deeplink {

    public NormalDeeplink(JSONObject source) {
        super(source);
    }
}
