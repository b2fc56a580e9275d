package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.business.room.entity.RoomAdminModel;

import java.util.ArrayList;

/**
 * Keeps the admin and super admin lists of a room and changes them on the server
 * (AdminManagerImpl).
 */
public interface AdminStore extends AdminManager {

    void setSuperAdmin(boolean superAdmin);

    void setAdmin(boolean admin);

    ArrayList<RoomAdminModel> getManagers();

    ArrayList<RoomAdminModel> getSuperManagers();

    void addManager(Context context, int id, String liveId, int tag);

    void addSuperManager(Context context, int id, String liveId);

    void delAdmin(int id, String liveId);

    void delSuperAdmin(int id, String liveId);

    void loadManagers(String liveId);

    boolean isManager(int id);

    boolean isSuperManager(int id);

    void setLoading(boolean loading);

    boolean isLoading();

    void updateAdminTag(int id, String liveId, int tagId);

    /**
     * Hears that a loaded admin list has changed.
     */
    interface Listener {
        void onChanged();
    }
}
