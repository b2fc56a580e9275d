package com.galleza.lovepiggy;

public class StatInfo {
    /**
     * The literals "stat" and "uid" stay fixed if these fields are renamed.
     */
    @MediaDescriptionCompatApi21(cancel = "stat")
    public String stat;

    @MediaDescriptionCompatApi21(cancel = "uid")
    public int uid;
}
