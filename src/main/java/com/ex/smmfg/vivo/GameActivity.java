package com.ex.smmfg.vivo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.host.AdHostContainer;

/**
 * Description: <游戏主界面，也是广告容器><br>
 */
public class GameActivity extends Activity implements AdHostContainer {

    private FrameLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new FrameLayout(this);
        setContentView(screen);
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
