/*
 * Plain holder of three public string fields, each starting empty.
 */
package com.galleza.lovepiggy;

public class MediaSessionCompatApi24$Callback {
    public String cancel = "";
    public String cancelAll = "";
    public String GiftWishUploadImageAdapter = "";
}
