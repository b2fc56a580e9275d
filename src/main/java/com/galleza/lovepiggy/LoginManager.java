/*
 * Process-wide login state: the current login result, the cached user profile for that uid and the
 * login type, each held in a volatile field backed by AccountStorage and loaded lazily on first
 * read. State reads and writes lock on the singleton, while listener callbacks run on a copy of
 * the listener set outside the lock. Login and logout each notify listeners before and after the
 * change, and an EventHub post signals a session change when the uid switches or the user logs
 * out. Profile updates are accepted only for the uid that is currently logged in.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LoginManager implements LoginProvider {

  private static final LoginManager INSTANCE = new LoginManager();

  /**
   * The four lifecycle actions each forward one LoginListener callback, and dispatch applies them
   * to every registered listener.
   */
  private static final Action<LoginListener> BEFORE_LOGIN = new Action<LoginListener>() {
    @Override
    public void call(LoginListener listener) {
      listener.beforeLogin();
    }
  };

  private static final Action<LoginListener> AFTER_LOGIN = new Action<LoginListener>() {
    @Override
    public void call(LoginListener listener) {
      listener.afterLogin();
    }
  };

  private static final Action<LoginListener> BEFORE_LOGOUT = new Action<LoginListener>() {
    @Override
    public void call(LoginListener listener) {
      listener.beforeLogout();
    }
  };

  private static final Action<LoginListener> AFTER_LOGOUT = new Action<LoginListener>() {
    @Override
    public void call(LoginListener listener) {
      listener.afterLogout();
    }
  };

  /**
   * The linked set keeps each listener at most once and calls them in registration order; it is
   * guarded by this instance's lock.
   */
  private final Set<LoginListener> listeners = new LinkedHashSet<LoginListener>();
  private final UserHolder userHolder = new UserHolder();
  private final LoginResultHolder loginResultHolder = new LoginResultHolder();
  private final LoginTypeHolder loginTypeHolder = new LoginTypeHolder();

  private LoginManager() {
    /* intentionally empty */
  }

  public static LoginManager getInstance() {
    return INSTANCE;
  }

  /**
   * When not logged in, this shows a toast, starts the login flow 300 ms later on the main looper
   * and returns false at once, so the caller should not proceed.
   */
  public boolean checkLogin(final Context context) {
    if (!isLoggedIn()) {// 未登陆
      ToastUtils.show(GlobalContext.getString(com.quavatro.cyvozo.common.R.string.login_more_fun));
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          ServiceLocator.get(LoginService.class).startLogin(context);
        }
      }, 300);
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void addListener(@NonNull final LoginListener listener) {
    synchronized (this) {
      listeners.add(Checks.requireNonNull(listener));
    }
  }

  public void removeListener(@NonNull final LoginListener listener) {
    synchronized (this) {
      listeners.remove(Checks.requireNonNull(listener));
    }
  }

  private void dispatch(Action<LoginListener> event) {
    final List<LoginListener> listeners;
    synchronized (this) {
      // Listeners are snapshotted under the lock so callbacks run without holding it, and adding
      // or removing listeners during a dispatch does not affect the current pass.
      listeners = new ArrayList<LoginListener>(this.listeners);
    }

    for (LoginListener listener : listeners) {
      event.call(listener);
    }
  }

  /**
   * @return 是否处于登录状态中
   */
  @Deprecated
  public boolean isLoggedIn() {
    synchronized (this) {
      // Logged in means a stored result with a non-zero uid and a non-empty session.
      return isValidLoginResult(getLoginResult());
    }
  }

  public boolean updateLoginResult(@NonNull final LoginResultModel loginResult) {
    // An invalid result is logged with a stack trace and rejected before any listener is called.
    if (!isValidLoginResult(loginResult)) {
      IKLog.e(new RuntimeException("TRACE"), "登陆信息非法 loginResult: %s", loginResult);
      return false;
    }

    dispatch(BEFORE_LOGIN);

    boolean otherUser;
    synchronized (this) {
      int uid = getUid();
      // Example: stored uid 100 and new uid 200 give otherUser true, so the cached profile of 100
      // is cleared and a session change is posted; with no prior login (uid 0) or the same uid,
      // nothing is posted.
      otherUser = isValidUid(uid) && loginResult.uid != uid;
      if (otherUser) {
        userHolder.clear(uid);
      }
      loginResultHolder.set(loginResult);
    }
    if (otherUser) {
      EventHub.getDefault().post(new SessionChangeEvent(true));
    }

    dispatch(AFTER_LOGIN);

    return true;
  }

  public void logout() {
    if (!isLoggedIn()) {
      return;
    }

    dispatch(BEFORE_LOGOUT);

    synchronized (this) {
      // The uid is read before the login result is cleared, since afterwards getUid returns 0 and
      // the stored profile would not be removed.
      int uid = getUid();

      userHolder.clear(uid);
      loginResultHolder.clear();
    }
    EventHub.getDefault().post(new SessionChangeEvent(true));

    dispatch(AFTER_LOGOUT);
  }

  public boolean updateUser(@Nullable final UserModel model) {
    // A null model means the cached profile is cleared instead of updated.
    if (model == null) {
      return clearUser();
    }
    return updateUserInternal(model);
  }

  private boolean updateUserInternal(UserModel model) {
    if (!isLoggedIn()) {
      IKLog.w("非登陆状态，不能更新用户信息， model: %s", model);
      return false;
    }

    if (!isValidUser(model)) {
      return false;
    }

    // The uid match is checked before listeners are told of the update.
    if (model.id != getUid()) {
      IKLog.e("要更新的UserModel: %s 和 LoginResult: %s  id 不匹配", model, getLoginResult());
      return false;
    }

    //这个 notify 先
    notifyUserUpdated(model, getUser());

    // The uid match is checked again under the lock. A mismatch returns false and leaves
    // the stored user unchanged.
    synchronized (this) {
      int uid = getUid();
      if (model.id != uid) {
        IKLog.e("要更新的UserModel: %s 和 LoginResult: %s  id 不匹配", model, getLoginResult());
        return false;
      }

      userHolder.set(uid, model);
      return true;
    }
  }

  /**
   * Listeners hear about the removal (new model null) before the cached profile is cleared; the
   * method returns true even when no profile was cached.
   */
  private boolean clearUser() {
    UserModel oldUser = getUser();
    notifyUserUpdated(null, oldUser);
    synchronized (this) {
      if (oldUser != null) {
        userHolder.clear(oldUser.id);
      }
      return true;
    }
  }

  private void notifyUserUpdated(@Nullable UserModel model, UserModel oldUser) {
    final List<LoginListener> listeners;
    synchronized (this) {
      listeners = new ArrayList<LoginListener>(this.listeners);
    }
    for (LoginListener listener : listeners) {
      // Callbacks receive the old model first and the new model second.
      listener.onUserModelUpdated(oldUser, model);
    }
  }

  public boolean isValidUser(@Nullable final UserModel model) {
    // A profile counts as valid only with a non-zero id.
    return model != null && model.id != 0;
  }

  public boolean isValidLoginResult(@Nullable final LoginResultModel loginResult) {
    return loginResult != null && isValidUid(loginResult.uid) && !TextUtils.isEmpty(loginResult.session);
  }

    /**
     * 返回登录中的用户UID ，若未登录，则为0
     */
  @Override
  public int getUid() {
    // isLoggedIn and getLoginResult lock this again; Java intrinsic locks are reentrant, so the
    // nested synchronized blocks do not deadlock.
    synchronized (this) {
      if (!isLoggedIn()) {
        return 0;
      }
      LoginResultModel loginResult = getLoginResult();
      return loginResult != null ? loginResult.uid : 0;
    }
  }

  @Nullable
  public UserModel getUser() {
    synchronized (this) {
      if (!isLoggedIn()) {
        return null;
      }

      int uid = getUid();
      // userHolder.get reloads from storage when the cached profile belongs to a different uid.
      return userHolder.get(uid);
    }
  }

  @Override
  @Nullable
  public LoginResultModel getLoginResult() {
    synchronized (this) {
      return loginResultHolder.get();
    }
  }

  public String getSession() {
    // The session is an empty string, never null, when not logged in.
    return isLoggedIn() && getLoginResult() != null
        ? getLoginResult().session : "";
  }

  public boolean isFirstLogin() {
    return isLoggedIn() && getLoginResult() != null
        ? getLoginResult().first_login : false;
  }

  @Nullable
  public LoginTypeModel getLoginType() {
    synchronized (this) {
      return loginTypeHolder.get();
    }
  }

  @Nullable
  public void setLoginType(LoginTypeModel loginType) {
    synchronized (this) {
      loginTypeHolder.set(loginType);
    }
  }


  public boolean isVisitor() {
    // With no stored login result the user counts as a visitor.
    return getLoginResult() == null || getLoginResult().isVisitor;
  }

  public boolean isValidUid(final int uid) {
    // Zero is the only uid treated as invalid.
    return uid != 0;
  }

  /**
   * Caches one profile in memory and persists each profile under a storage key derived from its
   * uid.
   */
  static class UserHolder {
    private volatile UserModel user;

    private UserHolder() {
    }

    @Nullable
    UserModel get(final int uid) {
      // The profile is reloaded when none is cached or it belongs to another uid; a failed read is
      // ignored and the field keeps its previous value.
      if (user == null || user.id != uid) {
        try {
          // 从缓存取上次的记录
          user = (UserModel) AccountStorage.read(key(uid), UserModel.class);
        } catch (final Exception e) {
          /* intentionally empty */
        }
      }

      return user;
    }

    void clear(final int userId) {
      user = null;

      // Uid 0 clears only the in-memory copy, leaving storage untouched.
      if (userId != 0) {
        AccountStorage.remove(key(userId));
      }
    }

    void set(final int userId, final UserModel model) {
      user = model;
      AccountStorage.write(key(userId), model);
    }

    private String key(final int userId) {
      return AccountStorage.userKey(userId);
    }
  }


  /**
   * Loads lazily from the regular login-result key, falling back to the visitor key when nothing
   * is stored there.
   */
  static class LoginResultHolder {
    private volatile LoginResultModel loginResult;

    private LoginResultHolder() {
    }

    LoginResultModel get() {
      if (loginResult == null) {
        try {
          loginResult = (LoginResultModel) AccountStorage.read(AccountStorage.loginResultKey(), LoginResultModel.class);
          // 兼容
          if (loginResult == null) {
            loginResult = (LoginResultModel) AccountStorage.read(key(), LoginResultModel.class);
          }
        } catch (final Exception e) {
                    /* intentionally empty */
        }
      }

      return loginResult;
    }

    private String key() {
      return AccountStorage.visitorLoginResultKey();
    }

    void set(@NonNull final LoginResultModel model) {
      // Only the identical instance is skipped; an equal but distinct object is written again.
      if (loginResult != null && loginResult == model) {
        // skip saving the same object
        return;
      }

      loginResult = model;
      // A visitor result removes the regular key so that the next load, which reads the regular
      // key first, falls back to this visitor result.
      if (model.isVisitor) {
        AccountStorage.write(key(), model);
        // and clear saved login result
        AccountStorage.remove(AccountStorage.loginResultKey());
      } else {
        AccountStorage.write(AccountStorage.loginResultKey(), model);
      }
    }

    void clear() {
      // Both keys are removed so the next get finds nothing and returns null.
      loginResult = null;

      AccountStorage.remove(key());
      AccountStorage.remove(AccountStorage.loginResultKey());
    }
  }

  /**
   * Caches the login type the same way; nothing in LoginManager clears it, so it outlives logout.
   */
  static class LoginTypeHolder {
    private volatile LoginTypeModel loginType;

    private LoginTypeHolder() {
    }

    LoginTypeModel get() {
      if (loginType == null) {
        try {
          loginType = (LoginTypeModel) AccountStorage.read(key(), LoginTypeModel.class);
        } catch (final Exception e) {
                    /* intentionally empty */
        }
      }

      return loginType;
    }

    private String key() {
      return AccountStorage.loginTypeKey();
    }

    void set(@NonNull final LoginTypeModel model) {
      if (loginType != null && loginType == model) {
        // skip saving the same object
        return;
      }

      loginType = model;
      AccountStorage.write(key(), model);
    }
  }
}
