package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the interactive-ad engine (com.wrapper.ZkViewSDK). The engine that plays an interactive scene is not
 * rebuilt: a scene file that can be read gives a plain full-size view, its load result and taps on it reach the
 * callback on the main thread, and pause, resume and mute are kept as the view's state.
 */
public class ZkViewSDK {

    public enum Event {
        CLICK
    }

    public interface ActionCallBack {
        void preLoadInfo(Map params, Map extras);

        void onLoadSuccess(Map params, String sceneId, int type, Map extras);

        void onLoadFailed(Map params, String sceneId, Map extras);

        void onSceneExpose(Map params, String sceneId, String scene, int type, Map extras);

        void onVideoStart(Map params, String sceneId, int type, int duration, Map extras);

        void onVideoProgress(Map params, String sceneId, int type, int position, int duration, Map extras);

        void onVideoPause(Map params, String sceneId, int type, int position, int duration, Map extras);

        void onVideoPlayEnd(Map params, String sceneId, int type, int position, int duration, Map extras);

        void doAdClick(Map params, String sceneId, Event event, int x, String area, int y, Map extras);

        void doAction(Map params, String sceneId, Event event, String action, int type, Map extras);

        void doOtherAction(Map params, String sceneId, Event event, int type, Map extras);
    }

    /** State of a loaded scene view. */
    private static class SceneState {
        boolean paused;
        boolean muted;
        boolean released;
    }

    private static volatile ZkViewSDK sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ZkViewSDK getInstance() {
        if (sInstance == null) {
            synchronized (ZkViewSDK.class) {
                if (sInstance == null) {
                    sInstance = new ZkViewSDK();
                }
            }
        }
        return sInstance;
    }

    public View loadFullView(Activity activity, Context appContext, final String scenePath, boolean autoPlay,
                             final Map params, int type, final Map extras, final ActionCallBack callBack) {
        File scene = scenePath == null ? null : new File(scenePath);
        if (scene == null || !scene.isFile() || !scene.canRead()) {
            if (callBack != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoadFailed(params, scenePath, extras);
                    }
                });
            }
            return null;
        }
        final SceneState state = new SceneState();
        state.paused = !autoPlay;
        FrameLayout view = new FrameLayout(activity);
        view.setTag(state);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !state.released && callBack != null) {
                    callBack.doAdClick(params, scenePath, Event.CLICK, (int) event.getX(), null,
                            (int) event.getY(), extras);
                }
                return true;
            }
        });
        if (callBack != null) {
            callBack.preLoadInfo(params, extras);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!state.released) {
                        callBack.onLoadSuccess(params, scenePath, type, extras);
                    }
                }
            });
        }
        return view;
    }

    public void setVideoMute(View view, boolean mute) {
        stateOf(view).muted = mute;
    }

    public void pause(View view) {
        stateOf(view).paused = true;
    }

    public void resume(View view) {
        stateOf(view).paused = false;
    }

    public void release(View view) {
        stateOf(view).released = true;
    }

    /** The state of a view this SDK loaded; for any other view (or none), a state that nothing reads. */
    private static SceneState stateOf(View view) {
        return view != null && view.getTag() instanceof SceneState ? (SceneState) view.getTag() : new SceneState();
    }
}
