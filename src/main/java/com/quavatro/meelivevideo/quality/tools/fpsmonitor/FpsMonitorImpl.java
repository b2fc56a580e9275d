/*
 * Samples frame rate. startMonitor checks the config and makes sure reallyStartMonitor runs on the
 * main thread, where it starts a FrameCounter and a Timer that runs an FpsTrackTask built from the
 * listener and the counter. stopMonitor cancels pending starts, the timer and the counter, and
 * isWorking guards against starting twice.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps.FpsTrackTask;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps.FrameCounter;

import java.util.Timer;

public class FpsMonitorImpl {

    private FrameCounter mFrameCounter;

    private Timer mTimer;
    private FpsTrackTask mTask;

    public static final long ONE_SECOND = 1000;

    private boolean isWorking;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void startMonitor(final FpsConfig config, final FpsMonitorListener listener){
        if(config == null) {
            return;
        }
        if(config.delay < 0) {
            return;
        }
        if(isWorking) {
            return;
        }
        // Choreographer.getInstance() belongs to the calling looper thread, so the counter is
        // started on the main thread. A call from any other thread, or with a positive delay, goes
        // through the main handler instead.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()
                && config.delay == 0) {
            reallyStartMonitor(listener);
        } else {
            Handler h = mMainHandler;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reallyStartMonitor(listener);
                }
            }, config.delay);
        }
    }

    public static class FpsConfig {

        // 延时
        public long delay;
        public long period;
    }

    public interface FpsMonitorListener {
        void onResult(final int fps);
    }

    private void reallyStartMonitor(FpsMonitorListener listener) {
        // isWorking is set only here, so a second start that was queued before the first one ran
        // reaches this point and is dropped.
        if(isWorking) {
            return;
        }
        if(mFrameCounter == null) {
            mFrameCounter = new FrameCounter();
        }
        if(mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTask = new FpsTrackTask(listener, mFrameCounter);
        mFrameCounter.run();
        // The task first runs one second after start and then every second, on the timer's own
        // thread.
        mTimer.schedule(mTask, ONE_SECOND, ONE_SECOND);
        isWorking = true;
    }

    public void stopMonitor() {
        // This runs before the isWorking check so that a start still waiting in the handler is
        // dropped even when monitoring never began.
        mMainHandler.removeCallbacksAndMessages(null);
        if(!isWorking) {
            return;
        }
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mFrameCounter != null) {
            mFrameCounter.stop();
            mFrameCounter = null;
        }
        if(mTask != null) {
            mTask = null;
        }
        isWorking = false;
    }

    public boolean isWorking() {
        return isWorking;
    }
}
