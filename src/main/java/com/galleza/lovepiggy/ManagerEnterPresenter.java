package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.logger.IKLog;

import rx.Subscription;

/**
 * The room-manager entry of a club room: shown to users whose room role is a manager's (owner,
 * manager, director or super manager), as the club permission request tells.
 */
public class ManagerEnterPresenter {

    public interface View {
        String getLiveId();

        void setManagerEnterVisible(boolean visible);
    }

    private View view;
    private Subscription subscription;

    public void attach(View view) {
        this.view = view;
    }

    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }

    /** Asks for the current user's role in the room and shows or hides the entry by it. */
    public void refresh() {
        if (view == null) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = AudioClubNetManager.getClubPermission(UserManager.getInstance().getUid(), view.getLiveId(), null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(result -> onPermission(result == null ? null : result.getData()),
                        e -> IKLog.d("ManagerEnterPresenter.refresh: " + e.getMessage()));
    }

    private void onPermission(ClubPermissionModel permission) {
        if (view == null) {
            return;
        }
        view.setManagerEnterVisible(permission != null && (permission.isManager() || permission.isSuperManager()));
    }
}
