package com.quavatro.cyvozo.log.upload.model;

import java.util.LinkedHashMap;

/**
 * Form fields the upload server asks to be sent with a file upload.
 */
public class UploadUrlFormEntity {

    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
