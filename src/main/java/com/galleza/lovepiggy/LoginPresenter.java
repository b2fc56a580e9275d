/*
 * Runs three requests for a LoginView: Weixin code login through LoginModel, one-key phone login
 * through PhoneLoginCtrl, and fetching a recommended live. Each login outcome is recorded through
 * LoginTracker and then reported to the view. Failures become onLoginError calls that carry an
 * integer code and a message. The view given to the constructor receives every callback whenever
 * the model or the subscription delivers, so it must still be usable at that point.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.business.login.model.LoginModel;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.logger.IKLog;

public class LoginPresenter {
	private LoginView view;

	public LoginPresenter(LoginView view) {
		this.view = view;
	}

	public void loginWithWeixin(String code, String openid, String sourceString) {
		LoginModel.weixinLogin(new WeixinLoginRequest(code, openid, sourceString), new ResultCallback<LoginResultModel>() {
			@Override
			public void handle(LoginResultModel loginResultModel, int i) {
				// Success needs a non-null model flagged as success; the tracker then records 1
				// for a first login, otherwise 0, with error code 0.
				if (loginResultModel != null && loginResultModel.isSuccess()) {
					view.onLoginSuccess(loginResultModel);
					LoginTracker.trackLoginResult("weixin", loginResultModel.first_login ? 1 : 0, 0, null, LoginDialogActivity.loginSource, String.valueOf(LoginDialogActivity.getSourceId()));
				} else {
					// A null model also reaches this branch, so the message falls back to an empty
					// string.
					String err = loginResultModel != null ? loginResultModel.error_msg : "";
					LoginTracker.trackLoginFailure("weixin", 0, i, err, LoginDialogActivity.loginSource);
					// Code 1403 passes the model, which may be null, to onNeedBindPhone and
					// returns early, so onLoginError is skipped.
					if (i == 1403) {
						view.onNeedBindPhone(loginResultModel);
						return;
					} else if (i == 2010) {
						if (loginResultModel != null) {
							UnregisterManager.INSTANCE.cancelUnregister(loginResultModel.uid);
						} else {
							IKLog.d("cancel unregister", "loginResultModel = null", new Object[0]);
						}
					}
					view.onLoginError(i, err, loginResultModel);
				}
			}

			@Override
			public void onCancel() {
			}

		});
	}

	/**
	 * 拉起推荐的直播
	 */
	public void loadRecommendedLives() {
		LoginModel.requestRecommendLives(new ResultCallback<LiveRecommendResultModel>() {
			@Override
			public void handle(LiveRecommendResultModel liveRecommendResultModel, int i) {
				// Only the first entry of a non-empty lives list is passed on; a null, failed or
				// empty result gives onRecommendedLive(null).
				if (liveRecommendResultModel != null && liveRecommendResultModel.isSuccess() && !ListUtils.isEmpty(liveRecommendResultModel.lives)) {
					view.onRecommendedLive(liveRecommendResultModel.lives.get(0));
				} else {
					view.onRecommendedLive(null);
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public void loginWithPhone(String token) {
		// Results and thrown errors from the fast-login stream go to separate handlers, and each
		// ends with a tracker record and a view callback.
		PhoneLoginCtrl.fastLogin(token).subscribe(refParam-> onOneKeyLoginResult(refParam), throwable-> onOneKeyLoginError(throwable));
	}

	private void onOneKeyLoginResult(JsonModelParser refParam) {
		// A missing response or payload is reported as code 10001 with an empty message and no
		// model.
		if (refParam == null || refParam.getData() == null) {
			IKLog.d("fast login failed");
			showFastLoginResult(10001,"",false);
			view.onLoginError(10001,"",null);
		} else if (!refParam.success){
			IKLog.d("fast login failed");
			showFastLoginResult(refParam.getErrorCode(),refParam.getErrorMessage(),false);
			view.onLoginError(refParam.getErrorCode(),refParam.getErrorMessage(),(LoginResultModel) refParam.getData());
		} else {
			IKLog.d("fast login success");
			// On success, first_login becomes the tracker's register flag, and the view is also
			// told the login type.
			showFastLoginResult(0,"",((LoginResultModel) refParam.getData()).first_login);
			view.onLoginSuccessWithType((LoginResultModel) refParam.getData(),"login_type_fast_phone");
		}
	}

	private void onOneKeyLoginError(Throwable throwable) {
		IKLog.d("fast login failed");
		// The full stack trace text is the message sent to both the tracker and the view, under
		// code 10001.
		String errorMsg = Log.getStackTraceString(throwable);
		showFastLoginResult(10001, errorMsg,false);
		view.onLoginError(10001,errorMsg,null);
	}

	/**
	 * Records every fast-login outcome under the "shanyan" label, with register_flag mapped to 1
	 * or 0, along with the dialog's source and source id.
	 */
	private void showFastLoginResult(int error_code,String error_msg,boolean register_flag){

		LoginTracker.trackLoginResult("shanyan", register_flag ? 1 : 0, error_code, error_msg, LoginDialogActivity.loginSource, String.valueOf(LoginDialogActivity.getSourceId()));

	}

}
