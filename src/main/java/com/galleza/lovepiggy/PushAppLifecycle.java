/*
 * Ties push setup to the app lifecycle. Component setup and SDK preloading run at creation, and
 * full push initialization runs once the app is ready. A session listener then ties push
 * registration to login and logout: after a login it registers the tokens and type that
 * InkePushManage reports at that moment, and before logout it unregisters by uid.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.registation.RegisterManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkePushManage;

/**
 * 推送初始化
 */
public class PushAppLifecycle extends AppLifecycle {
    @Override
    public void onAppCreate(@NonNull Application application) {
        super.onAppCreate(application);
        AppComponentInitializer.init(GlobalContext.application);
        PushSdkPreloader.preload();
    }

    @Override
    public void onAppReady(@NonNull Application application) {
        super.onAppReady(application);
        PushInitializer.init(application);
        //  进程启动，开始注册推送服务
        IKLog.i("[push component] 进程启动注册推送服务");
        UserSession session = UserSession.getInstance();
        // A new listener is added each time onAppReady runs. Tokens are read inside the callback,
        // so tokens fetched after init are still used.
        session.addListener(new LoginListenerAdapter() {
            @Override
            public void afterLogin() {
                super.afterLogin();
                IKLog.i("[push component] 登陆成功注册推送服务");
                RegisterManager.registerPush(InkePushManage.getPushToken(), InkePushManage.getPushType());
                RegisterManager.registerJPush(InkePushManage.getJPushToken());
            }

            @Override
            public void beforeLogout() {
                super.beforeLogout();
                IKLog.i("[push component] 用户退出登陆, 取消注册推送服务");
                // This runs before logout, while the session still reports the uid. Uids of 0 or
                // less are skipped, so nothing is unregistered for them.
                int uid = UserSession.getInstance().getUid();
                if (uid > 0) {
                    RegisterManager.unregisterPush(uid);
                }
            }
        });
    }
}
