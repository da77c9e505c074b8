package com.ex.smmfg.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import account.AccountManager;
import app.ad.host.AdHostContainer;
import app.popup.PopupManager;
import app.remoteconfig2.ConfigManager;
import app.update.dialog.UpdateChecker;
import sdk.core.base.event.api.callback.listener.AccountListener;

/**
 * Description: <游戏主界面，也是广告容器><br>
 */
public class GameActivity extends Activity implements AdHostContainer, AccountListener {

    private FrameLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new FrameLayout(this);
        setContentView(screen);
        GameApplication.LIFECYCLE.onActivityCreate(this);
        AccountManager.getInstance().login(this, this);
        UpdateChecker.getInstance().checkUpdate(false);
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
        screen.addView(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
