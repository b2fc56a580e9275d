/*
 * Holds a shared SyncKey constant named RESUME_TOKEN.
 */
package com.galleza.lovepiggy;

public final class SyncKeys {
    public static final SyncKey RESUME_TOKEN = new SyncKey("RESUME_TOKEN");
}
