package com.galleza.lovepiggy;

/**
 * The refresh state of a home list: which list (type) and whether its refresh has finished.
 */
public class HomeRefreshStateEvent {

    public final int type;
    public final boolean finished;

    public HomeRefreshStateEvent(int type, boolean finished) {
        this.type = type;
        this.finished = finished;
    }
}
