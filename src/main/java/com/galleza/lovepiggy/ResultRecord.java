/*
 * Collects a tag, value, code, message and extra text through setters; with no getters, the fields
 * leave the object only through toString.
 */
package com.galleza.lovepiggy;

public class ResultRecord {
    private String tag;
    private String value;
    private int code;
    private String message;
    private String extra;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // The text comes from ToStringHelper, which is handed the whole record.
        return ToStringHelper.toString(this);
    }
}
