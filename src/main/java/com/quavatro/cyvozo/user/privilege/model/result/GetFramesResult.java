package com.quavatro.cyvozo.user.privilege.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 * The user's head frames, as returned by get_user_headframe (key head_frame).
 */
public class GetFramesResult extends BaseModel {
    public ArrayList<UserModel.HeadFrameInfo> head_frame;
}
