/*
 * Drives a phone-number screen that either logs a user in or binds a number to the current
 * account, with the static fromPage choosing the mode. onPageHide inflates the layout and wires
 * the listeners, so it must run before any click or text event is handled. Typing a phone number
 * enables the code button, which sends a code request whose reply stores requestId. The main
 * button then sends requestId, the RSA-encrypted number, the typed code and a hash to the login or
 * bind call, and the matching callback routes the result. A successful login stores the result,
 * checks the server secret and fetches user info before leaving for the main screen.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.AreaCodeParser;
import com.galleza.lovepiggy.ByteTextEncoder;
import com.galleza.lovepiggy.ClassResolver;
import com.galleza.lovepiggy.ContextToast;
import com.galleza.lovepiggy.CountryItem;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.EventHub;
import com.galleza.lovepiggy.FastClickChecker;
import com.galleza.lovepiggy.FirstLoginFlow;
import com.galleza.lovepiggy.HashHelper;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.KeyboardHelper;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.quavatro.cyvozo.atom.AtomManager;
import com.galleza.lovepiggy.LoginGuard;
import com.galleza.lovepiggy.LoginStateNotifier;
import com.galleza.lovepiggy.LoginTracker;
import com.galleza.lovepiggy.OnCountryChosenListener;
import com.galleza.lovepiggy.PhoneRecordHelper;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResourceText;
import com.galleza.lovepiggy.Subscriber;
import com.galleza.lovepiggy.RsaHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.UnitCallback;
import com.galleza.lovepiggy.UserInfoChangedEvent;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.InkeCountDownTextView;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.event.PhoneBindResultEvent;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.business.login.ui.dialog.country.ChooseCountryDialog;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.InkeEditText;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAuthNumberInput;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAuthPageShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAuthPhoneNumberInput;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGetAuthNumberClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

/**
 * Serves as the click listener for the area row, main button and code button, the text watcher for
 * the phone field, and the listener for the country dialog's choice.
 */
public class PhoneLoginView extends CyvoZoBaseView implements
        OnClickListener, TextWatcher, OnCountryChosenListener {

    /**
     * Static and shared by every instance; passed as the page label to each LoginTracker call in
     * this class.
     */
    public static String statPage;
    /**
     * Static mode string compared with literals throughout. When it matches none of them, as with
     * the default empty value, the main button takes the bind branch, because that branch only
     * excludes FROM_LOGIN, FROM_LOGIN_DIALOG and FROM_REBIND.
     */
    public static String fromPage = "";
    private Button loginButton;
    private TextView countryCodeText, countryText;
    private InkeEditText phoneEdit;
    private String areaCode;
    private RelativeLayout chooseAreaLayout;
    private InkeCountDownTextView countDownView;
    private InkeEditText verifyCodeEdit;
    /**
     * Overwritten by applyMaxLength from PhoneRecordHelper.getPhoneLength each time the area code
     * changes; 8 is only the starting value.
     */
    private int maxLength = 8;
    /**
     * Empty until a code request succeeds, cleared again by resetCountDown, and sent with every
     * login or bind request.
     */
    private String requestId = "";
    private GlobalTitleBar titleBar;
    /**
     * Carries the delayed keyboard runnable; onPageStart empties its queue.
     */
    private Handler handler = new Handler();
    /**
     * The constructor's context, used to finish the activity and to show the blocked-account
     * dialog.
     */
    private Context context;
    /**
     * Passed to the countdown view as its duration.
     */
    private int countDownSeconds = 60;
    /**
     * Guards the bind path against a second submit; only bindCallback's failure paths set it back
     * to true.
     */
    private boolean canSubmit = true;
    /**
     * One-shot flags so each input tracking event is sent at most once per instance.
     */
    private boolean phoneTracked = false;
    private boolean verifyTracked = false;

    /**
     * Used for creation from code; it only stores the context.
     */
    public PhoneLoginView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The AttributeSet form lets the view be inflated from XML, and it also stores the context.
     */
    public PhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onPageStart()
    {
        // Passing null removes every pending runnable and message, so a keyboard runnable queued
        // by an earlier setup does not fire after the page restarts.
        handler.removeCallbacksAndMessages(null);
        super.onPageStart();
    }

    /**
     * Builds the whole screen here: inflates the layout, looks up views, sets texts and listeners,
     * then fills in the default country.
     */
    @Override
    public void onPageHide()
    {
        super.onPageHide();
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.phone_login);

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(ResourceText.getString(R.string.phone_login));
        titleBar.setStyle(2);
        // In LOGIN_PHONE_BIND mode, leaving by back posts LoginPhoneBindEvent(false) so listeners
        // learn the bind was not completed; the activity is finished in every mode.
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if ("LOGIN_PHONE_BIND".equals(fromPage)) {
                    EventHub.getDefault()
                            .post(new LoginPhoneBindEvent(false));
                }
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });
        // The subtitle is shown only in the skip and rebind modes; tapping it opens the main
        // screen and closes this one.
        titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {
            @Override
            public void onSubTitleClick() {
                exitPage();
            }
        });

        // Starts with the login label, which showBindTitle may replace below, so this order
        // matters.
        loginButton = (Button) findViewById(R.id.btn_phone_login);
        loginButton.setText(getResources().getString(R.string.login_login));
        loginButton.setOnClickListener(this);

        // The first operand is a string rebuilt by decodeText from encodedKey; together with the
        // three literal bind modes it switches the title and button text to binding.
        if (decodeText(encodedKey[6], encodedKey[6], encodedKey[6]).equals(fromPage)
                || "FROM_REBIND".equals(fromPage)
                || "JS_AUTHENTICATION".equals(fromPage)
                || "CREATE_ROOM_PHONE_BIND".equals(fromPage)) {
            showBindTitle();
        } else if (decodeText(encodedKey[6], (byte) -encodedKey[4], encodedKey[9]).equals(fromPage)) {
            showBindTitle();
            titleBar.setSubTitle("跳过");
            titleBar.getSubTitleText().setVisibility(View.VISIBLE);
        }

        chooseAreaLayout = (RelativeLayout) findViewById(R.id.phone_login_choose_area);
        chooseAreaLayout.setOnClickListener(this);

        countryCodeText = (TextView) findViewById(R.id.tv_phone_login_country_code);
        countryText = (TextView) findViewById(R.id.tv_phone_login_country);
        phoneEdit = (InkeEditText) findViewById(R.id.edit_phone_login_phonenum);

        countDownView = (InkeCountDownTextView) findViewById(R.id.check_bind_count_down);
        // The code button stays disabled until the phone watcher sees a number of acceptable
        // length.
        countDownView.setEnabled(false);
        countDownView.setOnClickListener(this);
        countDownView.setTime(countDownSeconds);

        // The phone field reports to this class's afterTextChanged, while the code field has its
        // own watcher that drives the main button.
        phoneEdit.addTextChangedListener(this);
        verifyCodeEdit = (InkeEditText) findViewById(R.id.edit_phone_login_verifycode);
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);

        String defaultAreaCode = ResourceText.getString(R.string.login_default_areacode);
        // Strips the plus so the stored form is digits only, e.g. "+86" becomes "86"; setAreaCode
        // adds it back for display. This local shadows the field, so the field stays unset until a
        // country is chosen or the code is read again.
        String areaCode = defaultAreaCode.replace("+", "");
        setAreaCode(areaCode);

        String code;
        // Language index 2 picks the English area-code file; 1 and every other value fall back to
        // the Chinese file.
        int index = getResources().getInteger(R.integer.current_language);
        InputStream areaInputStream = null;
        AssetManager am = getContext().getAssets();
        switch (index) {
            case 1:
                code = "areacode_cn.xml";
                break;
            case 2:
                code = "areacode_en.xml";
                break;
            default:
                code = "areacode_cn.xml";
                break;

        }
        // The area-code file is opened through a class resolved at runtime.
        try {
            // These platform calls give fixed values: Color.rgb(0, 0, 0) is -16777216, so
            // colorOffset is 0, and PointF.length(0, 0) is 0, so the ternary adds 0 and the third
            // argument is 30.
            int colorOffset = -16777216 - Color.rgb(0, 0, 0);
            char seed = (char) (Drawable.resolveOpacity(0, 0) + 25981);
            float length = PointF.length(0.0F, 0.0F);
            // Calls the static method cancel(AssetManager, String) on the resolved class with the
            // asset manager and the chosen file name, and treats its result as the file's stream.
            areaInputStream = (InputStream) ((Class) ClassResolver.resolve(colorOffset, seed,
                    (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 30))
                    .getMethod("cancel", AssetManager.class, String.class).invoke(null, am, code);
        } catch (Exception e) {
            // Reflection wraps failures in InvocationTargetException, so the cause is unwrapped
            // first. Errors are rethrown, and any other failure is printed and leaves
            // areaInputStream null.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            cause.printStackTrace();
        }

        // Looks up the country for the default area code in the stream, which may be null here. An
        // empty result falls back to the default country string.
        String country = AreaCodeParser.findCountryName(areaInputStream, defaultAreaCode);
        if (TextUtils.isEmpty(country))
            country = ResourceText.getString(R.string.login_default_country);

        countryText.setText(country);

        // Opens the soft keyboard on the phone field after 500 ms; onPageStart cancels this if it
        // is still pending.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardHelper.showKeyboard(phoneEdit);
            }
        }, 500);

        // Caps the phone field for the area code just displayed, before any input arrives.
        applyMaxLength(getCountryCode());

        // Rebind mode hides the main button and uses the visible "next" subtitle instead; because
        // the code watcher only touches a visible button, it stays hidden.
        if ("FROM_REBIND".equals(fromPage)) {
            loginButton.setVisibility(View.INVISIBLE);
            titleBar.setSubTitle(ResourceText.getString(R.string.global_next));
            titleBar.getSubTitleText().setVisibility(View.VISIBLE);
        }

        // Sent on each setup of the page.
        Trackers.getInstance().sendTrackData(new TrackAuthPageShow());
    }

    /**
     * Replaces the login texts with bind texts; titleBar and loginButton must already be looked
     * up.
     */
    private void showBindTitle()
    {
        titleBar.setTitle(getResources().getString(R.string.account_safe_phonenum_bind));
        loginButton.setText(getResources().getString(R.string.charge_bind));
    }

    @Override
    public void onClick(View v) {

        // Repeated taps are filtered before the switch, so a double tap sends at most one request.
        if (FastClickChecker.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                // Finishes only when the stored context is a CyvoZoBaseActivity; otherwise the tap
                // does nothing.
                if(context != null && context instanceof CyvoZoBaseActivity)
                {
                    ((CyvoZoBaseActivity) context).finish();
                }
                break;
            case R.id.rbtn:
                exitPage();
                break;
            case R.id.phone_login_choose_area:
                // getContext() must be an Activity for the cast; this view receives the chosen
                // country through onCountryChosen.
                ChooseCountryDialog dialog = new ChooseCountryDialog((Activity) getContext());
                dialog.setOnCountryChosenListener(this);
                dialog.show();
                break;
            case R.id.btn_phone_login:
                // Checks run in order: network, then an empty phone field, then an empty code, and
                // each failure toasts and sends nothing.
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    String text = getContext().getResources().getString(R.string.network_no_avaliable_check);
                    ToastHelper.show(text);
                    return;
                }

                if(TextUtils.isEmpty(phoneEdit.getText()))
                {
                    String text = ResourceText.getString(R.string.login_phone_name_null);
                    ToastHelper.show(text);
                    return;
                }

                if(TextUtils.isEmpty(getVerifyCode()))
                {
                    String text = ResourceText.getString(R.string.login_input_code_tip);
                    ToastHelper.show(text);
                    return;
                }

                if ("FROM_LOGIN".equals(fromPage) || "FROM_LOGIN_DIALOG".equals(fromPage))
                {
                    // Plain value hashed for the login call, built as area code, number, "#" and
                    // code, e.g. "86", "12345" and "6789" give "8612345#6789". getBytes() here
                    // uses the platform default charset.
                    String phone = getCountryCode() + phoneEdit.getText().toString().trim() + "#" + getVerifyCode();
                    String phoneExternal = encryptedPhone();
                    // Sends requestId from the last successful code request, the encrypted number,
                    // the code, the hash and 0. Results reach loginCallback, and the subscriber
                    // below only looks at the parsed reply.
                    PhoneLoginCtrl.phoneLoginWithVisitor(loginCallback,
                            requestId, phoneExternal, getVerifyCode(), HashHelper.hashBytes(phone.getBytes()), 0).subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            JsonModelParser<LoginResultModel> jsonModelParser = (JsonModelParser<LoginResultModel>) o;
                            // A reply with code 2010 and a non-null model opens the blocked dialog
                            // for that uid; all other replies are ignored here.
                            if (jsonModelParser.getCode() == 2010 && jsonModelParser.getModel() != null) {
                                LoginGuard.INSTANCE.showBlockedDialog(context, jsonModelParser.getModel().uid, new UnitCallback() {
                                    @Override
                                    public Object invoke() {
                                        // The dialog's callback finishes the activity through
                                        // closePage, which returns null as its Unit result.
                                        return closePage();
                                    }

                                    public kotlin.Unit closePage() {

                                        if (context != null && context instanceof CyvoZoBaseActivity) {
                                            ((CyvoZoBaseActivity) context).finish();
                                        }

                                        return null;
                                    }
                                });
                            }
                        }
                    });
                    // Disabled after sending so the login cannot be sent twice; loginCallback's
                    // failure paths and a failed secret check enable it again.
                    loginButton.setEnabled(false);
                }
                else if (!"FROM_LOGIN".equals(fromPage) && !"FROM_LOGIN_DIALOG".equals(fromPage) && !"FROM_REBIND".equals(fromPage))
                {
                    if(canSubmit)
                    {
                        // Cleared before the request so a second tap is dropped until bindCallback
                        // reports a failure.
                        canSubmit = false;
                        String nickName = UserManager.getInstance().getNickName();
                        String deviceId = AtomManager.getInstance().getModel().getEvid();
                        // Joins area code, number, code, nickname and the device id from
                        // AtomManager with "#", then hashes the UTF-8 bytes to make the bind
                        // request's check value.
                        String mixVerify = getCountryCode() + phoneEdit.getText().toString().trim() + "#" + getVerifyCode() + "#" + nickName + "#" + deviceId;
                        String verifyCodeMix = HashHelper.hashBytes(mixVerify.getBytes(Charset.forName("UTF-8")));
                        PhoneLoginCtrl.bindPhone(bindCallback, requestId, encryptedPhone(), getVerifyCode(), verifyCodeMix)
                                .subscribe();
                    }
                }

                break;
            case R.id.check_bind_count_down:
                // Disabled at once to block repeat requests, and enabled again only when there is
                // no network.
                countDownView.setEnabled(false);
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK)
                {
                    countDownView.setEnabled(true);
                    String text = getContext().getResources().getString(R.string.network_no_avaliable_check);
                    ToastHelper.show(text);
                    return;
                }

                Trackers.getInstance().sendTrackData(new TrackGetAuthNumberClick());

                // The purpose is "login" for the two login modes and "bind" for every other mode,
                // rebind included. The hashed plain number goes along with the encrypted one.
                if ("FROM_LOGIN".equals(fromPage) || "FROM_LOGIN_DIALOG".equals(fromPage)) {
                    PhoneLoginCtrl.sendPhoneCode(captchaCallback, encryptedPhone(), getAreaType(),
                            getEncodedPhone(), "login").subscribe();
                }
                else {
		            PhoneLoginCtrl.sendPhoneCode(captchaCallback, encryptedPhone(), getAreaType(),getEncodedPhone(), "bind").subscribe();
                }

                break;
        }
    }

    /**
     * Both limits come from PhoneRecordHelper keyed by the area code: the field's input cap and
     * the stored maxLength.
     */
    private void applyMaxLength(String phoneNum) {
        phoneEdit.setMaxLength(PhoneRecordHelper.getMaxLength(phoneNum));
        maxLength = PhoneRecordHelper.getPhoneLength(phoneNum);
    }

    /**
     * Handles the code request; success stores the requestId that the next login or bind call
     * needs.
     */
    private RequestCallback<ApiResponse<PhoneVoiceCodeModel>> captchaCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser resultModel) {
            handleCaptcha((ApiResponse) resultModel);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // An empty message or code -1 is replaced by the generic code-request failure text.
            if (TextUtils.isEmpty(errMsg) || errCode == -1) {
                errMsg = ResourceText.getString(R.string.login_phone_get_captcha_fail);
            }

            ContextToast.show(getContext(), errMsg);
            // The result is tracked as "-1" whatever errCode was received.
            LoginTracker.trackCaptchaResult("-1", errMsg, PhoneLoginView.statPage);
            // Clears requestId and restarts the countdown view so a new code can be requested.
            resetCountDown();
        }

        // A null reply is ignored. Null data resets the countdown, then tracks and toasts the
        // generic failure; a non-null model is tracked as "0" and its request_id is kept.
        public void handleCaptcha(ApiResponse<PhoneVoiceCodeModel> resultModel) {
            if (resultModel == null) {
                return;
            }

            PhoneVoiceCodeModel voiceCodeModel = resultModel.getData();

            if (voiceCodeModel == null) {
                resetCountDown();

                String errorMsg = ResourceText.getString(R.string.login_phone_get_captcha_fail);
                String errorCode = "-1";
                if (voiceCodeModel != null) {
                    errorMsg = voiceCodeModel.error_msg;
                    errorCode = voiceCodeModel.dm_error + "";
                }
                LoginTracker.trackCaptchaResult(errorCode, errorMsg, PhoneLoginView.statPage);

                String text = errorMsg;
                ContextToast.show(getContext(), text);
                if (countDownView != null) {
                    countDownView.resetCountDown();
                }
            }else {
                LoginTracker.trackCaptchaResult("0", "", PhoneLoginView.statPage);
                // Each success replaces the id, so the login or bind call always sends the newest
                // request's id.
                requestId = voiceCodeModel.request_id;
            }
        }
    };

    private RequestCallback<JsonModelParser<LoginResultModel>> loginCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser resultModel) {
            handleLogin((JsonModelParser) resultModel);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // Enabled again before the 2010 check, so even that path leaves the button usable.
            loginButton.setEnabled(true);

            // Code 2010 returns with no toast or tracking.
            if(errCode == 2010)
            {
                return;
            }

            if (TextUtils.isEmpty(errMsg) || errCode == -1) {
                errMsg = ResourceText.getString(R.string.login_phone_fail);
            }

            ContextToast.show(getContext(), errMsg);
            LoginTracker.trackLoginResult("phone", -1, errCode, errMsg, PhoneLoginView.statPage);
        }


        // A null reply is ignored. A null model is tracked and toasted as a failure and the button
        // is enabled again; a model goes through the success steps below.
        public void handleLogin(JsonModelParser<LoginResultModel> resultModel) {
            if (resultModel == null) {
                return;
            }

            LoginResultModel res = resultModel.getModel();
            if (res == null) {
                int errCode = -1;
                String errMsg = ResourceText.getString(R.string.login_phone_fail);
                if (res != null) {
                    errMsg = res.error_msg;
                    errCode = res.dm_error;
                }
                LoginTracker.trackLoginResult("phone", -1, errCode, errMsg, PhoneLoginView.statPage);

                ContextToast.show(getContext(), errMsg);
                loginButton.setEnabled(true);
                return;
            }

            // The login type and result are stored in UserManager before anything below reads
            // login info from it.
            LoginDataManager.getInstance().clearCache();

            LoginTypeModel loginTypeModel = new LoginTypeModel("login_type_phone");
            UserManager.getInstance().setLoginType(loginTypeModel);
            UserManager.getInstance().setLoginResult(res);

            LoginGuard.INSTANCE.setState(0);
            // The saved key is area code plus number, e.g. "86" and "12345" give "8612345", stored
            // with the current nickname.
            PhoneRecordHelper.saveLastPhone(getCountryCode() + phoneEdit.getText().toString().trim(), UserManager.getInstance().getNickName());
            if ("FROM_LOGIN_DIALOG".equals(fromPage)) {
                // The dialog mode uses its own tracking call, which also sends
                // LoginDialogActivity.getSource().
                LoginTracker.trackDialogLoginResult("phone",
                        res.first_login ? 1 : 0, 0,
                        null, PhoneLoginView.statPage,
                        String.valueOf(LoginDialogActivity.getSource()));
            }
            else {
                LoginTracker.trackLoginResult("phone", res.first_login ? 1 : 0, 0,null, PhoneLoginView.statPage);
            }

            // A first login is handed to FirstLoginFlow; any other login goes on to the secret
            // check and user-info fetch.
            if(res.first_login)
            {
                new FirstLoginFlow(getContext(), res).start();
            }else {
                handleLoginModel(res);
            }
        }


    };

    /**
     * Handles the bind request; the outcome leads to an event, a main-screen start or a page exit,
     * chosen by fromPage.
     */
    private RequestCallback<ApiResponse<BaseModel>> bindCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser resultModel) {
            handleBind((ApiResponse) resultModel);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // In JS_AUTHENTICATION mode the event carries the raw code and message, before the
            // fallback text below replaces an empty one.
            if ("JS_AUTHENTICATION".equals(fromPage)) {
                EventHub.getDefault().post(new PhoneBindResultEvent(errCode, errMsg));
            }

            if (TextUtils.isEmpty(errMsg) || errCode == -1) {
                errMsg = "请求失败";
            }
            String text = errMsg;
            ContextToast.show(getContext(), text);
            // Failure unlocks both the bind guard and the button so the user can retry.
            canSubmit = true;
            loginButton.setEnabled(true);
        }

        // Null data unlocks the guard and the button and toasts the failure text; non-null data
        // saves the number and routes by fromPage.
        public void handleBind(ApiResponse<BaseModel> resultModel) {
            if (resultModel == null) {
                return;
            }

            BaseModel model = resultModel.getData();
            if (model == null) {
                canSubmit = true;
                loginButton.setEnabled(true);

                String errorMsg = ResourceText.getString(R.string.login_phone_get_captcha_fail);
                if (model != null) {
                    errorMsg = model.error_msg;
                }
                String text = errorMsg;
                ContextToast.show(getContext(), text);
            }
            else {
                if(phoneEdit != null)
                {
                    String phoneNum = getCountryCode() + phoneEdit.getText().toString().trim();
                    PhoneRecordHelper.saveLastPhone(phoneNum, UserManager.getInstance().getNickName());
                }

                // CREATE_ROOM_PHONE_BIND opens the main screen, while the two event modes post
                // success (true, or 0 with an empty message) and only close this activity. Every
                // other mode runs exitPage.
                if("CREATE_ROOM_PHONE_BIND".equals(fromPage))
                {
                    DMGT.startMain(getContext());

                    finishActivity();
                }
                else if("LOGIN_PHONE_BIND".equals(fromPage))
                {
                    EventHub.getDefault().post(new LoginPhoneBindEvent(true));

                    finishActivity();
                }
                else if("JS_AUTHENTICATION".equals(fromPage))
                {
                    EventHub.getDefault().post(new PhoneBindResultEvent(0, ""));

                    finishActivity();
                }
                else {
                    exitPage();
                }
            }
        }

        // getContext() must be an Activity for the cast.
        private void finishActivity()
        {
            ((Activity)getContext()).finish();
        }
    };

    /**
     * Last step of a non-first login: the fetched user is stored, UserInfoChangedEvent is posted
     * and the page exits; failures go through showError.
     */
    private ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {

        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> resultModel) {
            handleUserInfo(resultModel);
        }

        public void handleUserInfo(JsonModelResponse<UserResultModel> resultModel) {
            // A missing reply or model returns without leaving the page.
            if (resultModel == null || resultModel.getModel() == null) {
                return;
            }

            UserResultModel userModel = resultModel.getModel();
            EventHub.getDefault().post(new UserInfoChangedEvent());

            UserManager.getInstance().setUser(userModel.user);

            exitPage();
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            showError(errCode, errMsg);
        }
    };

    @Override
    public void onCountryChosen(CountryItem item) {

        // A null choice is ignored, and any other one updates the area display and length cap.
        if(item == null)
        {
            return;
        }
        applyAreaResource(item, true);
    }

    /**
     * Display only, yet the area code is later read back from this text by getCountryCode,
     * encryptedPhone and getEncodedPhone.
     */
    protected void setAreaCode(String areaCode) {
        countryCodeText.setText("+" + areaCode);
    }

    protected void applyAreaResource(CountryItem item, boolean callbackWithResource) {
        if(item == null)
        {
            return;
        }
        String areaCode = item.areaCode;
        // Sets the field, the displayed code, the phone length cap and the country name together
        // so they stay consistent.
        this.areaCode = areaCode;
        setAreaCode(areaCode);
        applyMaxLength(areaCode);
        countryText.setText(item.countryName);
    }

    private String getCountryCode() {
        // Reads the displayed code and drops the plus, e.g. "+86" gives "86"; an empty text stays
        // empty.
        String phoneCode = countryCodeText.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneCode)) {
            phoneCode = phoneCode.replace("+", "");
        }

        return phoneCode;
    }

    /**
     * Also refreshes the areaCode field. Only "86" maps to "cn", and every other code maps to
     * "other".
     */
    private String getAreaType() {
        this.areaCode = getCountryCode();
        if ("86".equals(this.areaCode)) {
            return "cn";
        } else {
            return "other";
        }
    }

    private String getVerifyCode() {
        return verifyCodeEdit.getText().toString().trim();
    }

    private String encryptedPhone()
    {
        // Encrypts area code plus number as UTF-8 with the RSA public key read from the asset
        // rsa_public_key.pem, then turns the bytes into text with ByteTextEncoder.
        String phoneCode = countryCodeText.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneCode))
        {
            phoneCode = phoneCode.replace("+", "");
        }

        String phoneNum = phoneEdit.getText().toString().trim();
        String phone = phoneCode + phoneNum;
        String externPhone = "";
        try {
            PublicKey pubKey = RsaHelper.loadPublicKey(getContext().getResources().getAssets().open("rsa_public_key.pem"));
            byte[] encoded = RsaHelper.encrypt(phone.getBytes(Charset.forName("UTF-8")), pubKey);
            externPhone = ByteTextEncoder.encode(encoded);
        }
        catch (Exception e) {

        }

        return externPhone;
    }

    /**
     * Hashes the same plain area code plus number, so both forms of the number go out with each
     * code request.
     */
    private String getEncodedPhone()
    {
        String phoneCode = countryCodeText.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneCode)) {
            phoneCode = phoneCode.replace("+", "");
        }

        String phoneNum = phoneEdit.getText().toString().trim();
        String phone = phoneCode + phoneNum;
        return HashHelper.hashBytes(phone.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * The main button is enabled only while the trimmed code is non-empty and only when visible,
     * so rebind mode's hidden button is left alone. The first non-empty code is tracked once.
     */
    private TextWatcher verifyCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String verifyCode = verifyCodeEdit != null ? verifyCodeEdit.getText().toString().trim() : "";
            if (TextUtils.isEmpty(verifyCode)) {
                if (loginButton.getVisibility() == View.VISIBLE) {
                    loginButton.setEnabled(false);
                }
            } else {
                if (loginButton.getVisibility() == View.VISIBLE) {
                    trackVerifyInput();
                    loginButton.setEnabled(true);
                }
            }
        }
    };

    private void trackPhoneInput() {
        if (!phoneTracked) {
            phoneTracked = true;
            Trackers.getInstance().sendTrackData(new TrackAuthPhoneNumberInput());
        }
    }

    private void trackVerifyInput() {
        if (!verifyTracked) {
            verifyTracked = true;
            Trackers.getInstance().sendTrackData(new TrackAuthNumberInput());
        }
    }

    /**
     * For area code 86 the code button needs exactly 11 characters; any other code accepts any
     * non-empty input. For example, 10 digits under "86" disable it, while 3 digits under "1"
     * enable it. The length is taken from the raw text, spaces included.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String secret = s.toString();
        int len = secret.length();
        String phoneCode = getCountryCode();
        this.areaCode = getCountryCode();
        if ("86".equals(phoneCode)) {
            if (len == 11) {
                trackPhoneInput();
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
            }
        } else {
            if (len > 0) {
                trackPhoneInput();
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    private void resetCountDown() {

        // Cleared so a stale id is not sent with the next login or bind.
        requestId = "";

        if (countDownView != null) {
            countDownView.resetCountDown();
        }
    }

    private void handleLoginModel(LoginResultModel model)
    {
        byte[] keyEncode = encodedKey;
        // Builds the check string from a prefix rebuilt by decodeText, the device id, "#", the
        // nickname and a fixed suffix.
        String key = decodeText((byte) keyEncode[6], (byte) keyEncode[9], (byte) -keyEncode[4])
                + AtomManager.getInstance().getModel().getEvid() + "#" + UserManager.getInstance().getNickName() + "#SALT_PLACEHOLDER";
        // The check runs only when the server sent a secret: it must equal hashText of that
        // string, or the login stops with a failure toast and the button enabled again. An empty
        // secret skips it.
        if (!TextUtils.isEmpty(model.secret)) {
            String deciphered = HashHelper.hashText(key);
            if (!model.secret.equals(deciphered)) {
                ContextToast.show(getContext(), ResourceText.getString(R.string.login_phone_fail));
                loginButton.setEnabled(true);
                return;
            }
        }

        // After the check, listeners are told about the login, event 1001 is dispatched, and the
        // dialog mode also posts UserInfoChangedEvent before user info is fetched.
        LoginStateNotifier.getInstance().notifyLogin();

        EventDispatcher.getInstance().dispatch(1001, 0, 0, null);
		if ("FROM_LOGIN_DIALOG".equals(fromPage)){
			EventHub.getDefault()
	        .post(new UserInfoChangedEvent());
		}

        fetchUserInfo();
    }

    public void fetchUserInfo()
    {
        // A new login has no stored user yet: the uid comes from the login result.
        if (UserManager.getInstance().getLoginInfo() == null) {
            return;
        }

        // Requests the profile only when the user is logged in with a nonzero uid; otherwise
        // nothing is sent and the page stays open.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getLoginInfo().uid != 0) {

            UserInfoCtrl.getUserInfo(userInfoCallback, UserManager.getInstance().getLoginInfo().uid).subscribe();
        }
    }

    public void showError(int errCode, String errMsg)
    {
        // Code 709 is dropped silently; an empty message or code -1 gets the generic login-failure
        // text.
        if(errCode == 709)
        {
            return;
        }

        if(TextUtils.isEmpty(errMsg) || errCode == -1)
        {
            errMsg =  ResourceText.getString(R.string.login_fail);
        }

        ToastHelper.show(errMsg);
    }

    private void exitPage()
    {
        // Starts the main screen before finishing, so the user lands there whatever opened this
        // page.
        DMGT.startMain(getContext());
        ((Activity) getContext()).finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Hides the keyboard on every touch that reaches this layout; failures are only
            // printed. The result of super is returned, so which touches are intercepted does not
            // change.
            KeyboardHelper.hideKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(event);
    }

    // Rebuilds a string from the offsets stored in encodedKey.
    private static String decodeText(byte lengthSeed, int offsetSeed, short valueSeed) {
        byte[] table = encodedKey;
        // The three seeds set the first character value, the table position before the first
        // offset read and the output length, e.g. a lengthSeed of 2 gives 16 - 6 = 10 bytes.
        int value = 76 - valueSeed * 3;
        int tableIndex = 33 - offsetSeed * 15;
        int length = 16 - lengthSeed * 3;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = tableIndex + value + 3;
        }
        // Each pass writes the current value as one byte and stops after the last slot. Otherwise
        // it steps one entry forward in encodedKey and adds that entry plus 3 to get the next
        // value.
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor puts the high byte 0 on every byte, so each output char
                // lies in 0 to 255.
                return new String(result, 0);
            }
            tableIndex++;
            value = value + table[tableIndex] + 3;
        }
    }

    /**
     * Public table of signed offsets read by decodeText; handleLoginModel and onPageHide take
     * their seeds from entries of it.
     */
    public static final byte[] encodedKey = {
            0x66, 0x13, -0x58, -0x4d, -0x01, -0x02, 0x00, -0x0b, -0x01, 0x02, -0x2e, 0x2c, 0x1e, -0x32, 0x32, -0x24, 0x0f, -0x25, -0x28, 0x09, -0x06, -0x05, 0x0f, -0x13, 0x02, -0x0f, -0x06, 0x0a, 0x0a, -0x16, 0x00, -0x0b, -0x01, 0x02, 0x00, -0x0b, -0x01, 0x02, 0x0e, -0x12, -0x0b, 0x04, -0x04, -0x0c, 0x17, -0x20, 0x04, 0x02, -0x0d
    };
    /**
     * Set once to 70 in the static initializer below.
     */
    public static final int sendTimeout;

    static {
        sendTimeout = 70;
    }
}
