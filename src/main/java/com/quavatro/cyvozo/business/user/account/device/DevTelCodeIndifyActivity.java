/*
 * Second step of device verification. It reads phone, country code and request id from the intent,
 * finishing if any of them is absent, and collects the code in a FillBlankView. The confirm button
 * sends a phone login with the request id, encrypted phone, code and a hash of
 * "digits+phone#code". Two handlers see the response: loginCallback covers success and ordinary
 * failure, while the subscriber passed to subscribe() reacts only to code 2010 by starting device
 * verification for the returned uid. On success the login is saved, the device verify state is set
 * to 0 and the phone is recorded with the session. The user then goes either into the first-login
 * flow or, after a secret check, to the main screen.
 */
package com.quavatro.cyvozo.business.user.account.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galleza.lovepiggy.AccountManager;
import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.Base64Util;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.DeviceVerifyManager;
import com.galleza.lovepiggy.ErrorToast;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.HashHelper;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.LoginPhoneRecorder;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.LoginTracker;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResText;
import com.galleza.lovepiggy.ResultSubscriber;
import com.galleza.lovepiggy.RsaUtil;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.UserRepository;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.user.account.ui.widget.FillBlankView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.nio.charset.Charset;
import java.security.PublicKey;

@ActivityConfig(
    secondaryFlag = true,
    primaryFlag = true
)
public class DevTelCodeIndifyActivity extends CyvoZoBaseActivity implements View.OnClickListener {

    private FillBlankView fillBlankView;

    private String telNum;
    private String countryCode;
    private String requestId;

    /**
     * Raw RequestCallback whose onSuccess casts the parser to JsonModelParser of LoginResultModel
     * before handling it.
     */
    private RequestCallback<JsonModelParser<LoginResultModel>> loginCallback = new RequestCallback() {

        @Override
        public void onSuccess(ResponseParser response) {
            JsonModelParser<LoginResultModel> loginResult = (JsonModelParser<LoginResultModel>) response;
            handleLogin(loginResult);
        }

        public void handleLogin(JsonModelParser<LoginResultModel> loginResult) {
            // A null parser is ignored with no message.
            if (loginResult == null) return;

            LoginResultModel data = loginResult.getData();

            // A parser without data counts as a failed login and is tracked with first-login and
            // status values of -1.
            if (data == null) {
                String fail = ResText.get(R.string.login_phone_fail);
                LoginTracker.trackLogin("phone", -1, -1, fail);
                ErrorToast.show(DevTelCodeIndifyActivity.this, fail);
            } else {

                // The login service is notified before the result is saved and the device verify
                // state is reset to 0.
                ServiceLocator.get(LoginService.class).onLoginSucceeded();

                AccountManager.getInstance().saveLogin(data);
                DeviceVerifyManager.INSTANCE.setState(0);

                // trace phone_digit_number+phone_number,login cc
                String phone_digit_number = getPhoneDigits();
                String phone = telNum;
                String phoneDigitNumberAndPhone = phone_digit_number + phone;
                // The session is read after saveLogin and recorded together with country digits
                // plus number, e.g. "8613812345678".
                String cc = AccountManager.getInstance().getSession();
                LoginPhoneRecorder.record(phoneDigitNumberAndPhone, cc);


                // first_login is tracked as 1 or 0 with status 0.
                LoginTracker.trackLogin("phone", data.first_login ? 1 : 0, 0, null);

                // First logins go to the login service's flow; this activity then neither runs the
                // secret check nor finishes itself.
                if (data.first_login) {
                    ServiceLocator.get(LoginService.class).startFirstLoginFlow(DevTelCodeIndifyActivity.this, data);
                } else {
                    onLoginSuccess(data);
                }
            }
        }

        @Override
        public void onFail(int statusCode, String errorMsg) {
            // 2010 is handled by the verify subscriber in submitCode()
            if (statusCode == 2010) {
                return;
            }
            String msg = errorMsg;
            // An empty message or status -1 falls back to the generic login failure text.
            if ((TextUtils.isEmpty(msg) || statusCode == -1)) {
                msg = ResText.get(R.string.login_phone_fail);
            }

            ErrorToast.show(DevTelCodeIndifyActivity.this, msg);

            // The raw status code is tracked along with the message shown to the user.
            LoginTracker.trackLogin("phone", -1, statusCode, msg);


        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_tel_code_indify);
        readIntentExtras();

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        Button rbtn = (Button) findViewById(R.id.rbtn);
        rbtn.setText(getString(R.string.confirm));
        rbtn.setVisibility(View.VISIBLE);
        rbtn.setOnClickListener(this);

        //title init
        TextView txtTitle = (TextView) findViewById(androidx.media.R.id.title);
        txtTitle.setText(ResText.get(R.string.device_indify));

        fillBlankView = (FillBlankView) findViewById(R.id.fill_blank_view);
        fillBlankView.setOriginalText("000000");
        fillBlankView.setOnClickListener(this);
        // The match listener does nothing, so a login is sent only from the confirm button.
        fillBlankView.setOnTextMatchedListener(new FillBlankView.OnTextMatchedListener() {
            @Override
            public void onTextMatched(boolean isVertify, String text) {
            }
        });
        // The 500 ms delay postpones showing the keyboard and focusing the blank until after
        // onCreate returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(fillBlankView);
                fillBlankView.focusBlank();
            }
        }, 500);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // All three extras are required; the request id is sent back with the login request.
        if (intent != null && intent.hasExtra("TEL_NUM") && intent.hasExtra("COUNTRY_NUM") && intent.hasExtra("REQUEST_ID")) {
            telNum = intent.getStringExtra("TEL_NUM");
            countryCode = intent.getStringExtra("COUNTRY_NUM");
            requestId = intent.getStringExtra("REQUEST_ID");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rbtn:
                submitCode();
                break;
            case R.id.fill_blank_view:
                showKeyboard(fillBlankView);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen pauses.
        hideSoftInput(this);
    }

    /**
     * Makes the field focusable and focused before asking the input method manager to show the
     * keyboard for it.
     */
    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void submitCode() {
        String phone = telNum;
        String phone_digit_number = getPhoneDigits();
        // Hash input example: "+86", "13812345678" and code "123456" give "8613812345678#123456".
        // getBytes() here uses the platform default charset, unlike the UTF-8 used for encryption.
        String msg = phone_digit_number + phone + "#" + getCode();
        String encryptPhone = encryptPhone();
        // getCode() is read again for the request, so the sent code is the trimmed text of the
        // field at that moment.
        PhoneLoginCtrl.phoneLogin(
                loginCallback,
                requestId, encryptPhone,
                getCode(),
                HashHelper.hashBytes(msg.getBytes())
        ).subscribe(new ResultSubscriber() {
            @Override
            public void onNext(Object response) {
                handleVerifyResult((JsonModelParser) response);
            }

            public void handleVerifyResult(JsonModelParser<LoginResultModel> result) {

                // Only a 2010 response that carries data continues here; all other responses are
                // left to loginCallback.
                if (result.getCode() != 2010 || result.getData() == null) {
                    return;
                }

                // Device verification starts with the uid from the 2010 response.
                DeviceVerifyManager.INSTANCE.startVerify(DevTelCodeIndifyActivity.this, result.getData().uid);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });


    }

    // RSA-encrypts country code + phone number with the bundled public key, Base64-encoded
    private String encryptPhone() {
        String phone;
        String phoneNum = telNum;
        String encrypt = getPhoneDigits() + phoneNum;
        try {
            PublicKey key = RsaUtil.loadPublicKey(getResources().getAssets().open("rsa_public_key.pem"));
            // Same scheme as on the first screen: Base64 of RSA over digits plus number, with ""
            // returned if anything throws.
            phone = Base64Util.encode(RsaUtil.encrypt(encrypt.getBytes(Charset.forName("UTF-8")), key));
        } catch (Exception e) {
            e.printStackTrace();
            phone = "";
        }
        return phone;
    }

    private String getCode() {
        // Surrounding whitespace is trimmed from the filled text.
        return fillBlankView.getFilledText().trim();
    }

    /**
     * strip the '+' from the country code
     */
    private String getPhoneDigits() {
        String phone = countryCode;
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace("+", "");
        }
        return phone;
    }

    private void onLoginSuccess(LoginResultModel loginResultModel) {
        // The string combines the saved user id and session, so it depends on saveLogin having
        // run. A non-empty secret must equal its hash, or a failure toast is shown and the user
        // stays on this screen. A null or empty secret skips the check.
        String strEncrypt = "IKLOGIN#YOUR_SALT_PREFIX#" + AccountManager.getInstance().getUserId() + "#" + AccountManager.getInstance().getSession() + "#YOUR_SALT_SUFFIX";
        if (loginResultModel.secret != null && !TextUtils.isEmpty(loginResultModel.secret)) {
            if (!loginResultModel.secret.equals(HashHelper.hash(strEncrypt))) {
                ErrorToast.show(this, ResText.get(R.string.login_phone_fail));
                return;
            }
        }
        UserRepository.getInstance().refreshUserInfo();
        // Message 1001 is posted with zero arguments and no payload after the user info refresh is
        // requested.
        MessageCenter.getInstance().post(1001, 0, 0, null);
        goToNextPage();
    }

    private void goToNextPage() {
        // The main screen is started before this activity finishes.
        DMGT.startMain(this);
        finish();
    }


}
