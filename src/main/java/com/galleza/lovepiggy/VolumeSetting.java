/*
 * A plain holder of one int volume, starting at 50 until setVolume changes it.
 */
package com.galleza.lovepiggy;

/**
 * The playlist's music volume, 0 to 100.
 */
public class VolumeSetting {

    private int volume = 50;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
