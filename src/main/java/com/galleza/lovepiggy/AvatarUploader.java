/*
 * Handles the outcome of an avatar image upload reported through UploadClient.Callback. A reply
 * that parses as JSON with dm_error 0 and a non-empty url renames the local file to a path built
 * from that url, then updates the user portrait in the way uploadTarget selects. Target 0 routes
 * the reply through responseCallback, which copies the image into the cache directory, posts its
 * file URI, saves the returned user and sends event 50103. Bad content and transport failures show
 * the same toast and post delayRunnable, which only reposts itself on a one-second delay. setPath
 * and setUploadTarget must run before the callback, because it reads both values.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploader implements UploadClient.Callback {

    private Context context;

    private String filePath;

    private String uploadTag;

    private LoadingDialog loadingDialog;

    /**
     * When false, no callback dismisses loadingDialog.
     */
    private boolean dismissDialog = true;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; that
     * thread must have one, and delayRunnable runs on it.
     */
    private Handler handler = new Handler();

    /**
     * 0 sends the url through responseCallback; 1 and 2 pass it in different argument slots with
     * context and no callback; any other value leaves the portrait unchanged, though the dialog is
     * still dismissed.
     */
    private int uploadTarget = 0;

    public AvatarUploader(Context context, boolean dismiss) {
        this.context = context;
        this.dismissDialog = dismiss;
    }

    public void setPath(String path) {
        this.filePath = path;
    }

    @Override public void onSuccess(int statusCode, String content) {
        JSONObject object = null;
        try {
            // Content that isn't valid JSON leaves object null and falls to the failure branch
            // below.
            object = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optInt yields 0 when dm_error is absent, so a reply without that key counts as success.
        if (object != null && 0 == object.optInt("dm_error")) {
            String url;
            try {
                // Cancels a pending retry tick left by an earlier failure.
                handler.removeCallbacks(delayRunnable);
                url = object.optString("url");
                if (StringUtils.isEmpty(url) == false) {
                    String uri = new ImageNameBuilder(url, 10, 2).getPath();
                    File newFile = new File(uri);
                    // filePath moves to the new path only when the rename succeeds, so
                    // copyAndNotify still finds the uploaded file otherwise.
                    if (new File(filePath).renameTo(newFile)) {
                        filePath = uri;
                    }
                    if (uploadTarget == 0) {
                        UserInfoCtrl.updateUserPortrait(responseCallback, url, "set");
                    } else if (uploadTarget == 1) {
                        UserInfoCtrl.updateUserPortrait(context, false, null, null, url, null, "set");
                    } else if (uploadTarget == 2) {
                        UserInfoCtrl.updateUserPortrait(context, false, null, null, null, url, "set");
                    }
                }
                // Also reached when url is empty, which dismisses the dialog without updating
                // anything.
                if (dismissDialog) {
                    DialogUtils.dismiss(loadingDialog);
                }
            } catch (Exception e) {
                // Any throw above, such as new File(null) when setPath was never called, ends with
                // dismissal only: no toast and no retry tick.
                e.printStackTrace();
                if (dismissDialog) {
                    DialogUtils.dismiss(loadingDialog);
                }
            }
        } else { // 网络正常，内容异常
            if (dismissDialog) {
                DialogUtils.dismiss(loadingDialog);
            }
            ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail));
            // Reposts the one shared runnable, whose counter persists between failures.
            handler.postDelayed(delayRunnable, 1000);
        }

    }

    /**
     * Transport failures take the same path as bad content.
     */
    @Override public void onFailure(int statusCode, String content, Throwable e) {
        if (dismissDialog) {
            DialogUtils.dismiss(loadingDialog);
        }
        ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail));
        handler.postDelayed(delayRunnable, 1000);
    }

    public void setUploadTarget(int target, String tag) {
        uploadTarget = target;
        uploadTag = tag;
    }

    /**
     * failed lives in this single instance and is never reset: the first failure runs it four
     * times a second apart (counter 0 to 3, then stop), and every later failure finds failed
     * already at 3 and runs it once.
     */
    private Runnable delayRunnable = new Runnable() {
        private int failed = 0;

        @Override public void run() {
            if (failed >= 3) {   //相当于totalRun=4
                handler.removeCallbacks(delayRunnable);
            } else {
                failed++;
                handler.postDelayed(delayRunnable, 1000);//这里的run不是递归调用的，而是通过handle对象调用的。
            }
        }
    };

    //创建ResponseCallback对象内部含onSuccess与onFail方法分别于成功，失败时调用
    private ApiResponseListener<JsonModelResponse<UserModifyResult>> responseCallback =
            new ApiResponseListener<JsonModelResponse<UserModifyResult>>() {

                @Override public void onSuccess(JsonModelResponse<UserModifyResult> holder) {
                    handleResult(holder);
                }

                public void handleResult(JsonModelResponse<UserModifyResult> result) {

                    // A null holder or null model shows the generic failure toast and skips the
                    // copy, the user save and the event.
                    if (result == null) {
                        ToastUtils.show(
                                ResourceUtils.getString(R.string.operation_failure));
                        return;
                    }

                    UserModifyResult modifyResult = result.getModel();

                    if (modifyResult == null) {
                        ToastUtils.show(
                                ResourceUtils.getString(R.string.operation_failure));
                        return;
                    }
                    // The copy runs before the user is saved and uses filePath as onSuccess left
                    // it: the renamed path, or the original one if the rename failed.
                    copyAndNotify();


                    if (modifyResult.getUser() != null) {

                        UserManager.getInstance().saveUser(modifyResult.getUser());
                    }

                    // Sent whenever the model is non-null, whether or not it carried a user.
                    EventDispatcher.getInstance().send(50103, 1,
                                                       0, null);
                }

                @Override public void onFail(int err, String msg) {

                    // Message fallback order: the server's text, then the text mapped from err,
                    // then the generic failure string.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ErrorMessages.getErrorMessage(err);
                        if (StringUtils.isEmpty(msg)) {
                            msg = ResourceUtils.getString(R.string.operation_failure);
                        }
                    }
                    ToastUtils.show(msg);
                }
            };

    // Copies the uploaded image into the cache directory and posts its file URI
    private void copyAndNotify() {
        File oldFile = new File(filePath);
        // A missing file shows a toast and posts nothing.
        if (!oldFile.exists()) {
            ToastUtils.show(ResourceUtils.getString(R.string.userhome_pic_noexsists));
            return;
        }
        String dirPath = StorageUtils.getCacheDirPath();
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // target the same file name.
        String newName = String.valueOf(System.currentTimeMillis());
        // The name is appended directly to getCacheDirPath's result, so that path must end with a
        // separator for the file to land inside the directory.
        File newFile = new File(dirPath + newName + ".jpg");
        FileCopier.copy(oldFile, newFile);
        String newReousrce = "file://" + newFile.getAbsolutePath();
        EventHub.getDefault().post(new FileUriEvent(newReousrce));
    }

}
