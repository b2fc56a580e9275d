package com.galleza.lovepiggy;

/**
 * The life of a combo-gift presenter, as the room's gift queue ({@link sendQueue}) hands it on.
 */
public interface GiftPresenterLifecycle {
    void onStart();

    void onResume();

    void onStop();

    void onDestroy();
}
