/*
 * Abstract base for the audio room screens. On creation it posts an open event on the event bus,
 * locks the screen to portrait, keeps the screen on, and registers a one-shot layout listener that
 * records the screen size; it then calls the subclass's initView. It also receives permission
 * results: system results go to InkePermission, which calls back onPermissionsGranted or
 * onPermissionsDenied. A grant is posted as an event, and a denial of storage, camera or
 * microphone shows a tip dialog.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galleza.lovepiggy.AudioRoomOpenEvent;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.PermissionTipHelper;
import com.galleza.lovepiggy.PermissionGrantedEvent;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import java.util.List;

public abstract class AudioRoomBaseActivity extends CyvoZoBaseActivity implements InkePermission.PermissionCallbacks {
    /**
     * The Const TAG.
     */
    private static final String TAG = AudioRoomBaseActivity.class.getSimpleName();
    /**
     * Screen width in pixels.
     */
    public int screenWidth = 0;
    /**
     * Screen height in pixels.
     */
    public int screenHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusWrapper.getDefault().post(new AudioRoomOpenEvent());
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        keepScreenOn();
        //获取窗口大小,统一适配
        final View contentView = this.findViewById(android.R.id.content);
        final AudioRoomBaseActivity self = this;
        // The listener removes itself on its first layout pass, so the size is measured once.
        // initView runs synchronously below, before any layout pass, so screenWidth and
        // screenHeight still read 0 inside initView.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final DisplayMetrics metrics = new DisplayMetrics();
                self.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                self.screenWidth = metrics.widthPixels;
                // Height is the larger of the display metrics and the content view's measured
                // height. For example, metrics of 2200 and a content height of 2340 give 2340.
                self.screenHeight = Math.max(metrics.heightPixels, contentView.getHeight());
            }
        });
        initView();
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling is printed and not rethrown, so a back
        // press never propagates it.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A null or empty list posts nothing. Only the first permission is reported, so a grant of
        // several permissions yields one event.
        if (CollectionUtils.isEmpty(perms)) {
            return;
        }
        EventBusWrapper.getDefault().post(new PermissionGrantedEvent(requestCode, perms.get(0)));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (CollectionUtils.isEmpty(perms)) {
            return;
        }
        String perm = perms.get(0);
        // Storage and camera denials are marked and a tip is shown. A microphone denial does this
        // only for request codes 300 or 301. Any other permission or code does nothing.
        switch (perm) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                PermissionTipHelper
                        .markStorageDenied();
                PermissionTipHelper
                        .showTipDialog(this, PermissionTipHelper.storageTip());
                break;
            case Manifest.permission.CAMERA:
                PermissionTipHelper
                        .markCameraDenied();
                PermissionTipHelper.showTipDialog(this,
                                                     PermissionTipHelper.cameraTip());
                break;
            case Manifest.permission.RECORD_AUDIO:
                // 语音权限不通过
                if (requestCode == 300 || requestCode == 301) {
                    PermissionTipHelper.markMicrophoneDenied();
                    PermissionTipHelper.showTipDialog(this, PermissionTipHelper
                            .microphoneTip());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to InkePermission with this activity as the callback target,
        // which routes it to the two methods above.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
