/*
 * Sets up the game's single screen and uses it as the host for ad views. onCreate builds an empty
 * full-screen FrameLayout, reads the media ID and splash position ID from manifest meta-data,
 * opens the splash ad and then initialises the ad SDK. It then starts account login, the update
 * check, popups and a config fetch. Every lifecycle callback is passed to
 * GameApplication.LIFECYCLE. As AdHostContainer, ad views are stacked into that frame. As
 * AccountListener, only the login's openId is kept.
 */
package com.ex.smmfg.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

import account.AccountManager;
import app.ad.host.AdData;
import app.ad.host.AdHostContainer;
import app.ad.host.SdkInitParam;
import app.ad.platform.manager.AdManager;
import app.popup.PopupManager;
import app.remoteconfig2.ConfigManager;
import app.update.dialog.UpdateChecker;
import sdk.core.base.event.api.callback.listener.AccountListener;
import sdk.core.base.event.util.MetaDataReader;

/**
 * Description: <游戏主界面，也是广告容器><br>
 */
public class GameActivity extends Activity implements AdHostContainer, AccountListener {

    /** 广告的媒体ID与开屏广告位（AndroidManifest 的 meta-data） */
    public static final String META_AD_MEDIA_ID = "AD_MEDIA_ID";
    public static final String META_AD_SPLASH_POS_ID = "AD_SPLASH_POS_ID";

    private FrameLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is assigned and shown before any ad call, so addADView always has a non-null
        // container to add into.
        screen = new FrameLayout(this);
        setContentView(screen);
        GameApplication.LIFECYCLE.onActivityCreate(this);
        String mediaId = MetaDataReader.readMetaData(this, META_AD_MEDIA_ID);
        String splashPosId = MetaDataReader.readMetaData(this, META_AD_SPLASH_POS_ID);
        HashMap<String, String> splash = new HashMap<>();
        // The same splash position ID fills both the key and the slot ID of the request, and the
        // media ID is its app ID.
        splash.put(AdData.KEY_KEY, splashPosId);
        splash.put(AdData.KEY_SLOT_ID, splashPosId);
        splash.put(AdData.KEY_APP_ID, mediaId);
        // The splash is requested before initSDK on the next line, and with a null second
        // argument.
        AdManager.getInstance().openSplash(new AdData(splash), null);
        AdManager.getInstance().initSDK(new SdkInitParam(mediaId));
        // The activity is passed twice: once as the context and once as the listener that receives
        // the login callbacks below.
        AccountManager.getInstance().login(this, this);
        UpdateChecker.getInstance().checkUpdate(false);
        // Popups are chosen from the config as it stands before the fetch on the next line, so a
        // fresh fetch only affects later calls.
        PopupManager.getInstance().showNext(ConfigManager.getConfig().toString());
        ConfigManager.getConfig().fetch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameApplication.LIFECYCLE.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameApplication.LIFECYCLE.onActivityPause(this);
    }

    @Override
    public void onBackPressed() {
        // When the ad manager reports that it consumed the back press (for example, an ad is
        // closing), the activity is not finished.
        if (AdManager.getInstance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameApplication.LIFECYCLE.onActivityNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameApplication.LIFECYCLE.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onVivoAccountLogin(String name, String openId, String token) {
        // Only the openId is stored; the name and token are dropped.
        AccountManager.getInstance().setOpenId(openId);
    }

    @Override
    public void onVivoAccountLoginCancel() {
    }

    @Override
    public void onVivoAccountLogout(int code) {
    }

    @Override
    public void addADView(View view, String position) {
        // Each view is added after the ones before it, so in the FrameLayout the latest ad view
        // draws on top.
        screen.addView(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
