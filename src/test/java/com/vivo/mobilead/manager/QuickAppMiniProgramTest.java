/*
 * Checks the results the quick-app and WeChat mini-program helpers give under Robolectric.
 * RpkManager reports the quick-app platform at version code 0. WeChatUtil reports no mini-program
 * support and no installed WeChat, and refuses to send a launch request.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vivo.ad.model.AdMiniProgram;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the quick-app and mini-program paths compute here, where the names they look for are hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAppMiniProgramTest {

    /**
     * The quick-app platform's package name is hidden (empty): no installed app answers to it, so the platform
     * counts as missing (version 0) and a quick-app click falls back to the landing page.
     */
    @Test
    public void quickAppPlatformIsNotFound() {
        // Version code 0 is how a missing platform is reported.
        assertEquals(0, RpkManager.getInstance().getHybridPlatformInfo(RuntimeEnvironment.getApplication())
                .getPkgVersionCode());
    }

    /**
     * WeChatUtil checks for the WeChat SDK by a hidden class name (empty), which no class has, though the SDK is
     * on the class path: no API is made, mini programs are unsupported and a launch request is not sent.
     */
    @Test
    public void miniProgramNeedsTheSdkFoundByName() throws Exception {
        WeChatUtil weChat = new WeChatUtil(RuntimeEnvironment.getApplication());
        assertFalse(weChat.getWXAppSupportMiniProgram("wx-app"));
        assertFalse(weChat.isWXAppInstalled());
        // An empty JSON object gives an AdMiniProgram with no fields set, and sendReq still
        // returns false.
        assertFalse(weChat.sendReq(new AdMiniProgram(new JSONObject())));
    }
}
