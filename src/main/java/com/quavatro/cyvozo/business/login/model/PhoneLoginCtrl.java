/*
 * Builds and sends the phone-number account requests: verification code, phone login with or
 * without a visitor uid, phone binding, account unlock, and token-based login and binding. Each
 * public method fills one nested parameter object, whose annotation names the endpoint and URL
 * builder. It then passes that object to RequestTask.execute with a response parser and returns
 * the task. Callers supply the secret values rather than having them built here, and both
 * phone-login methods store a fixed 30-day expiry before sending.
 */
package com.quavatro.cyvozo.business.login.model;

import com.galleza.lovepiggy.ApiAnnotations;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.DeviceInfo;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.RequestTask;
import com.galleza.lovepiggy.UidProvider;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.concurrent.TimeUnit;

public class PhoneLoginCtrl {

	/**
	 * 获取手机登陆验证码
	 */
	public static RequestTask<ApiResponse<PhoneVoiceCodeModel>> sendPhoneCode(RequestCallback<ApiResponse<PhoneVoiceCodeModel>> callback,
																			String phone, String region, String secret, String source) {
		// All four values are copied as given, with no check for a null or empty phone or region.
		UserPhoneCodeRequest params = new UserPhoneCodeRequest();
		params.phone = phone;
		params.region = region;
		params.secret = secret;
		params.source = source;
		return RequestTask.execute(params, new ApiResponse<>(PhoneVoiceCodeModel.class), callback, (byte) 0);
	}

	@ApiAnnotations.Api(value = "App/user/account/phone_code", builder = InkeDefaultURLBuilder.class)
	static class UserPhoneCodeRequest extends ParamEntity {

		public String phone;
		public String region;
		public String secret;
		public String source;

		/**
		 * Private constructor: only PhoneLoginCtrl's methods create these objects.
		 */
		private UserPhoneCodeRequest() {}
	}


	public static RequestTask<JsonModelParser<LoginResultModel>> phoneLogin(
			RequestCallback<JsonModelParser<LoginResultModel>> callback,final String request_id,String phone
			,String code,String secret) {
		UserPhoneLoginRequest params = new UserPhoneLoginRequest();
		params.phone = phone;
		params.code = code;
		params.secret = secret;
		params.request_id=request_id;
		params.dev_name = DeviceInfo.devName;
		// The unregister uid from UidProvider replaces the field's default of 0.
		params.cancel_unregister_uid = UidProvider.INSTANCE.getUnregisterUid();
		// Saved before the request goes out, so it is written even if the login later fails. The
		// stored value is the duration of 30 days, 2,592,000,000 ms, not a point in time.
		AccountCtrl.saveExpireTime(TimeUnit.DAYS.toMillis(30));
		return RequestTask.execute(params, new JsonModelParser<>(LoginResultModel.class), callback, (byte) 0);
	}
	/**
	 * 游客登录
	 */
	public static RequestTask<JsonModelParser<LoginResultModel>> phoneLoginWithVisitor(
			RequestCallback<JsonModelParser<LoginResultModel>> callback,final String request_id,String phone
			,String code,String secret,int strVisitor_uid) {
		UserPhoneLoginRequest params = new UserPhoneLoginRequest();
		params.phone = phone;
		params.code = code;
		params.secret = secret;
		params.request_id = request_id;
		params.dev_name = DeviceInfo.devName;
		// The only difference from phoneLogin is that visitor_uid is set here, whereas phoneLogin
		// leaves it at the int default of 0.
		params.visitor_uid = strVisitor_uid;
		params.cancel_unregister_uid = UidProvider.INSTANCE.getUnregisterUid();
		AccountCtrl.saveExpireTime(TimeUnit.DAYS.toMillis(30));
		return RequestTask.execute(params, new JsonModelParser<>(LoginResultModel.class), callback, (byte) 0);
	}

	@ApiAnnotations.Api(value = "App/user/account/phone_login", builder = InkeDefaultURLBuilder.class)
	static class UserPhoneLoginRequest extends ParamEntity {

		public String phone;
		public String code;
		public String secret;
		public String request_id;
		public String dev_name;
		public int visitor_uid;
		public int cancel_unregister_uid = 0;

		private UserPhoneLoginRequest() {}
	}
	

	public static RequestTask<ApiResponse<BaseModel>> bindPhone(
			RequestCallback<ApiResponse<BaseModel>> callback,
			final String request_id,String phone,String code,String secret) {
		// Unlike the login requests, no device name or unregister uid is sent here.
		UserPhoneBindRequest params = new UserPhoneBindRequest();
		params.request_id = request_id;
		params.phone=phone;
		params.code = code;
		params.secret = secret;
		return RequestTask.execute(params, new ApiResponse<>(BaseModel.class), callback, (byte) 0);
	}

	@ApiAnnotations.Api(value = "App/user/account/phone_bind", builder = InkeDefaultURLBuilder.class)
	static class UserPhoneBindRequest extends ParamEntity {

		public String phone;
		public String code;
		public String secret;
		public String request_id;

		private UserPhoneBindRequest() {}
	}


	public static RequestTask<ApiResponse<BaseModel>> relieveBlack(
			RequestCallback<ApiResponse<BaseModel>> callback,int uid,
			String phone, String secret,
			String request_id, String code) {
			RelieveBlackRequest params = new RelieveBlackRequest();
			// The fields of RelieveBlackRequest are package-private, unlike the public fields of
			// the other parameter classes.
			params.uid = uid;
			params.phone = phone;
			params.secret = secret;
			params.request_id = request_id;
			params.code = code;
			params.dev_name = "";
			return RequestTask.execute(params, new ApiResponse<>(BaseModel.class), callback, (byte) 0);
	}

	@ApiAnnotations.Api(value = "App/user/account/unlock", builder = InkeDefaultURLBuilder.class)
	static class RelieveBlackRequest extends ParamEntity{
		int uid ;
		String phone;
		String secret;
		String request_id;
		String code;
		String dev_name;

		private RelieveBlackRequest() {}
	}

	public static RequestTask<JsonModelParser<LoginResultModel>> fastLogin(String token){
		FastLoginParam params = new FastLoginParam();
		params.token = token;
		// The app's package name is sent along with the token, and the reply is parsed as a login
		// model, as in phoneLogin.
		params.package_name = AppInfo.getPackageName();
		params.cancel_unregister_uid = UidProvider.INSTANCE.getUnregisterUid();
		// No callback is passed here, unlike sendPhoneCode and the phone-login methods; the
		// returned task is all the caller gets back.
		return  RequestTask.execute(params, new JsonModelParser<>(LoginResultModel.class), null, (byte) 0);
	}

	@ApiAnnotations.Api(value = "App/user/account/shanyan_login", builder = InkeDefaultURLBuilder.class)
	static class FastLoginParam extends ParamEntity{
		public String token;
		public String package_name;
		public int cancel_unregister_uid = 0;

		private FastLoginParam() {}
	}

	public static RequestTask<ApiResponse<BaseModel>> bindPhoneByToken(String token){
		// Token variant of bindPhone: it sends the token and package name, takes no callback, and
		// returns the task.
		bindPhoneByTokenParam params = new bindPhoneByTokenParam();
		params.token = token;
		params.package_name = AppInfo.getPackageName();
		return RequestTask.execute(params, new ApiResponse<>(BaseModel.class), null, (byte) 0);
	}
	@ApiAnnotations.Api(value = "App/user/account/shanyan_bind", builder = InkeDefaultURLBuilder.class)
	static class bindPhoneByTokenParam extends ParamEntity{
		public String token;
		public String package_name;

		private bindPhoneByTokenParam() {}
	}

}
