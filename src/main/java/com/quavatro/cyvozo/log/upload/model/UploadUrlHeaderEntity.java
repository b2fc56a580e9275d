package com.quavatro.cyvozo.log.upload.model;

import java.util.LinkedHashMap;

/**
 * Headers the upload server asks to be sent with a file upload.
 */
public class UploadUrlHeaderEntity {

    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
