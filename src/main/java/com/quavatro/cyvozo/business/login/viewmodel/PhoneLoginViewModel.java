package com.quavatro.cyvozo.business.login.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.EventCenter;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import rx.Subscription;

/**
 * State of the phone login page. In bind mode the carrier's one-key page is tried first: a token
 * from it binds the phone (App/user/account/shanyan_bind); the page closes once the server says
 * the bind went through. Without that, the user binds by SMS code on the page.
 */
public class PhoneLoginViewModel extends ViewModel {

    private static final int VERIFY_SUCCESS = 6000;

    private final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();
    private Subscription bindSubscription;

    public LiveData<Boolean> getFinishEvent() {
        return finishEvent;
    }

    public void bindPhone(Activity activity) {
        if (!JVerificationInterface.checkVerifyEnable(activity)) {
            return;
        }
        JVerificationInterface.loginAuth(activity, true, (code, token, operator) -> {
            if (code != VERIFY_SUCCESS) {
                return;
            }
            bindSubscription = PhoneLoginCtrl.bindPhoneByToken(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response != null && response.isSuccess()) {
                            EventCenter.getDefault().post(new LoginPhoneBindEvent(true));
                            finishEvent.setValue(true);
                        }
                    }, Throwable::printStackTrace);
        }, null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (bindSubscription != null) {
            bindSubscription.unsubscribe();
        }
    }
}
