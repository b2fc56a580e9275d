/*
 * Counts screen refreshes by re-posting itself as a Choreographer frame callback on each frame
 * while running. The count is held in an AtomicInteger so other threads can read or reset it
 * between frames.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps;

import android.view.Choreographer;

import java.util.concurrent.atomic.AtomicInteger;

public class FrameCounter implements Choreographer.FrameCallback {
    private boolean isWorking;
    private AtomicInteger mFrameCount = new AtomicInteger();

    /**
     * Each call re-posts this callback, so counting continues frame after frame until stop clears
     * isWorking and removes the pending post.
     */
    public void doFrame(long frameTimeNanos) {
        synchronized (FrameCounter.class) {
            if (isWorking) {
                //每次回调都说明发生了一次屏幕刷新
                mFrameCount.incrementAndGet();
                //需要在此注册下一次回调
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    }

    /**
     * 开始
     */
    public void run() {
        if (!isWorking) {
            isWorking = true;
            mFrameCount.set(0);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (isWorking) {
            isWorking = false;
            Choreographer.getInstance().removeFrameCallback(this);
            // -1 marks a stopped counter, as distinct from 0 just after a start or reset.
            mFrameCount.set(-1);
        }
    }

    /**
     * 重置屏幕刷新
     */
    public void resetFrameCount() {
        mFrameCount.set(0);
    }

    /**
     * 获取此次刷新频率(用于Fps)
     */
    public int getFrameCount() {
        return mFrameCount.get();
    }

}
