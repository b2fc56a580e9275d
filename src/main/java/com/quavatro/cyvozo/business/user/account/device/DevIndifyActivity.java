/*
 * Shows a partly masked phone number taken from the launching intent and, when the verify button
 * is pressed, requests a verification code for it. The request carries the RSA-encrypted country
 * digits plus number, a hash of the same plain text, a region of "cn" or "other", and the purpose
 * "login". captchaCallback hides the loading dialog, records the outcome with LoginTracker, and on
 * a returned model stores request_id and passes phone, country and request id to
 * DMGT.startDevTelCodeIdentify. The loading dialog is the one piece of shared UI state:
 * showLoading creates or reshows it, and hideLoading dismisses and drops it on every callback
 * outcome, on pause and on destroy.
 */
package com.quavatro.cyvozo.business.user.account.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.Base64Util;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.ErrorToast;
import com.galleza.lovepiggy.HashHelper;
import com.galleza.lovepiggy.LoginTracker;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResText;
import com.galleza.lovepiggy.RsaUtil;
import com.galleza.lovepiggy.Toaster;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.nio.charset.Charset;
import java.security.PublicKey;

@ActivityConfig(
    secondaryFlag = true,
    primaryFlag = true
)
public class DevIndifyActivity extends CyvoZoBaseActivity implements View.OnClickListener {

    private TextView telNumView, indifyNowButton;
    private TextView telUselessView;
    private InkeLoadingDialog loadingDialog;

    private String telNum = "";
    private String countryNum = "";
    private String requestId = "";

    /**
     * Declared as a raw RequestCallback, so onSuccess receives a ResponseParser and casts it to
     * the expected ApiResponse before handling it.
     */
    private RequestCallback<ApiResponse<PhoneVoiceCodeModel>> captchaCallback = new RequestCallback() {

        @Override
        public void onSuccess(ResponseParser response) {
            ApiResponse<PhoneVoiceCodeModel> data = (ApiResponse<PhoneVoiceCodeModel>) response;
            handleCaptcha(data);
        }

        public void handleCaptcha(ApiResponse<PhoneVoiceCodeModel> data) {
            // The dialog is hidden first, so it also goes away when the response turns out to be
            // null.
            hideLoading();

            // A null response ends here with no toast and no tracking event.
            if (data == null) return;

            PhoneVoiceCodeModel model = data.getData();
            if (model == null) {
                // A response without a model clears any stored request id and is tracked with code
                // "-1" and the same text the user sees.
                resetRequestState(DevIndifyActivity.this);

                String fail = ResText.get(R.string.login_phone_get_captcha_fail);
                LoginTracker.trackCaptcha("-1", fail);
                ErrorToast.show(DevIndifyActivity.this, fail);
                return;
            }

            // Code "0" with an empty message marks a successful captcha request.
            LoginTracker.trackCaptcha("0", "");

            //request success
            requestId = model.request_id;

            // 跳转
            DMGT.startDevTelCodeIdentify(DevIndifyActivity.this, telNum, countryNum, requestId);

        }

        @Override
        public void onFail(int statusCode, String errorMsg) {
            String msg = errorMsg;
            // An empty message or a status of -1 both fall back to the generic captcha failure
            // text.
            if ((TextUtils.isEmpty(msg) || statusCode == -1)) {
                msg = ResText.get(R.string.login_phone_get_captcha_fail);
            }

            ErrorToast.show(DevIndifyActivity.this, msg);

            LoginTracker.trackCaptcha("-1", msg);

            resetRequestState(DevIndifyActivity.this);
            hideLoading();
        }
    };

    /**
     * Static helper that clears the request id of the given instance; both callback failure paths
     * use it.
     */
    static void resetRequestState(DevIndifyActivity obj) {
        obj.clearRequestId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_indify);
        readIntentExtras();

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        //title init
        TextView txtTitle = (TextView) findViewById(androidx.media.R.id.title);
        txtTitle.setText(ResText.get(R.string.device_indify));

        telNumView = (TextView) findViewById(R.id.tel_num);
        indifyNowButton = (TextView) findViewById(R.id.indify_now);
        telUselessView = (TextView) findViewById(R.id.tel_useless);
        indifyNowButton.setOnClickListener(this);
        telUselessView.setOnClickListener(this);
        // Numbers longer than five characters keep their first and last three, e.g. "13812345678"
        // becomes "138*****678"; shorter numbers are shown unmasked.
        if (telNum.length() > 5) {
            telNumView.setText(telNum.substring(0, 3) + "*****" + telNum.substring(telNum.length() - 3, telNum.length()));
        } else {
            telNumView.setText(telNum);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras must be present; otherwise the activity finishes, and telNum keeps its ""
        // default, so the shorter-number branch in onCreate shows an empty number.
        if (intent != null && intent.hasExtra("TEL_NUM") && intent.hasExtra("COUNTRY_NUM")) {
            telNum = intent.getStringExtra("TEL_NUM");
            countryNum = intent.getStringExtra("COUNTRY_NUM");

        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any action runs.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.indify_now:
                // The dialog is shown before the request, and requestCaptcha hides it again when
                // the network check fails.
                showLoading();
                requestCaptcha();
                break;
            case R.id.tel_useless:
                DMGT.openCustomerService(this);
                break;
            default:
                break;
        }
    }

    private void requestCaptcha() {
        if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
            Toaster.show(getResources().getString(R.string.network_no_avaliable_check));
            hideLoading();
            return;
        }

        // subscribe() is called without a subscriber, so results reach the screen only through
        // captchaCallback.
        PhoneLoginCtrl.sendPhoneCode(
                captchaCallback,
                encryptPhone(),
                getCountryCode(),
                signPhone(),
                "login"
        ).subscribe();
    }

    /**
     * "+86" strips to "86" and yields "cn"; any other code, including an empty one, yields
     * "other".
     */
    private String getCountryCode() {
        if ("86".equals(getPhoneDigits())) {
            return "cn";
        }
        return "other";
    }

    /**
     * 去除国家区号的加号
     */
    private String getPhoneDigits() {
        // The plus sign is removed wherever it appears, e.g. "+44" becomes "44"; a null or empty
        // value is returned unchanged.
        String phone = countryNum;
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace("+", "");
        }
        return phone;
    }

    // RSA-encrypts country code + phone number with the bundled public key, Base64-encoded
    private String encryptPhone() {
        String phone;
        String phoneNum = telNum;
        // Plain text is country digits followed by the number, e.g. "86" + "13812345678" gives
        // "8613812345678". If loading the key or encrypting throws, "" is returned and still sent.
        String encrypt = getPhoneDigits() + phoneNum;
        try {
            PublicKey key = RsaUtil.loadPublicKey(getResources().getAssets().open("rsa_public_key.pem"));
            phone = Base64Util.encode(RsaUtil.encrypt(encrypt.getBytes(Charset.forName("UTF-8")), key));
        } catch (Exception e) {
            e.printStackTrace();
            phone = "";
        }
        return phone;
    }

    private String signPhone() {
        // Hashes the same concatenation as encryptPhone, but unencrypted and as UTF-8 bytes.
        String sign = getPhoneDigits() + telNum;
        return HashHelper.hashBytes(sign.getBytes(Charset.forName("UTF-8")));
    }

    private void clearRequestId() {
        this.requestId = "";
    }

    private void showLoading() {
        // An existing dialog is dismissed and shown again, so repeated requests reuse one dialog
        // instance.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog.showSafely();
        } else {
            loadingDialog = new InkeLoadingDialog(this);
            loadingDialog.showSafely();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            // Dropping the reference makes the next showLoading build a new dialog.
            loadingDialog = null;
        }
    }

}
