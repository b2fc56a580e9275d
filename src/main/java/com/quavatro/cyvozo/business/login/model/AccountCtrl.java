/*
 * Sends a third-party-platform login request and builds the encrypted secret it carries.
 * loginWithPlatform first stores the expiry in preferences and then fills a request parameter
 * object. Its secret comes from buildSecret, which RSA-encrypts the openid, the expiry string and
 * the current time with a public key read from the app assets, then Base64-encodes the result. The
 * object is finally handed to RequestTask together with the caller's callback.
 */
package com.quavatro.cyvozo.business.login.model;

import com.galleza.lovepiggy.ApiAnnotations;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.Base64Util;
import com.galleza.lovepiggy.DeviceInfo;
import com.galleza.lovepiggy.PrefsHelper;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.RequestTask;
import com.galleza.lovepiggy.RsaUtil;
import com.galleza.lovepiggy.TimeUtil;
import com.galleza.lovepiggy.UidProvider;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

public class AccountCtrl {

	/**
	 * 用第三方平台账号登录。
	 */
	public static RequestTask<ApiResult<LoginResultModel>> loginWithPlatform(
			String platform,
			String openid,
			String access_token,
			long expireMillis,String strExpire_time,
			RequestCallback<ApiResult<LoginResultModel>> callback,int visitor_uid) {
		//保存过期时间
		saveExpireTime(expireMillis);
		// The two expiry arguments are used separately: the number goes only to preferences, and
		// the string goes only into the request and the secret.
		UserAccountSecretRequestParams params = new UserAccountSecretRequestParams();
		params.platform = platform;
		params.openid = openid;
		params.access_token = access_token;
		params.expire_time = strExpire_time;
		params.secret = buildSecret(openid, strExpire_time);
		params.dev_name = DeviceInfo.devName;
		params.visitor_uid = visitor_uid;
		params.cancel_unregister_uid = UidProvider.INSTANCE.getUnregisterUid();
		return RequestTask.execute(params, new ApiResult<>(LoginResultModel.class), callback, (byte) 0);
	}

	@ApiAnnotations.Api(value = "App/user/account/logins", builder = InkeDefaultURLBuilder.class)
	static class UserAccountSecretRequestParams extends ParamEntity {
		public String platform;
		public String openid;
		public String access_token;
		public String expire_time;
		public String secret;
		public String dev_name;
		public int visitor_uid;
		public int cancel_unregister_uid = 0;

		private UserAccountSecretRequestParams() {}
	}

	public static String buildSecret(String openid, String expireTime) {
		String timestamp = String.valueOf(TimeUtil.currentTime());
		StringBuilder s = new StringBuilder();
		// The plain text is openid, expiry and timestamp joined by '#'; for example "abc", "7200"
		// and 1700000000 give "abc#7200#1700000000".
		s.append(openid).append("#").append(expireTime).append("#").append(timestamp);
		String secret = "";
		try {
			InputStream keyInputStream = AppInfo.getContext().getResources().getAssets().open("rsa_public_key.pem");
			PublicKey publicKey = RsaUtil.loadPublicKey(keyInputStream);
			byte[] secretBytes = RsaUtil.encrypt(s.toString().getBytes(Charset.forName("UTF-8")), publicKey);
			secret = Base64Util.encode(secretBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secret;
	}

	public static void saveExpireTime(long expireMillis) {
		// Stored under login_expire_time and committed straight away; PhoneLoginCtrl writes the
		// same key.
		PrefsHelper.getInstance().putLong("login_expire_time", expireMillis);
		PrefsHelper.getInstance().commit();
	}
}
