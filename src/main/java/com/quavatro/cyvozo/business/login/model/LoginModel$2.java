/*
 * A subscriber that reads the login layout from a layout response and stores it through
 * LoginModel.saveLoginLayout. It returns early when the response is missing or unsuccessful, or
 * when its data or element list is missing or empty.
 */
package com.quavatro.cyvozo.business.login.model;

import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.BaseSubscriber;
import com.quavatro.cyvozo.business.login.entity.LoginLayoutElement;
import com.quavatro.cyvozo.business.login.entity.LoginLayoutModel;

import java.util.List;

final class LoginModel$2 extends BaseSubscriber<ApiResponse<LoginLayoutModel>> {
	@Override
	public void onError(Throwable e) {
	
	}
	
	@Override
	public void onNext(ApiResponse<LoginLayoutModel> obj) {
		handleLayout(obj);
	}
	
	@Override
	public void onCompleted() {
	
	}
	
	public void handleLayout(final ApiResponse<LoginLayoutModel> layoutBar) {
		if(layoutBar == null || !layoutBar.isSuccess()) {
			return;
		}
		
		LoginLayoutModel layoutModel = layoutBar.getData();
		if(layoutModel == null) {
			return;
		}
		
		List<LoginLayoutElement> layouts = layoutModel.getResponse();
		if(layouts == null || layouts.size() == 0) {
			return;
		}
		
		int type = 0;
		for(LoginLayoutElement element : layouts) {
			if(element != null && "login".equals(element.getType())) {
				type = element.getLayout();
			}
			
			// type is not reset per element, so a value from a login element carries over to later
			// elements. Anything outside 0 to 3, such as 5 or -1, is stored as 0.
			if(type < 0 || type > 3) {
				type = 0;
			}
			
			LoginModel.saveLoginLayout(type);
		}
	}
}
