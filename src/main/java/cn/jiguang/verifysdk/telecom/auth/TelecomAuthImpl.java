/*
 * Adapts a telecom carrier's access-code SDK to AuthBase as a lazily created singleton.
 * preGetPhoneInfo asks CtAuthSdk for an access code with the stored appId and caches the code and
 * number it returns. login then reports those cached values. startGetToken only logs and never
 * calls its listener, and appKey, timeout and bundle are ignored.
 */
package cn.jiguang.verifysdk.telecom.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.operator.auth.AuthBase;
import cn.jiguang.verifysdk.operator.auth.AuthListener;
import cn.jiguang.verifysdk.util.Logger;

import com.galleza.lovepiggy.AccessCodeCallback;
import com.galleza.lovepiggy.CtAuthSdk;

public class TelecomAuthImpl extends AuthBase {

	private static final String sdkType = AuthBase.TYPE_TELECOM;

	private static volatile AuthBase instance;

	private Context context;

	private String appId, accessCode, phoneNum;

	private TelecomAuthImpl(Context context) {
		// Stores the context exactly as passed, not its application context.
		this.context = context;
	}

	/**
	 * Returns null without caching when CtAuthSdk has no instance; the context from the first
	 * successful call is the one kept.
	 */
	public static AuthBase getInstance(Context context) {
		if (instance == null) {
			synchronized (TelecomAuthImpl.class) {
				if (instance == null) {
					if (CtAuthSdk.getInstance() == null) {
						return null;
					}
					instance = new TelecomAuthImpl(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void initLogin(String appId, String appKey, int tm, Bundle bundle) {
		this.appId = appId;
		Logger.debug("Ct3AuthImpl", "initLogin :" + appId);
	}

	@Override
	public String getType() {
		return sdkType;
	}

	@Override
	public void preGetPhoneInfo(final AuthListener listener) {
		Logger.debug("Ct3AuthImpl", "preGetPhoneInfo :" + appId);
		CtAuthSdk.getInstance().requestAccessCode(context, new AccessCodeCallback() {
			@Override
			public void onGetAccessCodeSucc(final String codeString,
					final String phoneNum) {
				Logger.debug("Ct3AuthImpl", "ct getToken code=" + codeString
						+ " phoneNum=" + phoneNum);
				// These values persist after login, so repeated logins return the same code. A
				// failed request leaves the earlier values in place.
				TelecomAuthImpl.this.accessCode = codeString;
				TelecomAuthImpl.this.phoneNum = phoneNum;
				listener.onResult(sdkType, "", 7000, "", 0, "", codeString, phoneNum,
						"", null);
			}

			@Override
			public void onGetAccessCodeFail() {
				Logger.debug("Ct3AuthImpl", "onGetAccessCodeFail");
				// Failure reports 7001 with status 0 and no message or detail.
				listener.onResult(sdkType, "", 7001, "", 0, "", "", "", "", null);
			}
		}, appId, Logger.debugEnabled);
	}

	@Override
	public void startGetToken(final AuthListener listener) {
		Logger.debug("Ct3AuthImpl", "start ct getToken");

	}

	@Override
	public void setLoginParams(String appId, String appKey, int tm, Bundle bundle) {
		this.appId = appId;
	}

	@Override
	public void login(AuthListener listener) {
		String token = accessCode;
		String phoneNum = this.phoneNum;
		Logger.debug("Ct3AuthImpl", "login :" + appId);
		// The result is 6006 only when both code and number are empty; either one present is
		// enough for 6000.
		if (TextUtils.isEmpty(token) && TextUtils.isEmpty(phoneNum)) {
			Logger.error("Ct3AuthImpl", "ct login exception result invalid");
			listener.onResult(sdkType, "", 6006, "", 0, "", token, "", "", null);
		} else {
			listener.onResult(sdkType, "", 6000, "", 0, "", token, phoneNum, "", null);
		}

	}
}
