/*
 * Presenter for a user's home page that sits between a view and an IUserHomeModel built around
 * this presenter. Network loads subscribe Rx observables with DefaultSubscriber and hand each
 * Subscription to a RetryHelper so release() can stop them. Relation, follow and blacklist flags
 * are read and written straight through to the model. The view is held weakly and reached only
 * through getView(), which returns null after setListening(false) or once the view is collected,
 * so view updates are quietly skipped.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import android.util.Log;

import com.quavatro.cyvozo.business.user.account.model.IUserHomeModel;
import com.quavatro.cyvozo.business.user.account.model.UserHomeModelImpl;
import com.quavatro.cyvozo.business.user.account.store.UserInfoStore;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import java.lang.ref.WeakReference;

public class UserHomePresenter extends BasePresenter {
    private IUserHomeModel userHomeModel;
    /**
     * Collects subscriptions from loadUserInfo, loadPopOutBlackList and loadStateBlackList so
     * release() can stop them together.
     */
    private RetryHelper retryHelper = new RetryHelper();

    public void setData(UserModel user) {
        Log.d("feature-user-profile", "UserHomePresenter: setData: dispatch");
        // The shared store is updated before the view and model, even when the view has been let
        // go.
        UserInfoStore.getStore().dispatch(
                new StoreEvent<>(UserInfoStore.UserInfoAction.Update, user));
        UserHomeView view = getView();
        if (view != null) {
            view.setData(user);
        }
        if (this.userHomeModel != null) {
            this.userHomeModel.setUserModel(user);
        }
    }

    public void loadUserInfo() {
        // Nothing is returned; the subscription is kept only so release() can cancel it.
        Subscription subscription = userHomeModel.getUserInfo().subscribe(new DefaultSubscriber("UserHomePresenter getUserInfo()"));
        retryHelper.add(subscription);
    }

    public int getUserId() {
        return userHomeModel.getUserId();
    }

    /**
     * Weak so the presenter does not keep the view alive; setListening(false) sets it to null, and
     * it is never restored.
     */
    private WeakReference<UserHomeView> viewRef;

    public void loadPopOutBlackList() {
        Subscription popOutBlackListSub = userHomeModel.popOutBlackList().subscribe(new DefaultSubscriber("UserHomePresenter popOutBlackList()"));
        retryHelper.add(popOutBlackListSub);
    }

    public void unfollow(UserModel userModel) {
        userHomeModel.unfollowUser(userModel);
    }

    public void follow(UserModel userModel) {
        userHomeModel.followUser(userModel);
    }

    public void loadUserRelation() {
        userHomeModel.getUserRelationWithoutCache();
    }

    public void updateRelationText(boolean isLaHei) {
        UserHomeView view = getView();
        if (view == null) {
            return;
        }
        view.setUserHomeTextByRelation(isLaHei);
    }

    public boolean hasLaHei() {
        return userHomeModel.isHasLaHei();
    }

    public void setHasLaHei(boolean hasLaHei) {
        IKLog.d("setHasLaHei() :" + hasLaHei);
        userHomeModel.setHasLaHei(hasLaHei);
    }

    public boolean isBeLaHeied() {
        return userHomeModel.isBeLaHeied();
    }

    public void setBeLaHeied(boolean beLaHeied) {
        IKLog.d("setBeLaHeied() :" + beLaHeied);
        userHomeModel.setBeLaHeied(beLaHeied);
    }

    public void clearUserRelationCache() {
        userHomeModel.clearUserRelationCache();
    }

    public UserModel getUserModel() {
        return userHomeModel.getUserModel();
    }

    public void loadStateBlackList() {
        Subscription stateBlackListSub = userHomeModel.getStateBlackList().subscribe(new DefaultSubscriber("UserHomePresenter getStateBlackList()"));
        retryHelper.add(stateBlackListSub);
    }

    public UserHomePresenter(UserModel user, UserHomeView view) {
        // The model is created before viewRef is assigned, so a model callback during construction
        // would find no view.
        userHomeModel = new UserHomeModelImpl(user, this);
        viewRef = new WeakReference<>(view);
    }

    private UserHomeView getView() {
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }

    public void trackEnter() {
        TrackMessEnter enter = new TrackMessEnter();
        // The viewed user's id is sent as a string, together with a fixed enter label.
        enter.obj_uid = String.valueOf(getUserModel().id);
        enter.enter = "otheruc";
        Trackers.getInstance().sendTrackData(enter);
    }

    /**
     * Whether results still reach the view; false lets go of the view.
     */
    public void setListening(boolean listening) {
        // Passing true does nothing; once cleared, the reference cannot be reattached.
        if (!listening) {
            viewRef = null;
        }
    }

    /** Stops the requests still running. */
    public void release() {
        retryHelper.unsubscribe();
    }

    public boolean isFollow() {
        return userHomeModel.isBeFollow();
    }
}
