// Stand-in for the custom cocos2d-x build's embeddable engine view (not served by any registry).
// The engine and its renderer are not rebuilt: nothing is drawn, tasks for the GL thread run in
// order on one background thread, and an effect that is asked to play is reported complete at once
// through animComplete, so callers waiting for the end go on.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxView {
    protected ViewGroup mViewGroup;

    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private int height;
    private boolean paused;

    public Cocos2dxView(Context context, FrameLayout container, int height) {
        this.mViewGroup = container;
        this.height = height;
    }

    public void runOnGLThread(Runnable task) {
        if (!glThread.isShutdown()) {
            glThread.execute(task);
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void changeHeight(int height) {
        this.height = height;
    }

    public void setScreenHeight(int height) {
        this.height = height;
    }

    /** Plays the effect at path: with no engine it is reported complete at once. */
    public void setGiftEffectPath(final String path, List<SpineHeadEntity> heads) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                log("cocos2d-x engine is not available; effect not played: " + path);
                animComplete(path);
            }
        });
    }

    /** Called when an effect ends; subclasses override it. */
    public void animComplete(String animId) {
    }

    /** Called with engine log lines; subclasses override it. */
    public void log(String message) {
    }

    public void exitView() {
        doExitView();
    }

    public void doExitView() {
        glThread.shutdown();
        mViewGroup = null;
    }
}
