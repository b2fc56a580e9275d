/*
 * Declares the operations a room administrator list view exposes: adding, removing, checking and
 * updating entries keyed by an int, reading the current and cached admin lists, toggling loading,
 * editable and visible state, setting a title, and showing messages against a Context. It also
 * nests a no-argument completion Callback.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.business.room.entity.RoomAdminModel;

import java.util.ArrayList;

public interface RoomAdminView {
    public interface Callback {
        void onComplete();
    }

    void addAdmin(int i, String str);

    void addAdminWithExtra(int i, String str, int i2);

    ArrayList<RoomAdminModel> getAdminCache();

    ArrayList<RoomAdminModel> getAdmins();

    boolean hasAdmin(int i);

    boolean hasData();

    boolean isEmpty();

    boolean isLoading();

    boolean removeAdmin(int i);

    void setEditable(boolean z);

    void setLoading(boolean z);

    void setTitle(String str);

    void setVisible(boolean z);

    void showMessage(Context context, int i, String str);

    void showMessageWithExtra(Context context, int i, String str, int i2);

    void updateItem(int i, String str);
}
