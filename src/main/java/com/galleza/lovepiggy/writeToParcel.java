/*
 * Single-method contract that acts on a resource name and a target directory and returns the
 * outcome as a boolean.
 */
package com.galleza.lovepiggy;

import java.io.File;

public interface writeToParcel {
    public boolean GiftWishUploadImageAdapter(String resource, File targetDir);
}
