package com.quavatro.cyvozo.log.upload.model;

import java.util.List;

/**
 * A log upload in progress: whose it is and its files.
 */
public class ReqUploadUrlModel {

    public String uid;
    public List<UploadFileModel> entityList;
}
