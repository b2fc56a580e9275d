package com.galleza.lovepiggy;

/**
 * An image to upload (UploadHelper.uploadImage): the local path of the file. The upload chain
 * points path at the processed copy it sends.
 */
public class ImageUploadRequest {

    public String path;

    public ImageUploadRequest(String path) {
        this.path = path;
    }
}
