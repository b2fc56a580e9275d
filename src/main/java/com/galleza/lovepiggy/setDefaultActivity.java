/*
 * Mutable holder of a code, timestamp, name and title, all set by the constructor and public for
 * later change.
 */
package com.galleza.lovepiggy;

public class setDefaultActivity {


    public int code;
    public long timestamp;
    public String name;
    public String title;

    public setDefaultActivity(int code, long timestamp, String name, String title) {
        this.code = code;
        this.timestamp = timestamp;
        this.name = name;
        this.title = title;
    }
}
