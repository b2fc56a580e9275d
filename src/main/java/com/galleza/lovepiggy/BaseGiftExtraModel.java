/*
 * Plain data holder for a gift extra: an integer type, a zip URL and its md5, plus a debugging
 * toString.
 */
package com.galleza.lovepiggy;

public class BaseGiftExtraModel {

    public int type;
    public String zip_url;
    public String md5;

    @Override
    public String toString() {
        return "BaseGiftExtraModel{" +
                "type=" + type +
                ", zip_url='" + zip_url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
