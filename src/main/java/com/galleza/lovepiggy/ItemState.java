/*
 * Immutable record of a status, title and mode; a status of 0 means no status.
 */
package com.galleza.lovepiggy;

public class ItemState {
    public final int status;

    public final String title;

    public final String mode;

    public ItemState(int status, String title, String mode) {
        this.status = status;
        this.title = title;
        this.mode = mode;
    }

    public boolean isLock() {
        // The literal comes first, so a null mode gives false instead of throwing.
        return "lock".equals(mode);
    }

    public boolean isClear() {
        return "clear".equals(mode);
    }

    public boolean isNoStatus() {
        return status == 0;
    }

}
