/*
 * Drives a head-frame picker. loadFrames fetches the available frames from UserFrameModelImpl and
 * hands the head_frame list to the view. selectFrame asks the model to apply one frame and reports
 * the outcome by toast. After a successful selection, the cached user model gets the frame's url
 * and event 50103 is dispatched. Both requests deliver through ResultAction callbacks that cast
 * the raw result to ResponseWrapper.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.model.UserFrameModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.GetFramesResult;

public class FrameSelectionPresenter {
    private ViewCallbacks.HeadFrameListener view;
    private UserFrameModelImpl frameModel = new UserFrameModelImpl();

    public FrameSelectionPresenter(ViewCallbacks.HeadFrameListener view) {
        this.view = view;
    }

    /**
     * A failed response shows the network toast; a successful one without data leaves the view
     * unchanged.
     */
    public void loadFrames() {
        this.frameModel.getFrames().subscribe(new ResultAction() {
            public void call(Object obj) {
                onFramesLoaded((ResponseWrapper) obj);
            }

            public void onFramesLoaded(ResponseWrapper<GetFramesResult> result) {
                if (result.isSuccess()) {
                    applyFrames(result);
                } else {
                    showNetworkError();
                }
            }

            private void applyFrames(ResponseWrapper<GetFramesResult> result) {
                // These checks let a successful response with no data pass without touching the
                // view.
                if (result != null && result.getData() != null) {
                    GetFramesResult data = result.getData();
                    FrameSelectionPresenter.this.view.setHeadFrames(data.head_frame);
                }
            }

            private void showNetworkError() {
                ToastHelper.show("网络不稳定，请重试");
            }
        });
    }

    /**
     * The frame must be non-null, since its id is read before the request goes out.
     */
    public void selectFrame(final UserModel.HeadFrameInfo frame) {
        this.frameModel.selectHeadFrame(frame.id).subscribe(new ResultAction() {
            public void call(Object obj) {
                onSelectResult((ResponseWrapper) obj);
            }

            public void onSelectResult(ResponseWrapper<BaseModel> result) {
                UserModel userInfo = null;
                if (result.isSuccess()) {
                    ToastHelper.show("设置成功");
                    // Edit mode switches on only after the server accepts the frame.
                    FrameSelectionPresenter.this.view.setEditMode(true);

                    userInfo = UserManager.getInstance().getUserModel();
                    // With no cached user, the toast and edit mode still apply, but the url is not
                    // stored and 50103 is not dispatched.
                    if (userInfo != null) {
                        userInfo.head_frame_url = frame.url;
                        // The updated model is written back through setUserModel so later readers
                        // of UserManager see the new frame url.
                        UserManager.getInstance().setUserModel(userInfo);
                        EventDispatcher.getInstance().dispatch(50103, 0, 0, null);
                    }
                } else if (result.getErrorCode() == 1016 || result.getErrorCode() == 1015) {
                    FrameSelectionPresenter.this.view.setEditMode(false);
                    ToastHelper.show("当前头像框已失效，请重新选择");
                } else {
                    ToastHelper.show("网络不稳定，请重试");
                }
            }
        });
    }
}
