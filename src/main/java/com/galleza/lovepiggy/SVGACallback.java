package com.galleza.lovepiggy;

/**
 * Play events of an SVGA view (pause, end of the last loop, each repeat, each frame). Every hook
 * does nothing by default, so a listener overrides only the ones it needs.
 */
public abstract class SVGACallback {

    public void onPause() {
    }

    public void onFinished() {
    }

    public void onRepeat() {
    }

    public void onStep(int frame, double percentage) {
    }
}
