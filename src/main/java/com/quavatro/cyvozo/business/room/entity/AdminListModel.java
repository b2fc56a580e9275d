package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * A room's admin (or super admin) list (App/api/user/manager/list, super_manager/list), with the
 * most admins the room may have.
 */
public class AdminListModel extends BaseModel {
    public String limit_count;
    public ArrayList<RoomAdminModel> manager;
}
