/*
 * Abstract login listener that writes a debug log line before and after login and logout and on
 * user model updates; a subclass inherits these and may override any hook.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

public abstract class LoginLogger implements LoginListener {
    @Override
    public void beforeLogin() {
        IKLog.d("准备登陆");
    }

    @Override
    public void afterLogin() {
        IKLog.d("登陆成功了");
    }

    @Override
    public void beforeLogout() {
        IKLog.d("准备登出");
    }

    @Override
    public void afterLogout() {
        IKLog.d("登出成功了");
    }

    @Override
    public void onUserModelUpdated(@Nullable UserModel oldUserModel, @Nullable UserModel userModel) {
        IKLog.d("用户登陆信息更新了，old: %s, new: %s", oldUserModel, userModel);
    }
}
