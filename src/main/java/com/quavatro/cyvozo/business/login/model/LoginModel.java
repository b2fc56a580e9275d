/*
 * Stores login-related values in preferences and runs two asynchronous requests whose outcomes are
 * reported through a ResultCallback. login calls onStart, subscribes to the LoginDataManager login
 * stream on the main thread, and maps each result or error to onResult. loadFirstRoomInfo does the
 * same for the recommended-room request and reports null with code -1 on any failure.
 */
package com.quavatro.cyvozo.business.login.model;

import com.galleza.lovepiggy.ApiAnnotations;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.BaseSubscriber;
import com.galleza.lovepiggy.JsonConverter;
import com.galleza.lovepiggy.LoginInfo;
import com.galleza.lovepiggy.PrefsHelper;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResultCallback;
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class LoginModel {
	
	/**
	 * 保存登录布局
	 */
	public static void saveLoginLayout(int layout) {
		PrefsHelper.getInstance().putInt("login_layout", layout);
		PrefsHelper.getInstance().commit();
	}
	
	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(LoginUserInfoBean user) {
		// The bean is serialized to JSON and stored under user_info, with a commit right after.
		PrefsHelper.getInstance().putString("user_info", new JsonConverter().toJson(user));
		PrefsHelper.getInstance().commit();
	}
	
	/**
	 * 开启一次异步登录请求
	 */
	public static void login(final LoginInfo loginInfo, final ResultCallback<LoginResultModel> callback) {
		callback.onStart();
		System.currentTimeMillis();
		LoginDataManager.getInstance().wxLogin(loginInfo)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<ApiResult<LoginResultModel>>() {
		    @Override
		    public void onError(Throwable e) {
				// Any stream error is reported as a null result with code -1.
				callback.onResult(null, -1);
		    }
		    
		    @Override
		    public void onNext(ApiResult<LoginResultModel> obj) {
	            handleResult(obj);
		    }
		    
		    @Override
		    public void onCompleted() {
		    
		    }
		    
		    public void handleResult(final ApiResult<LoginResultModel> obj) {
		    	// A null item produces no onResult call; otherwise the data and the server code
		    	// pass through unchanged.
		    	if(obj != null) {
					callback.onResult(obj.getData(), obj.getCode());
				}
		    }
		});
	}

	/**
	 *  获取第一条要去的房间信息
	 */
	public static void loadFirstRoomInfo(final ResultCallback<LiveRecommendResultModel> callback){
		callback.onStart();
		LoginDataManager.getInstance()
		.getRecommendList(new RequestCallback<ApiResponse<LiveRecommendResultModel>>() {
			@Override
			public void onFail(int code, String message) {
				// With a null callback, a failure is simply dropped.
				if(callback == null){
					return;
				}
					callback.onResult(null, -1);
			}

			@Override
			public void onSuccess(ApiResponse<LiveRecommendResultModel> bar) {
				handleResponse(bar);
			}

			public void handleResponse(ApiResponse<LiveRecommendResultModel> response) {

				if (callback == null) {
					return;
				}
				// Only a successful response with data forwards its own code. A failed response,
				// or one without data, is reported as null with -1, the same as a transport
				// failure.
				if(response.isSuccess() && response.getData()!=null){
					callback.onResult(response.getData(), response.getCode());
				}else{
					callback.onResult(null, -1);
				}

			}


		}).subscribe(new DefaultSubscriber("getFirstGotoRoomInfo"));
	}
	/**
	 * App/serviceinfo/layout
	 * @description 获取登录的布局及其他
	 */
	@ApiAnnotations.Api(value = "App/serviceinfo/layout", builder = InkeDefaultURLBuilder.class, requireLogin = true)
	static class LoginLayoutParam extends ParamEntity {
		
		/**
		 * Parameters for the layout endpoint, with no fields; the annotation marks the call as
		 * requiring login.
		 */
		private LoginLayoutParam() {}
	}
	
}
