/*
 * Bridges a carrier one-tap login SDK to the AuthBase contract. A lazily built singleton
 * configures SDKManager once and stores the login parameters in fields. preGetPhoneInfo and
 * startGetToken re-initialise SDKManager with those parameters before each asynchronous carrier
 * call. Each callback maps the carrier's code and status onto this layer's result codes, reports
 * through AuthListener.onResult and caches the returned access code in token. login hands out that
 * cached token once and clears it, so it must follow a successful prefetch or token call.
 */
package cn.jiguang.verifysdk.operator.auth.impl.unicom;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.operator.auth.AuthBase;
import cn.jiguang.verifysdk.operator.auth.AuthListener;
import cn.jiguang.verifysdk.util.Logger;

import com.galleza.lovepiggy.SdkCallback;
import com.galleza.lovepiggy.UnicomPhoneSdk;
import com.galleza.lovepiggy.UnicomSdk;
import com.sdk.base.module.manager.SDKManager;

import org.json.JSONObject;

public class UnicomAuthImpl extends AuthBase {

	protected static final String sdkType = AuthBase.TYPE_UNICOM;

	/**
	 * appId and appKey are static, so a setter call through any instance replaces the values that
	 * every later SDK call uses.
	 */
	public static String appId, appKey;
	protected static Context appContext = null;
	/**
	 * Passed unchanged to the carrier SDK calls; it stays 0 until setLoginParams or initLogin
	 * runs.
	 */
	protected int timeout;

	/**
	 * Holds the access code from the last callback. A failed or non-zero reply overwrites it with
	 * an empty string, and login clears it after use.
	 */
	public String token;

	private static volatile AuthBase instance;

	/**
	 * Double-checked locking over the volatile field. It returns null without caching when
	 * UnicomSdk has no instance, or when the setup below throws, so a later call retries the whole
	 * setup.
	 */
	public static AuthBase getInstance(Context context) {
		if (instance == null) {
			synchronized (UnicomAuthImpl.class) {
				if (instance == null) {
					if (UnicomSdk.getInstance(context) == null) {
						return null;
					}
					try {
						// configure the carrier SDK before first use
						SDKManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(false);
						SDKManager.INotificationSideChannel(true);
						SDKManager.cancel("https://auth.wosms.cn");
						// The application context is kept rather than the caller's, so the static
						// field does not hold on to an Activity.
						appContext = context.getApplicationContext();
						UnicomAuthImpl temp = new UnicomAuthImpl();
						// Assigned only after every configuration call has returned, so a
						// half-configured instance is never published.
						instance = temp;
					} catch (NoClassDefFoundError e0) {
						Logger.info("Cu2AuthImpl",
								"init Did not find cucc sdk " + sdkType);
					} catch (Throwable e) {
						Logger.debugError("Cu2AuthImpl", "init cucc sdk failed:", e);
					}
				}

			}
		}
		return instance;
	}

	@Override
	public void setLoginParams(String appId, String appKey, int tm, Bundle bundle) {
		this.appId = appId;
		this.appKey = appKey;
		this.timeout = tm;
	}

	@Override
	public void initLogin(String appId, String appKey, int tm, Bundle bundle) {
		this.appId = appId;
		this.appKey = appKey;
		this.timeout = tm;
	}

	@Override
	public String getType() {
		return sdkType;
	}

	@Override
	public void preGetPhoneInfo(final AuthListener listener) {
		// Re-initialises with the current static credentials on every call, so changed parameters
		// take effect on the next request.
		SDKManager.init(appContext, appId, appKey);
		UnicomPhoneSdk.getInstance(appContext).getPhoneInfo(timeout, new SdkCallback<Object>() {

			@Override
			public void onFailed(int code, int status, String msg, String desp) {
				try {
					Logger.debug("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed:code: "
							+ code + " status:" + status + " msg:" + msg
							+ " seq:" + desp);
					// Status 101006 gives 2017; any other status gives 7001.
					int errCode = 7001;
					if (101006 == status) {
						errCode = 2017;
					}
					listener.onResult(sdkType, "", errCode, null, status, msg, "",
							"", desp, null);
				} catch (Throwable e) {
					Logger.debugError("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed: ",
							e);
					listener.onResult(sdkType, "", 7001, "", -1, e.getMessage(), "",
							"", "", null);
				}
			}

			@Override
			public void onSuccess(int code, String msg, int status, Object o,
					String desp) {
				try {
					Logger.debug("Cu2AuthImpl", "cucc preGetPhoneInfo onSuccess:code: "
							+ code + " status:" + status + " msg:" + msg
							+ " response:" + o + " seq:" + desp);
					String accessCode = "", fakeMobile = "";
					int errCode = 7001;
					// Only code 0 counts as success (7000). The response's string form must then
					// parse as JSON, or the catch reports 7001 with status -1. A non-zero code
					// with status 101006 becomes 2017.
					if (code == 0) {
						errCode = 7000;
						JSONObject object = new JSONObject(o.toString());
						accessCode = object.optString("accessCode");
						fakeMobile = object.optString("fakeMobile");
					} else if (101006 == status) {
						errCode = 2017;
					}
					// Set even on failure, so after a failed prefetch login reports 6006.
					UnicomAuthImpl.this.token = accessCode;
					listener.onResult(sdkType, "", errCode, null, status, msg,
							accessCode, fakeMobile, desp, null);
				} catch (Throwable e) {
					Logger.debugError("Cu2AuthImpl", "cucc preGetPhoneInfo e: ", e);
					listener.onResult(sdkType, "", 7001, "", -1, e.getMessage(), "",
							"", "", null);
				}
			}
		});

	}

	@Override
	public void startGetToken(final AuthListener listener) {
		SDKManager.init(appContext, appId, appKey);
		UnicomSdk.getInstance(appContext).getToken(timeout,
				new SdkCallback<Object>() {
					@Override
					public void onFailed(int code, int status, String msg,
							String desp) {
						try {
							Logger.debug("Cu2AuthImpl", "cucc getToken onFailed:code: "
									+ code + " status:" + status + " msg:" + msg
									+ " seq:" + desp);
							// Token failures use the 2000 range: 2001 by default and 2017 for
							// status 101006.
							int errCode = 2001;
							if (101006 == status) {
								errCode = 2017;
							}
							listener.onResult(sdkType, "", errCode, null, status, msg,
									"", "", desp, null);
						} catch (Throwable e) {
							Logger.debugError("Cu2AuthImpl", "cucc getToken onFailed: ",
									e);
							listener.onResult(sdkType, "", 2001, "", -1,
									e.getMessage(), "", "", "",
									null);
						}
					}

					@Override
					public void onSuccess(int code, String msg, int status,
							Object o, String desp) {
						try {
							Logger.debug("Cu2AuthImpl", "cucc getToken onSuccess:code: "
									+ code + " status:" + status + " msg:" + msg
									+ " response:" + o + " seq:" + desp);
							String accessCode = "";
							int errCode = 2001;
							// Uses the same mapping as the prefetch path, but success is 2000 and
							// no masked number is passed on.
							if (code == 0) {
								errCode = 2000;
								JSONObject object = new JSONObject(o.toString());
								accessCode = object.optString("accessCode");
							} else if (101006 == status) {
								errCode = 2017;
							}
							UnicomAuthImpl.this.token = accessCode;
							listener.onResult(sdkType, "", errCode, null, status, msg,
									accessCode, "", desp, null);
						} catch (Throwable e) {
							Logger.debugError("Cu2AuthImpl", "cucc getToken e: ", e);
							listener.onResult(sdkType, "", 2001, "", -1,
									e.getMessage(), "", "", "", null);
						}
					}

				});
	}

	@Override
	public void login(AuthListener listener) {
		// A null or empty token gives 6006. Otherwise the token is returned with 6000 and cleared,
		// so a second login without a new fetch gets 6006.
		String token = this.token;
		if (token == null || "".equals(token)) {
			listener.onResult(sdkType, "", 6006, null, 100, "预取号过期", "", "", "", null);
		} else {
			token = this.token;
			this.token = null;
			listener.onResult(sdkType, "", 6000, null, 100, "成功", token, "", "", null);
		}
	}
}
