/*
 * Keeps the current live room and the user's club permission in static fields and answers
 * permission questions from them. setPermission must run first: it stores both values, mirrors the
 * result into RoomPermissionController's admin, super admin and manager flags, and drops cached
 * admin data for the room's id. Until setPermission is called, or after clear, every answer that
 * depends on the permission model is false.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class ClubPermissionManager {

    public static String TAG = "ClubPermissionManager";
    private static ClubPermissionModel permissionModel;
    private static LiveModel liveModel;

    public static void setPermission(LiveModel model, ClubPermissionModel permission) {
        liveModel = model;
        permissionModel = permission;
        if (permission != null) {
            IKLog.i(TAG, "setPermission::" + permission.toString());
        } else {
            IKLog.i(TAG, "setPermission::null");
        }
        // 同步一下存在内存中的权限
        if (hasManagePermission()) {
            // A super manager gets the super admin flag and loses the manager flag, while any
            // other manager, including the live host, gets the manager flag, so exactly one of the
            // two is set alongside admin.
            RoomPermissionController.getInstance().setAdmin(true);
            if (isSuperManager()) {
                RoomPermissionController.getInstance().setSuperAdmin(true);
                RoomPermissionController.getInstance().setManager(false);
            } else {
                RoomPermissionController.getInstance().setManager(true);
                RoomPermissionController.getInstance().setSuperAdmin(false);
            }
        } else {
            RoomPermissionController.getInstance().setManager(false);
            RoomPermissionController.getInstance().setSuperAdmin(false);
            RoomPermissionController.getInstance().setAdmin(false);
        }
        // 移除该房间的房管和普管数据
        if (model != null) {
            AdminManagerImpl.getInstance().removeAdmin(model.id);
            AdminManagerImpl.getInstance().clearAdmin(model.id);
        }
    }


    /**
     * Only the permission is dropped; liveModel stays, so isLiveCreatorId keeps answering against
     * the last room.
     */
    public static void clear() {
        permissionModel = null;
    }

    public static boolean hasManagePermission() {
        // The null check comes before the live host check, so a room creator with no permission
        // model is not reported as a manager.
        if (permissionModel == null) {
            return false;
        }
        if (isSuperManager()) {
            return true;
        }
        if (isLiveHost()) {
            return true;
        }
        return permissionModel.isManager();
    }

    public static boolean isSuperManager() {
        if (permissionModel == null) {
            return false;
        }
        return permissionModel.isSuperManager();
    }

    public static boolean isClubCreator() {
        if (permissionModel == null) {
            return false;
        }
        if (isLiveHost()) {
            return true;
        }
        return permissionModel.isCreator();
    }

    public static boolean isLiveCreatorId(int creatorId) {
        if (liveModel != null && liveModel.creator != null && liveModel.creator.id == creatorId) {
            return true;
        }
        return false;
    }

    private static boolean isLiveHost() {
        if (liveModel != null && liveModel.isCreator()) {
            return true;
        }
        return false;
    }
}
