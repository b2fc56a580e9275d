/*
 * Declares loading track pages by page, id and previous page key, with cancellation per page.
 */
package com.galleza.lovepiggy;

public interface TrackLoader {

    void setMode(int mode, int defId);
    void setMode(int mode);

    void load(int page, int id, String lastPgKey, int count);

    void cancel(int page);
}
