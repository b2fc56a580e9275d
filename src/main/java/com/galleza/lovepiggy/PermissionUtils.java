/*
 * Wraps Android runtime permission checks: it groups permission names into fixed arrays, asks
 * InkePermission which ones are granted, and builds prompt texts that list only the missing ones.
 * Two-button dialogs built by showDialog either send the user to this app's system settings page
 * or run a caller's callback. A 48-hour back-off for the start-up storage and phone-state request
 * is kept in two preference-stored timestamps: onFirstPermissionDenied and
 * onSecondPermissionDenied write them, and needsDialog reads both.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Permission groups used in InkePermission checks. The message builders read entries by index,
     * so the order of [0] and [1] decides which phrase each check appends. AUDIO and
     * RECORD_AUDIO_ONLY hold the same single name.
     */
    public static String[] STORAGE_AND_PHONE = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    public static String[] CAMERA_AND_AUDIO = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    public static String[] AUDIO = new String[]{"android.permission.RECORD_AUDIO"};
    public static String[] CAMERA = new String[]{"android.permission.CAMERA"};
    public static String[] STORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] CAMERA_AND_STORAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] RECORD_AUDIO_ONLY = new String[]{"android.permission.RECORD_AUDIO"};
    public static String[] STORAGE_AND_AUDIO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    public static String[] LOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public static String[] STORAGE_PHONE_LOCATION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};


    /**
     * @return true when the system uses runtime permissions (Android 6.0 and later)
     */
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Starts from the shared resource text, appends one phrase for each missing entry of
     * CAMERA_AND_AUDIO (camera first, then audio), and ends with a please-allow phrase. For
     * example, with camera granted and audio missing the result is base + audio phrase + ending;
     * with both granted only base + ending remains.
     */
    public static String getCameraAndAudioPermissionMessage(Context context) {
        String message = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(CAMERA_AND_AUDIO[0]))
            message = message + "相机权限，";
        if (!InkePermission.hasPermissions(CAMERA_AND_AUDIO[1]))
            message = message + "录音权限，";
        message += "请允许";
        return message;
    }


    /**
     * Same list as the camera/audio message, for permissions the user has refused for good: they
     * can only be turned on in the settings.
     */
    public static String getCameraAndAudioNeverAskMessage(Context context) {
        String message = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(CAMERA_AND_AUDIO[0]))
            message = message + "相机权限，";
        if (!InkePermission.hasPermissions(CAMERA_AND_AUDIO[1]))
            message = message + "录音权限，";
        message += "请在设置中开启";
        return message;
    }

    /**
     * Same pattern with at most one phrase, for RECORD_AUDIO_ONLY[0].
     */
    public static String getAudioPermissionMessage(Context context) {
        String message = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(RECORD_AUDIO_ONLY[0]))
            message = message + "录音权限，";
        message += "请允许";
        return message;
    }

    /**
     * Same pattern with at most one phrase, for STORAGE[0].
     */
    public static String getStoragePermissionMessage(Context context) {
        String message = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(STORAGE[0]))
            message = message + "存储权限，";
        message += "请允许";
        return message;
    }

    /**
     * @return the permissions not yet granted, or null below Android 6.0
     */
    public static String[] filterDeniedPermissions(Context context, String[] permissions) {
        if (!supportsRuntimePermissions()) {
            return null;
        }
        // Keeps the caller's order and skips granted names, so {CAMERA, RECORD_AUDIO} with camera
        // granted gives {RECORD_AUDIO}. When everything is granted the result is an empty array,
        // not null, and callers must tell this apart from the null returned below Android 6.0.
        List<String> permissionsToCheck = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!InkePermission.hasPermissions(permissions[i])) {
                permissionsToCheck.add(permissions[i]);
            }
        }
        String[] permissionsToCheckArr = permissionsToCheck.toArray(new String[permissionsToCheck.size()]);
        for (int i = 0; i < permissionsToCheckArr.length; i++) {
        }

        return permissionsToCheckArr;
    }


    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts builds a package-scheme URI that names this app, so the details-settings
        // action opens this app's page. The activity is started through ActivityStartHelper rather
        // than directly on the context.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        ActivityStartHelper.startActivity(context, intent);
    }


    /**
     * showDialog hides the title and shows its msg argument as content, so the title parameter
     * here becomes the dialog's body text. Cancel finishes the activity when finishAfterCancel is
     * set and then dismisses the dialog; confirm opens this app's settings page and then dismisses
     * it.
     */
    public static void showPermissionDialog(final Activity activity, String title, String message, final boolean finishAfterCancel) {
        showDialog(activity, title, "取消", "确定", new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton inkeDialogTwoButton) {
                if (finishAfterCancel) {
                    activity.finish();
                }
                inkeDialogTwoButton.cancel();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton inkeDialogTwoButton) {
                openAppSettings(activity);
                inkeDialogTwoButton.cancel();

            }
        });
    }

    public static boolean hasStoragePermissions() {
        // Passes all of STORAGE_AND_PHONE, so the phone-state permission is checked as well as
        // storage.
        return InkePermission.hasPermissions(STORAGE_AND_PHONE);
    }

    public static boolean hasLocationPermissions() {
        return InkePermission.hasPermissions(LOCATION);
    }

    /**
     * Returns without showing anything when the context is null, and in that case the listener
     * never fires. Touching outside the dialog doesn't close it, which leaves the two buttons as
     * the way out. Any exception from show is printed and swallowed, so callers carry on as if the
     * dialog had appeared.
     */
    private static void showDialog(Context c, String msg, String titleFirst, String titleSecond, InkeDialogTwoButton.OnButtonClickListener listening) {
        if (c == null) {
            return;
        }
        InkeDialogTwoButton mRequestDialog = new InkeDialogTwoButton(c);
        mRequestDialog.hideTitle();
        mRequestDialog.setContent(msg);
        mRequestDialog.setCancelText(titleFirst);
        mRequestDialog.setConfirmText(titleSecond);
        mRequestDialog.setCanceledOnTouchOutside(false);
        mRequestDialog.setOnBtnClickListener(listening);
        try {
            mRequestDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A denied start permission is not asked for again until this much time has passed.
     */
    private static final long START_PERMISSION_RETRY_MS = 48L * 60 * 60 * 1000;

    /**
     * Each call builds a store on the same key with a default of 0. The store holds the
     * epoch-millisecond time of the last storage denial; 0 means no denial has been recorded, so
     * the back-off check passes.
     */
    private static PreferenceStores.LongStore storageDeniedTime() {
        return PreferenceStores.longStore("start_permission_storage_denied_time", 0L);
    }

    private static PreferenceStores.LongStore phoneDeniedTime() {
        return PreferenceStores.longStore("start_permission_phone_denied_time", 0L);
    }

    /**
     * Whether the start permissions may be asked for now: true unless storage or phone state was
     * denied less than 48 hours ago.
     */
    public static boolean needsDialog() {
        // Both timestamps must be at least START_PERMISSION_RETRY_MS (172,800,000 ms) old. For
        // example, a storage denial 47 hours ago makes this false even if phone state was never
        // denied, while a stored 0 passes for any current clock time.
        long now = System.currentTimeMillis();
        return now - storageDeniedTime().getValue() >= START_PERMISSION_RETRY_MS
                && now - phoneDeniedTime().getValue() >= START_PERMISSION_RETRY_MS;
    }

    /**
     * Records a denial of STORAGE_AND_PHONE[0] (storage).
     */
    public static void onFirstPermissionDenied() {
        storageDeniedTime().setValue(System.currentTimeMillis());
    }

    /**
     * Records a denial of STORAGE_AND_PHONE[1] (phone state).
     */
    public static void onSecondPermissionDenied() {
        phoneDeniedTime().setValue(System.currentTimeMillis());
    }

    /**
     * Same pattern as the other messages, for STORAGE_AND_PHONE: index 0 is storage, index 1 phone
     * state.
     */
    public static String getDialogMessage() {
        String message = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(STORAGE_AND_PHONE[0]))
            message = message + "存储权限，";
        if (!InkePermission.hasPermissions(STORAGE_AND_PHONE[1]))
            message = message + "电话权限，";
        message += "请允许";
        return message;
    }

    /**
     * Explains why the permissions are needed before the system asks. Confirming dismisses the
     * dialog and runs onConfirm; cancelling only dismisses it.
     */
    public static void showRationale(final Activity activity, String message, final java.util.concurrent.Callable<Void> onConfirm) {
        showDialog(activity, message, "取消", "确定", new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton inkeDialogTwoButton) {
                inkeDialogTwoButton.cancel();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton inkeDialogTwoButton) {
                // The dialog is dismissed before the callback runs, so it is already gone if call
                // throws. A checked exception from call is rethrown from the click handler,
                // wrapped in a RuntimeException.
                inkeDialogTwoButton.cancel();
                try {
                    onConfirm.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
