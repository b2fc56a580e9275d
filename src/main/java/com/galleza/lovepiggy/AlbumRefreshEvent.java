package com.galleza.lovepiggy;

/**
 * Bus event: the signed-in user's album changed; pages showing it reload it when asked to.
 */
public class AlbumRefreshEvent {

    private final boolean refresh;

    public AlbumRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean needRefresh() {
        return refresh;
    }
}
