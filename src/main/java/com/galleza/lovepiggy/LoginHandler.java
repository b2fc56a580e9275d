/*
 * Sends the login command on a connection and reports each outcome there as a user event. login()
 * sends the message and arms a timeout timer that dispatches a TimeoutEvent. A login reply cancels
 * the timer and any pending retry, then either stores the returned gid on success or schedules
 * login() again through the backoff policy. A NEED_RELOGIN code on any other packet marks the next
 * login as a reload.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler implements ConnHandler, ConnectionListener {
  private final BaseConnection loginSession;
  private final BackoffRetryPolicy retryPolicy;
  private final TimeoutTimer timeoutTimer;

  /**
   * Set true only by a successful login reply, and cleared when the channel goes inactive or shuts
   * down.
   */
  @GuardedBy("this")
  private volatile boolean loggedIn;

  private volatile long loginStartTime;
  /**
   * Stays set until the next login() copies it into the message as is_reload and clears it.
   */
  private volatile boolean gotResponse;
  /**
   * When true, the next login reply is dropped without cancelling the timer or reporting a result;
   * login() clears it.
   */
  private volatile boolean skipNextResponse;

  public LoginHandler(BaseConnection session) {
    this.retryPolicy = new BackoffRetryPolicy(400, 1.5f, 2000);
    this.timeoutTimer = new TimeoutTimer(Once.scheduler(), Once.loginTimeout(), TimeUnit.MILLISECONDS);
    this.loginStartTime = ConnUtils.now();
    this.gotResponse = false;
    this.skipNextResponse = false;
    this.loginSession = session;
  }

  public void login() {
    skipNextResponse = false;
    loginStartTime = ConnUtils.now();
    final JSONObject loginMessage = Once.buildLoginMessage();
    // 标记本次登录为 reload
    if (gotResponse) {
      markReload(loginMessage);
      gotResponse = false;
    }
    loginSession.send(Commands.LOGIN, loginMessage, new BaseConnection.SendCallback() {
      @Override
      public void onFailure(int errCode, @Nullable Throwable error) {
        Logs.error("Login", "login send failed", error);
      }

      @Override
      public void onSuccess() {
        Logs.info("Login", "login send success");
      }
    });
    timeoutTimer.start(this::onTimeout);
  }

  private void sendTimeout() {
    final TimeoutEvent event = new TimeoutEvent(1, timeoutTimer.getTimeout());
    loginSession.dispatchUserEvent(event);
  }

  private void markReload(JSONObject loginMessage) {
    try {
      // put only fails for a null key, so with this literal key the catch is not reached.
      loginMessage.put("is_reload", true);
    } catch (JSONException e) {
      // impossible
      throw new RuntimeException("impossible", e);
    }
  }

  @Override
  public void onChannelRead(Packet msg) {
    if (Commands.LOGIN.equals(msg.command)) {
      this.handleLoginResponse(msg);
    } else if (msg.resCode.equals(ResCode.NEED_RELOGIN)) {
      gotResponse = true;
    }
  }

  private void handleLoginResponse(Packet msg) {
    Logs.info("Login", "login response: " + msg);
    if (skipNextResponse) {
      skipNextResponse = false;
      return;
    }
    // Any reply, success or failure, ends the pending retry and timeout before the outcome is
    // handled.
    retryPolicy.cancel();
    timeoutTimer.cancel();
    if (ConnUtils.isSuccess(msg)) {
      loggedIn = true;
      this.parseLoginResult(msg);
    } else {
      Logs.warn("Login", "login failed, reLogin");
      scheduleRetry();
    }
    // Cost is measured from the latest login() call, so a retry resets it: a login started at 1000
    // and answered at 1350 reports 350.
    final long now = ConnUtils.now();
    final long costTime = now - loginStartTime;
    loginSession.dispatchUserEvent(new LoginResultEvent(ResCode.SUCCESS.equals(msg.resCode), msg.resCode, costTime));
  }

  private void scheduleRetry() {
    retryPolicy.schedule(Once.scheduler(), this::login);
  }

  private void parseLoginResult(Packet msg) {
    ConnUtils.parseJson(msg.body, this::onLoginResult);
  }

  private void onLoginResult(JSONObject loginResult) {
    // optString yields an empty string when gid is absent, and that value is still stored on the
    // session.
    final String gid = loginResult.optString("gid");
    Logs.info("Login", "login result, gid: " + gid + ", retCode: " + loginResult.optInt("retcode"));
    loginSession.setGid(gid);
  }

  @Override
  public void onChannelInActive() {
    loggedIn = false;
  }

  @Override
  public void onShutdown() {
    loggedIn = false;
    retryPolicy.stop();
    // Cancelling the timer here keeps a TimeoutEvent from being dispatched after shutdown.
    timeoutTimer.cancel();
  }

  public void onTimeout() {
    sendTimeout();
  }

  @Override
  public void onChannelActive() {
    // The lifecycle callbacks below are not acted on here; each is handed to ListenerForwarder
    // together with this handler.
    ListenerForwarder.forwardChannelActive(this);
  }

  @Override
  public void onConnectCanceled(ConnectionInfo listener, long costTime) {
    ListenerForwarder.forwardConnectCanceled(this, listener, costTime);
  }

  @Override
  public void onConnectFailed(Throwable err, long costTime) {
    ListenerForwarder.forwardConnectFailed(this, err, costTime);
  }

  @Override
  public void onConnectStart() {
    ListenerForwarder.forwardConnectStart(this);
  }

  @Override
  public void onConnectSuccess(ConnectionInfo listener, long costTime) {
    ListenerForwarder.forwardConnectSuccess(this, listener, costTime);
  }

  @Override
  public void onExceptionCaught(Throwable error) {
    ListenerForwarder.forwardExceptionCaught(this, error);
  }

  @Override
  public void onUserEvent(Object evt) {
    ListenerForwarder.forwardUserEvent(this, evt);
  }
}
