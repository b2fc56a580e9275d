/*
 * A phone verification screen in which the user picks a country, enters a phone number, requests
 * an SMS code and submits it through PhoneLoginCtrl.relieveBlack along with a stored uid. The
 * country code is held as the text of countryCodeView, and every request builder reads it back
 * from there. Two text watchers gate the buttons: the phone watcher enables the send-code button,
 * and codeWatcher enables the login button only after a code request has succeeded. The captcha
 * callback stores the server's requestId for the later login call. The login callback either opens
 * the main screen and finishes the host activity, or re-enables the button and shows the server
 * message.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.telephony.cdma.CdmaCellLocation;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.ClassResolver;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.Schedulers;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.RsaHelper;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.AreaCodeParser;
import com.galleza.lovepiggy.OnCountryChosenListener;
import com.galleza.lovepiggy.CountryItem;
import com.galleza.lovepiggy.HashHelper;
import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.PhoneRecordHelper;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.LoginNavigator;
import com.galleza.lovepiggy.Base64Utils;
import com.galleza.lovepiggy.LoginTracker;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.InkeCountDownTextView;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.login.ui.dialog.country.ChooseCountryDialog;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.InkeEditText;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

public class PhoneVerifyView extends CyvoZoBaseView implements View.OnClickListener, TextWatcher, OnCountryChosenListener {

    private static final String TAG = PhoneVerifyView.class.getSimpleName();

    private TextView countryCodeView;
    private RelativeLayout chooseAreaLayout;
    private TextView countryNameView;
    private InkeEditText phoneEdit;
    private InkeCountDownTextView countDownButton;
    private InkeEditText codeEdit;
    private TextView titleView;
    private ImageButton backButton;
    private Button loginButton;

    private String countryCode;
    private int minLength = 8;

    private String requestId = "";   //验证码requestId
    private Handler handler = new Handler();
    /**
     * Set true by a successful code request and false by a failed one; codeWatcher keeps the login
     * button disabled while it is false, even if a code is typed.
     */
    private boolean captchaSent = false;
    /**
     * Defaults to 0 until setRelieveUid is called, and is sent as-is to relieveBlack.
     */
    private int relieveUid = 0;

    public static int mode = 0;

    public PhoneVerifyView(Context context) {
        super(context);

        hostContext = context;
    }

    public PhoneVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        hostContext = context;
    }

    @Override
    public void onPageHide() {
        // Layout inflation and view wiring happen here, so every view field stays null until this
        // method has run at least once.
        super.onPageHide();

        setContentView(R.layout.phone_verify);

        titleView = (TextView) findViewById(androidx.media.R.id.title);
        titleView.setText(getResources().getString(R.string.login_phone_self_help_title));
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_phone_login);
        loginButton.setOnClickListener(this);
        // Both action buttons start disabled; the text watchers enable them as input arrives.
        loginButton.setEnabled(false);
        chooseAreaLayout = (RelativeLayout) findViewById(R.id.phone_login_choose_area);
        chooseAreaLayout.setOnClickListener(this);
        countryCodeView = (TextView) findViewById(R.id.tv_phone_login_country_code);
        countryNameView = (TextView) findViewById(R.id.tv_phone_login_country);
        phoneEdit = (InkeEditText) findViewById(R.id.edit_phone_login_phonenum);
        countDownButton = (InkeCountDownTextView) findViewById(R.id.check_bind_count_down);
        countDownButton.setEnabled(false);
        countDownButton.setOnClickListener(this);
        countDownButton.setTime(60);
        phoneEdit.addTextChangedListener(this);
        codeEdit = (InkeEditText) findViewById(R.id.edit_phone_login_verifycode);
        codeEdit.addTextChangedListener(codeWatcher);

        String defaultAreaCode = ResUtils.getString(R.string.login_default_areacode);
        // The stored code has no plus sign, e.g. "+86" becomes "86", and setCountryCode adds the
        // "+" back for display.
        String areaCode = defaultAreaCode.replace("+", "");
        setCountryCode(areaCode);

        int language = getResources().getInteger(R.integer.current_language);
        AssetManager assets = getContext().getAssets();
        // A language value of 2 picks the English area-code file; any other value picks the
        // Chinese one.
        String areaFile = language == 2 ? "areacode_en.xml" : "areacode_cn.xml";

        InputStream stream = null;
        try {
            // the area code file is opened through a class resolved at runtime
            int first = ViewConfiguration.getScrollDefaultDelay() >> 16;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Class<?> readerClass = (Class<?>) ClassResolver.resolve(first,
                    (char) (25981 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
                    29 - MotionEvent.axisFromString(""));
            stream = (InputStream) readerClass.getMethod("cancel", AssetManager.class, String.class)
                    .invoke(null, assets, areaFile);
        } catch (Throwable e) {
            // Reflective failures wrap the real exception, so the cause is unwrapped first. An
            // Error is rethrown; anything else is printed, and stream stays null when it is passed
            // to findCountryName below.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            cause.printStackTrace();
        }

        // The lookup key here is the default code with its "+" still attached, not the stripped
        // areaCode.
        String name = AreaCodeParser.findCountryName(stream, defaultAreaCode);

        // Falls back to a fixed default country name when no name was found for the code.
        if (TextUtils.isEmpty(name)) {
            name = ResUtils.getString(R.string.login_default_country);
        }

        countryNameView.setText(name);

        // The keyboard is shown 500 ms later; onPageStart clears this handler, which cancels the
        // pending call if it has not run yet.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardUtils.showSoftInput(getContext(), phoneEdit);
            }
        }, 500);
        // Runs after setCountryCode, because getCountryCode reads the code back from the view's
        // text.
        setPhoneMaxLength(getCountryCode());
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs, so a double tap cannot send two
        // requests.
        if (ClickGuard.isFastClick(v)) return;

        switch (v.getId()) {
            case R.id.back:
                finishActivity();
                break;

            case R.id.btn_phone_login:
                if (com.quavatro.cyvozo.mechanism.network.Network.getNetworkMode() != com.quavatro.cyvozo.mechanism.network.Network.NetworkMode.NET_WORK_OK) {
                    ToastHelper.show(getContext().getResources().getString(R.string.network_no_avaliable_check));
                    return;
                }

                // The request uses the encrypted phone, a digest of the plain phone, the requestId
                // from the last code request and the typed code. If no code request has succeeded,
                // requestId is still "".
                PhoneLoginCtrl.relieveBlack(null, relieveUid, encryptPhone(), getSignature(), requestId, getVerifyCode())
                        .subscribeOn(Schedulers.io())
                        .doOnNext(loginCallback)
                        .subscribe(new DefaultSubscriber("PhoneVerifyView-->PhoneLoginCtrl.relieveBlack"));

                // The button stays disabled until loginCallback reports a failure and re-enables
                // it; on success the activity finishes.
                loginButton.setEnabled(false);
                break;

            case R.id.check_bind_count_down:
                // Disabled before the network check so repeated taps cannot fire; it is re-enabled
                // only when the network is unavailable.
                countDownButton.setEnabled(false);

                if (com.quavatro.cyvozo.mechanism.network.Network.getNetworkMode() != com.quavatro.cyvozo.mechanism.network.Network.NetworkMode.NET_WORK_OK) {
                    countDownButton.setEnabled(true);
                    ToastHelper.show(getContext().getResources().getString(R.string.network_no_avaliable_check));
                    return;
                }

                // The country type and the "unlock" purpose go along with the encrypted phone and
                // signature; captchaCallback handles the response.
                PhoneLoginCtrl.sendPhoneCode(captchaCallback, encryptPhone(), getCountryType(), getSignature(), "unlock")
                        .subscribe(new DefaultSubscriber("PhoneVerifyView-->PhoneLoginCtrl.phoneSmsCode"));
                break;

            case R.id.phone_login_choose_area:
                // The cast requires the view's context to be an Activity.
                ChooseCountryDialog choosecountryDialog = new ChooseCountryDialog((Activity) getContext());
                choosecountryDialog.setOnCountryChosenListener(this);
                choosecountryDialog.show();
                break;

            default:
                break;
        }
    }

    private void finishActivity() {
        // Only a CyvoZoBaseActivity host is finished; with any other context the back button does
        // nothing.
        if (hostContext != null && hostContext instanceof CyvoZoBaseActivity) {
            ((CyvoZoBaseActivity) hostContext).finish();
        }
    }

    private void setPhoneMaxLength(String countryCode) {
        // Both limits come from PhoneRecordHelper for the chosen code; the editor's maximum length
        // is applied directly.
        phoneEdit.setMaxLength(PhoneRecordHelper.getMaxLength(countryCode));
        minLength = PhoneRecordHelper.getPhoneLength(countryCode);
    }


    /**
     * 获取国家类型
     */
    private String getCountryType() {
        // Also refreshes the countryCode field. Only an exact "86" maps to "cn"; for example "1"
        // or an empty code gives "other".
        countryCode = getCountryCode();
        if ("86".equals(countryCode)) {
            return "cn";
        } else {
            return "other";
        }
    }

    private String getCountryCode() {
        // Takes the displayed text, e.g. "+86", and strips the plus to return "86"; empty text is
        // returned as an empty string.
        String code = countryCodeView.getText().toString().trim();
        if (!TextUtils.isEmpty(code))
            code = code.replace("+", "");
        return code;
    }

    /**
     * 加密后的手机号
     */
    private String encryptPhone() {
        String phone = phoneEdit.getText().toString().trim();
        String countryCode = getCountryCode();
        // Country code and number are joined without a separator, e.g. "86" and "13800000000" give
        // "8613800000000".
        String cryptPhone = countryCode + phone;

        String encryptPhone = "";

        try {

            // The public key is loaded from the assets on every call. The UTF-8 bytes are
            // RSA-encrypted and Base64-encoded.
            PublicKey publicKey = RsaHelper.loadPublicKey(getContext().getResources().getAssets().open("rsa_public_key.pem"));

            encryptPhone = Base64Utils.encode(RsaHelper.encrypt(cryptPhone.getBytes(Charset.forName("UTF-8")), publicKey));
        } catch (Exception e) {

        }
        // Returns "" if loading the key or encrypting throws, and the request is still sent with
        // that empty value.
        return encryptPhone;
    }

    /**
     * 获取验证码
     */
    private String getVerifyCode() {
        String code = codeEdit.getText().toString().trim();
        return code;
    }

    /**
     * 获取签名：国家编号+加密前手机号的摘要
     */
    private String getSignature() {
        String phone = phoneEdit.getText().toString().trim();
        String countryCode = getCountryCode();
        String cryptPhone = countryCode + phone;
        // Hashes the same country-plus-number string that encryptPhone encrypts, but unencrypted,
        // so the two values describe the same input.
        String signature = HashHelper.hashBytes(cryptPhone.getBytes(Charset.forName("UTF-8")));

        return signature;
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Enables login only when the code field is non-empty and a code request has
            // succeeded. The visibility check leaves a hidden button untouched.
            if (s == null || (s != null && s.toString().length() == 0) || !captchaSent) {
                if (loginButton.getVisibility() == View.VISIBLE) {
                    loginButton.setEnabled(false);
                }
            } else {
                if (loginButton.getVisibility() == View.VISIBLE) {
                    loginButton.setEnabled(true);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Set by both constructors and read only by finishActivity.
     */
    private Context hostContext;

    /**
     * 选择国家后回调
     */
    @Override
    public void onCountryChosen(CountryItem country) {
        if (country == null) return;

        setCountry(country, true);
    }

    protected void setCountryCode(String countryCode) {
        countryCodeView.setText("+" + countryCode);


    }

    protected void setCountry(CountryItem country, boolean notifyServer) {
        if (country == null) return;

        // Updates the countryCode field and the displayed "+code" together, then resizes the phone
        // length limits for the new country.
        setCountryCode(countryCode = country.areaCode);
        setPhoneMaxLength(countryCode);

        countryNameView.setText(country.countryName);
    }

    private RequestCallback<ApiResponse<PhoneVoiceCodeModel>> captchaCallback = new RequestCallback<ApiResponse<PhoneVoiceCodeModel>>() {
        @Override
        public void onSuccess(ApiResponse<PhoneVoiceCodeModel> s) {
            // Runs for any successful response; handling a null response body is left to
            // handleCaptchaResult.
            handleCaptchaResult(s);
        }

        public void handleCaptchaResult(ApiResponse<PhoneVoiceCodeModel> s) {
            if (s == null) return;

            // Set before the data is checked, so a response with null data still counts as a sent
            // code for codeWatcher.
            captchaSent = true;

            PhoneVoiceCodeModel model = s.getData();

            if (model == null) {
                // Clears requestId, so a later login cannot use a stale request id.
                resetCountDown();

                String msg1 = ResUtils.getString(R.string.login_phone_get_captcha_fail);

                LoginTracker.trackCaptcha("-1", msg1);

                ToastUtils.showToast(msg1);
                if (countDownButton != null) {
                    countDownButton.resetCountDown();
                }
            } else {
                String result = model.error_msg;
                // Reports the server's error code and message first, then a fixed "0" result with
                // an empty message.
                LoginTracker.trackCaptcha(model.dm_error + "", result);
                String resultCode = "0";

                LoginTracker.trackCaptcha(resultCode, "");
                // Keeps the request id that relieveBlack later sends along with the typed code.
                requestId = model.request_id;

            }
        }

        @Override
        public void onFail(int code, String msg) {
            // Clearing the flag keeps the login button disabled until a later request succeeds.
            captchaSent = false;
            final String ERROR_STRING = "-1";

            // An empty message or code -1 is replaced with the generic capture-failure text before
            // it is shown and tracked.
            if (TextUtils.isEmpty(msg) || code == -1) {
                msg = ResUtils.getString(R.string.login_phone_get_captcha_fail);
            }

            ToastUtils.showToast(msg);

            LoginTracker.trackCaptcha(ERROR_STRING, msg);

            // Clears requestId and restarts the countdown button so the user can request again.
            resetCountDown();
        }
    };

    // 登录回调
    private ResultAction<ApiResponse<BaseModel>> loginCallback = new ResultAction<ApiResponse<BaseModel>>() {
        @Override
        public void call(ApiResponse<BaseModel> result) {
            handleLoginResult(result);
        }

        public void handleLoginResult(ApiResponse<BaseModel> result) {
            if (result == null) return;

            // Counts as success only when the response and its data model both report success.
            if (result.isSuccess() && result.getData() != null && result.getData().isSuccess()) {
                new LoginNavigator().gotoMainActivity(getContext());
                finishActivity();
            } else {
                // Re-enables the button that onClick disabled, so the user can retry; the server
                // message is shown only if present.
                loginButton.setEnabled(true);
                if (!TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }
    };

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the length is checked, not the content. For code "86" exactly 11 characters enable
        // sending (10 or 12 disable it); for any other code one character is enough.
        int textLength = editable.toString().length();
        countryCode = getCountryCode();
        boolean isCN = "86".equals(countryCode);

        if (isCN) {
            if (textLength == 11) {
                countDownButton.setEnabled(true);
            } else {
                countDownButton.setEnabled(false);
            }
        } else {
            if (textLength > 0) {
                countDownButton.setEnabled(true);
            } else {
                countDownButton.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    private void resetCountDown() {
        requestId = "";
        if (countDownButton != null) {
            countDownButton.resetCountDown();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Runs for every touch passed down through this view. A failed cast or hide is caught,
            // and the event still goes to the parent's default handling.
            KeyboardUtils.hideSoftInput((Activity) getContext(), getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onPageStart() {
        // Cancels the delayed keyboard-show posted in onPageHide, and any other pending handler
        // work.
        handler.removeCallbacksAndMessages(null);
        super.onPageStart();
    }

    public void setRelieveUid(int relieveUid) {

        this.relieveUid = relieveUid;
    }
}
