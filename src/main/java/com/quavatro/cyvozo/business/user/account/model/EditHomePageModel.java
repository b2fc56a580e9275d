/*
 * Edits the current user's profile through UserInfoCtrl and reports results to the view that the
 * presenter holds. Nickname updates are subscribed at once and handled by updateNickCallback,
 * which refreshes UserManager, tells the view and maps error codes to messages. Profession and
 * description updates are also subscribed at once but pass no listener, so their results reach no
 * view. getUserInfo only builds the request; the caller must subscribe, and on success
 * userInfoCallback stores the user returned by getUser and pushes it to the view.
 */
package com.quavatro.cyvozo.business.user.account.model;

import android.text.TextUtils;

import com.galleza.lovepiggy.IEditHomePagePresenter;
import com.galleza.lovepiggy.ErrorMessages;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.UserInfoEditView;
import com.galleza.lovepiggy.StringHelper;
import com.galleza.lovepiggy.ResourceHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.MessageCenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class EditHomePageModel implements IEditHomePageModel {
    private static final String TAG = "a";
    private UserModel mUser = null;

    public EditHomePageModel(IEditHomePagePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * May be null; every view access goes through getView(), which checks both the presenter and
     * its view.
     */
    private IEditHomePagePresenter mPresenter;

    /**
     * 更新用户昵称
     */
    @Override
    public void updateUserNickName(String nickName) {
        UserInfoCtrl.updateUserProfile(updateNickCallback, nickName, -1, null, -1, null, null, null,
                null, null, null).subscribeAndIgnore();
    }

    /**
     * 更新职业
     */
    @Override
    public void updateUserProfession(String profession) {
        // The listener slot is null here, so success or failure produces no view update or toast.
        UserInfoCtrl.updateUserProfile(null, -1, profession, -1, null, null, null, null,
                null, null).subscribeAndIgnore();
    }

    /**
     * 更新用户描述
     */
    @Override
    public void updateUserDescription(String description) {
        UserInfoCtrl.updateUserProfile(null, -1, null, -1, null, null, description, null,
                null, null).subscribeAndIgnore();
    }


    @Override
    public CallObservable<JsonModelResponse<UserResultModel>> getUserInfo() {
        // Not subscribed here: until the caller subscribes and the call succeeds, getUser() keeps
        // returning null.
        return UserInfoCtrl.getUserInfo(userInfoCallback,
                UserManager.getInstance().getUid());
    }


    @Override
    public UserModel getUser() {
        return mUser;
    }

    /**
     * Returns null when either the presenter or its view is missing, so callers must check the
     * result before each use.
     */
    private UserInfoEditView getView() {
        if (mPresenter != null && mPresenter.getView() != null) {
            return mPresenter.getView();
        }

        return null;
    }

    // 更新昵称回调
    private ApiResponseListener<JsonModelResponse<UserModifyResult>> updateNickCallback = new ApiResponseListener<JsonModelResponse<UserModifyResult>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserModifyResult> result) {
            if (result == null) {
                ToastHelper.show(ResourceHelper.getString(R.string.operation_failure));
                return;
            }

            UserModifyResult data = result.getModel();
            if (data == null) {
                ToastHelper.show(ResourceHelper.getString(R.string.operation_failure));
                return;
            }

            // 更新个人信息
            if (data.getUser() != null) {
                // The stored user is updated before the view is told, so a view reading from
                // UserManager in onNicknameUpdated sees the new data.
                UserManager.getInstance().updateUser(data.getUser());
            }
            // 通知界面更新
            if (getView() != null) {
                getView().onNicknameUpdated(true);
            }
            // Sent whether or not a view is attached, so other listeners hear about the change
            // even after the screen has gone.
            MessageCenter.getInstance().sendMessage(50103, 1, 0, null);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            String showMsg = errMsg;
            switch (errCode) {
                // For 403, 1405 and 982 the message goes only to an attached view; with no view it
                // is dropped. 1401 uses a toast, so it shows either way.
                case 403:
                    if (getView() != null) {
                        getView().showMessage(ResourceHelper.getString(R.string.userhome_nickname_format_error));
                    }
                    break;

                case 1405:
                    if (getView() != null) {
                        getView().showMessage(showMsg);
                    }
                    break;
                case 1401:
                    ToastHelper.showRes(R.string.nick_already_used);
                    break;

                case 982:
                    if (getView() != null) {
                        getView().showMessage(ResourceHelper.getString(R.string.userhome_input_maxcount_tip3));
                    }
                    break;
                default:
                    // Fallback order is the server errMsg, then the message ErrorMessages
                    // holds for the code, then the generic failure text.
                    if (TextUtils.isEmpty(showMsg)) {
                        String msg = ErrorMessages.getErrorMessage(errCode);
                        if (StringHelper.isEmpty(msg)) {
                            showMsg = ResourceHelper.getString(R.string.operation_failure);
                        } else {
                            showMsg = msg;
                        }
                    }
                    // Example: errCode 500 with an empty errMsg and no message for that code in
                    // ErrorMessages ends as the generic operation_failure toast.
                    ToastHelper.show(showMsg);
            }
        }
    };


    // 获取用户信息
    private ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> result) {
            if (result == null || result.getModel() == null) {
                return;
            }

            UserResultModel resultModel = result.getModel();
            // A response without a user leaves mUser at its earlier value and leaves the view
            // untouched.
            if (resultModel.user == null) {
                return;
            }

            mUser = resultModel.user;
            UserResultModel user = resultModel;
            if (getView() != null) {
                getView().setData(user.user);
            }

        }

        // Failure changes nothing, so mUser keeps whatever the last successful load stored, or
        // null.
        @Override
        public void onFail(int errCode, String errMsg) {

        }
    };

}
