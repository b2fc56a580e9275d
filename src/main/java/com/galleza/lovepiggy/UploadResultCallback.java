package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Hears the server's answer to the identity card images sent by {@link AuthUploader#submit}.
 */
public interface UploadResultCallback {
    void onUploadResult(ModelType<BaseModel> response);
}
