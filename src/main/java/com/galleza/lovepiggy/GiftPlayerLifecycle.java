package com.galleza.lovepiggy;

/**
 * The life of the full-screen gift player, as the room's gift queue ({@link sendQueue}) hands it on.
 */
public interface GiftPlayerLifecycle {
    void onStart();

    void onPause();

    void onStop();

    void onDestroy();
}
