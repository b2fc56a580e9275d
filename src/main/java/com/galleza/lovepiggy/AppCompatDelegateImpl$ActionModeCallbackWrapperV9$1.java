package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Switches a room to another mode (1 classic, 2 make friend, 3 accompany) on the server and tells
 * the callback on the main thread whether it succeeded.
 */
public class AppCompatDelegateImpl$ActionModeCallbackWrapperV9$1 {
    private final SwitchModeContract.Callback callback;

    public AppCompatDelegateImpl$ActionModeCallbackWrapperV9$1(SwitchModeContract.Callback callback) {
        this.callback = callback;
    }

    /** Switches room liveId to mode. */
    public void cancel(String liveId, int mode) {
        SwitchModeParam param = new SwitchModeParam();
        param.liveid = liveId;
        param.mode = mode;
        ApiClient.send(param, new ParsedResult<>(BaseModel.class), null, (byte) 0)
                .observeOn(Schedulers.mainThread())
                .subscribe(result -> {
                    boolean ok = result != null && result.success;
                    if (callback != null) {
                        callback.onSwitchResult(ok);
                    }
                }, e -> {
                    IKLog.e("switch room mode failed: " + e);
                    if (callback != null) {
                        callback.onSwitchResult(false);
                    }
                });
    }

    // The path is a guess: the code does not name this endpoint.
    @RequestAnnotations.ApiPath(urlKey = "App/api/live/switch_mode", builder = InkeDefaultURLBuilder.class)
    static class SwitchModeParam extends ParamEntity {
        String liveid;
        int mode;
    }
}
