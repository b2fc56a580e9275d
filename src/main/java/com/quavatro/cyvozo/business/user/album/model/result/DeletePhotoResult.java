package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 删除照片结果: only the envelope (dm_error, error_msg).
 */
public class DeletePhotoResult extends BaseModel {
}
