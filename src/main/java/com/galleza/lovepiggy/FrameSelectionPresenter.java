package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.model.UserFrameModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.GetFramesResult;

public class FrameSelectionPresenter {
    private FrameSelectionContract.View view;
    private UserFrameModelImpl frameModel = new UserFrameModelImpl();

    public FrameSelectionPresenter(FrameSelectionContract.View view) {
        this.view = view;
    }

    public void loadFrames() {
        this.frameModel.getFrames().subscribe(new ResultAction() {
            public void call(Object obj) {
                onFramesLoaded((ResponseResult) obj);
            }

            public void onFramesLoaded(ResponseResult<GetFramesResult> result) {
                if (result.isSuccess) {
                    applyFrames(result);
                } else {
                    showNetworkError();
                }
            }

            private void applyFrames(ResponseResult<GetFramesResult> result) {
                if (result != null && result.getData() != null) {
                    GetFramesResult data = result.getData();
                    FrameSelectionPresenter.this.view.showFrames(data.head_frame);
                }
            }

            private void showNetworkError() {
                ToastHelper.show("网络不稳定，请重试");
            }
        });
    }

    public void selectFrame(final UserModel.HeadFrameInfo frame) {
        this.frameModel.setFrame(frame.id).subscribe(new ResultAction() {
            public void call(Object obj) {
                onSelectResult((ResponseResult) obj);
            }

            public void onSelectResult(ResponseResult<BaseModel> result) {
                UserModel userInfo = null;
                if (result.isSuccess) {
                    ToastHelper.show("设置成功");
                    FrameSelectionPresenter.this.view.onFrameSelected(true);

                    userInfo = UserManager.getInstance().getUserModel();
                    if (userInfo != null) {
                        userInfo.head_frame_url = frame.url;
                        UserManager.getInstance().setUserModel(userInfo);
                        EventDispatcher.getInstance().dispatch(50103, 0, 0, null);
                    }
                } else if (result.getErrorCode() == 1016 || result.getErrorCode() == 1015) {
                    FrameSelectionPresenter.this.view.onFrameSelected(false);
                    ToastHelper.show("当前头像框已失效，请重新选择");
                } else {
                    ToastHelper.show("网络不稳定，请重试");
                }
            }
        });
    }
}
