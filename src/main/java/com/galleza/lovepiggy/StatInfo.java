package com.galleza.lovepiggy;

/**
 * Holds a stat string and a uid, mapped by SerializedKey.
 */
public class StatInfo {
    @SerializedKey(value = "stat")
    public String stat;

    @SerializedKey(value = "uid")
    public int uid;
}
