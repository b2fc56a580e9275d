package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

/**
 * The logged-in user as the user screens need it: whether someone is logged in, their uid, and
 * putting a user on (App/api/user/black) or taking one off (App/api/user/delblack) their
 * blacklist. The blacklist answers reach a {@link ApiResponseListener} listener.
 */
public class AccountBlacklistHelper {

    private static final AccountBlacklistHelper INSTANCE = new AccountBlacklistHelper();

    private AccountBlacklistHelper() {
    }

    public static AccountBlacklistHelper getInstance() {
        return INSTANCE;
    }

    /** Whether a user is logged in; when none is, the login page is opened. */
    public boolean checkLogin(Context context) {
        return UserManager.getInstance().checkLogin(context);
    }

    /** The logged-in user's uid. */
    public int getUid() {
        return UserManager.getInstance().getUid();
    }

    /** Takes uid off the blacklist. */
    public void unblock(Context context, int uid, ApiResponseListener listener) {
        DelBlackParam param = new DelBlackParam();
        param.id = new ArrayList<>();
        param.id.add(uid);
        ApiRequestSender.post(param, new JsonModelResponse<>(BaseModel.class), listener, (byte) 0)
                .subscribe(new DefaultSubscriber<>("loadFromAttributes.unblack"));
    }

    /**
     * Puts uid on the blacklist; liveId names the room it happens in (null or empty outside a
     * room), from where the action started.
     */
    public void block(Context context, int uid, String liveId, ApiResponseListener listener, String from) {
        BlackParam param = new BlackParam();
        param.id = new ArrayList<>();
        param.id.add(uid);
        param.liveid = TextUtils.isEmpty(liveId) ? "" : liveId;
        param.from = from;
        ApiRequestSender.post(param, new JsonModelResponse<>(BaseModel.class), listener, (byte) 0)
                .subscribe(new DefaultSubscriber<>("loadFromAttributes.black"));
    }

    @HttpRequestSpec.Path(relative = true, url = "App/api/user/black", builder = InkeDefaultURLBuilder.class)
    static class BlackParam extends ParamEntity {
        ArrayList<Integer> id;
        String liveid;
        String from;
    }

    @HttpRequestSpec.Path(relative = true, url = "App/api/user/delblack", builder = InkeDefaultURLBuilder.class)
    static class DelBlackParam extends ParamEntity {
        ArrayList<Integer> id;
    }
}
