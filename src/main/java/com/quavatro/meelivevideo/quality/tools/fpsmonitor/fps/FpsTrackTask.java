package com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps;

import com.quavatro.meelivevideo.quality.tools.fpsmonitor.FpsMonitorImpl;

import java.util.TimerTask;

/**
 * Run once a second: the frames counted since the last run are the fps, handed to the listener; the
 * count starts again.
 */
public class FpsTrackTask extends TimerTask {
    private final FpsMonitorImpl.FpsMonitorListener listener;
    private final FrameCounter counter;

    public FpsTrackTask(FpsMonitorImpl.FpsMonitorListener listener, FrameCounter counter) {
        this.listener = listener;
        this.counter = counter;
    }

    @Override
    public void run() {
        int fps = counter.getFrameCount();
        counter.resetFrameCount();
        if (listener != null) {
            listener.onResult(fps);
        }
    }
}
