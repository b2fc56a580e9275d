package com.quavatro.cyvozo.log.upload.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * Answer of the upload token request (Uploadlog/api/upload/token): one entry per file.
 */
public class UploadUrlResultEntity extends BaseModel {

    public ArrayList<UploadUrlEntity> response = new ArrayList<>();
}
