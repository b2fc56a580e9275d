package com.galleza.lovepiggy;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
