/*
 * Shows the login choice screen and turns QQ, WeChat or fast-phone verification into a call to the
 * view model's login. A click goes through onClick, which checks the privacy flag. Then
 * switchHelper picks one lazily built VerifyHelper and starts it. On success the helper passes its
 * VerifyResult to mViewModel.login with a type tag, and on failure it goes to onLoginResult.
 * setupSubscribers maps the view model's LiveData outcomes to navigation or a toast.
 * qqLoginPending and currentHelper are set in onClick and read later in onActivityResult, so they
 * must still describe the QQ attempt when its result comes back.
 */
package com.quavatro.cyvozo.business.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galleza.lovepiggy.RepeatClickGuard
import com.galleza.lovepiggy.ActivityConfig
import com.galleza.lovepiggy.ActivityLauncher
import com.galleza.lovepiggy.AppEventBus
import com.galleza.lovepiggy.LoginPageCloseEvent
import com.galleza.lovepiggy.LoginProgress
import com.galleza.lovepiggy.LoginRouteService
import com.galleza.lovepiggy.LoginSession
import com.galleza.lovepiggy.LoginStateRecorder
import com.galleza.lovepiggy.LoginTracker
import com.galleza.lovepiggy.PhoneVerifyHelper
import com.galleza.lovepiggy.QqVerifyHelper
import com.galleza.lovepiggy.RelieveBlackManager
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.ServiceCenter
import com.galleza.lovepiggy.ToastHelper
import com.galleza.lovepiggy.VerifyHelper
import com.galleza.lovepiggy.VerifyResult
import com.galleza.lovepiggy.WeChatVerifyHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.business.login.ui.view.PhoneLoginView
import com.quavatro.cyvozo.business.login.viewmodel.SelectLoginViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.entity.account.LoginResultModel
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.network.HtmlUrl
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginFeedbackClick
import com.quavatro.cyvozo.tracker.Trackers

@ActivityConfig(enable = true, enableAll = true)
class SelectLoginActivity : CyvoZoBaseActivity(), View.OnClickListener {
    companion object {
        private const val responseKey = "resp"
        fun loginType() = 0

        @JvmStatic
        fun start(context: Context, fromPage: String) {
            LoginSession.getInstance().enabled = false
            LoginSession.getInstance().clear()
            LoginProgress.getInstance().reset()
            Intent(context, SelectLoginActivity::class.java).run {
                putExtra("from_enter_login_page", fromPage)
                if ("launcher" != fromPage) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ActivityLauncher.launch(context, this)
            }
        }
    }

    /**
     * Set to true only when the QQ button was the last login button pressed. onActivityResult uses
     * it to decide whether to log a QQ failure and whether to forward the result to the QQ helper.
     */
    private var qqLoginPending: Boolean = false
    private var loadingDialog: InkeLoadingDialog? = null
    /**
     * The helper most recently picked by switchHelper. onActivityResult casts it to
     * QqVerifyHelper, so a later switch to another helper stops the QQ result from being
     * delivered.
     */
    private var currentHelper: VerifyHelper? = null
    var fromPage: String = ""
        private set
    private val mViewModel by lazy {
        ViewModelProvider(this).get(SelectLoginViewModel::class.java)
    }

    private val phoneVerifyHelper by lazy {
        // The privacy value is read once, when the helper is first built. Later changes flow back
        // through the setPrivacy callback. The four click lambdas let the helper trigger this
        // screen's own views, so those actions still pass through onClick with its debounce and
        // privacy checks.
        val checked = mViewModel.privacy.value ?: false
        object : PhoneVerifyHelper(
                this,
                checked,
                { findViewById<ImageView>(R.id.btn_qq_first).performClick() },
                { findViewById<ImageView>(R.id.btn_weixin_first).performClick() },
                { findViewById<ImageView>(R.id.btn_phone_first).performClick() },
                { findViewById<TextView>(R.id.tvContactUs).performClick() },
                { mViewModel.setPrivacy(it) }
        ) {
            override fun onVerifySuccess(result: VerifyResult) {
                mViewModel.login(result, "login_type_fast_phone")
            }

            override fun onVerifyFailed(errorCode: Int, errorMsg: String) {
                onLoginResult(errorCode, errorMsg, null)
            }
        }
    }

    private val qqVerifyHelper by lazy {
        object : QqVerifyHelper(this) {
            override fun onVerifySuccess(result: VerifyResult) {
                mViewModel.login(result, "login_type_qq")
            }

            override fun onVerifyFailed(errorCode: Int, errorMsg: String) {
                onLoginResult(errorCode, errorMsg, null)
            }
        }
    }

    private val weChatVerifyHelper by lazy {
        object : WeChatVerifyHelper(this) {
            override fun onVerifySuccess(result: VerifyResult) {
                mViewModel.login(result, "login_type_wx")
            }

            override fun onVerifyFailed(errorCode: Int, errorMsg: String) {
                onLoginResult(errorCode, errorMsg, null)
            }
        }
    }

    // 1: QQ, 2: WeChat, 3: fast phone login
    private fun switchHelper(type: Int) {
        // Any other type clears currentHelper and starts nothing. Each helper is created on its
        // first selection and then reused.
        currentHelper = when (type) {
            1 -> qqVerifyHelper
            2 -> weChatVerifyHelper
            3 -> phoneVerifyHelper
            else -> null
        }
        currentHelper?.startVerify()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fast phone verification starts right away, even before the layout is set. The helper's
        // view callbacks only look up their views when they are invoked.
        switchHelper(3)
        setContentView(R.layout.activity_select_login)
        fromPage = intent.getStringExtra("from_enter_login_page") ?: ""
        mViewModel.source = fromPage
        // Registration also happens in onResume. The isRegistered check inside registerEventBus
        // stops the second call from registering twice.
        registerEventBus()
        setupViews()
        setupSubscribers()
        LoginTracker.trackPageView(responseKey, LoginDialogActivity.loginFrom)
    }


    override fun onResume() {
        super.onResume()
        registerEventBus()
        hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        dismissLoadingDialog()
        // Only the WeChat helper is released here. The phone helper is closed in finish instead.
        weChatVerifyHelper.release()
    }

    override fun finish() {
        // Closing here, rather than in onDestroy, means the helper closes as soon as the page
        // finishes. That includes finishes triggered by LoginPageCloseEvent and by
        // selfHelpRelieveBlack.
        phoneVerifyHelper.close()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 0 equals Activity.RESULT_CANCELED. Any canceled request shows the
        // toast, but only a pending QQ attempt is tracked as a failure, with the request code as
        // the reason.
        if (resultCode == 0) {
            ToastHelper.showToast("授权失败")
            if (qqLoginPending) {
                LoginTracker.trackLoginFail("qq", -1, requestCode.toString(), LoginDialogActivity.loginFrom)
            }
        }
        // Only RESULT_OK reaches the QQ helper. Any other non-zero code is dropped without a
        // message.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (qqLoginPending) {
            val qqHelper = currentHelper as? QqVerifyHelper
            qqHelper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(p0: View?) {
        // Repeated taps on the same view are filtered out. A null view skips the guard, and no
        // branch below matches it.
        if (p0 != null && RepeatClickGuard.isFastClick(p0)) return
        // Login buttons require the privacy agreement to be accepted
        if ((p0?.id == R.id.btn_qq_first || p0?.id == R.id.btn_weixin_first
                        || p0?.id == R.id.btn_phone_first) && mViewModel.privacy.value != true) {
            // Privacy must be exactly true. Both null and false block the three login buttons, but
            // the links and the checkbox still work.
            ToastHelper.showToastRes(R.string.please_agree_privacy)
            return
        }
        when (p0?.id) {
            R.id.btn_weixin_first -> {
                qqLoginPending = false

                // The recorder is reset for WeChat and QQ but not for phone login. The phone route
                // opens a separate screen rather than starting a helper here.
                LoginStateRecorder.getInstance().reset()
                LoginTracker.trackLoginClick("weixin")
                switchHelper(2)
            }
            R.id.btn_qq_first -> {
                LoginTracker.trackLoginClick("qq")
                qqLoginPending = true

                LoginStateRecorder.getInstance().reset()
                switchHelper(1)
            }
            R.id.btn_phone_first -> {
                LoginTracker.trackLoginClick("phone")
                qqLoginPending = false

                // PhoneLoginView.fromPage is a shared static field, so it is set before the phone
                // login screen opens, letting that screen see the entry source.
                PhoneLoginView.fromPage = fromPage
                ServiceCenter.get(LoginRouteService::class.java)
                        .openPhoneLogin(this@SelectLoginActivity, "FROM_LOGIN_DIALOG")
            }
            R.id.tvContactUs -> {
                InKeWebActivity.openLinkNoLimit(this, WebKitParam(H5Url.LOGIN_HELP.url, false), true)
                Trackers.getInstance().sendTrackData(TrackLoginFeedbackClick())
            }
            R.id.txt_terms -> {
                WebKitParam(HtmlUrl.URL_PRIVACY.url, false, ResourceHelper.getString(R.string.login_terms_suffix)).apply {
                    canLongClick = false
                    InKeWebActivity.openLinkNoLimit(this@SelectLoginActivity, this, true)
                }
            }
            R.id.txt_secret -> {
                WebKitParam(HtmlUrl.URL_SECRET.url, false, ResourceHelper.getString(R.string.login_terms_secret)).apply {
                    canLongClick = false
                    InKeWebActivity.openLinkNoLimit(this@SelectLoginActivity, this, true)
                }
            }
            R.id.ivPrivacySelect -> {
                val imageView = findViewById<ImageView>(R.id.ivPrivacySelect)
                // The new value is the inverse of the image's selected state. The privacy observer
                // keeps that state in sync, so each tap flips the LiveData once.
                mViewModel.setPrivacy(!imageView.isSelected)
            }
        }
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tvContactUs).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_weixin_first).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_qq_first).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_phone_first).setOnClickListener(this)

        findViewById<TextView>(R.id.txt_terms).apply {
            paint.let {
                it.flags = Paint.UNDERLINE_TEXT_FLAG
                it.isAntiAlias = true
            }
        }

        findViewById<TextView>(R.id.txt_secret).apply {
            paint.let {
                it.flags = Paint.UNDERLINE_TEXT_FLAG
                it.isAntiAlias = true
            }
        }


        findViewById<TextView>(R.id.txt_terms).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_secret).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivPrivacySelect).setOnClickListener(this)

    }

    private fun setupSubscribers() {
        // true shows or re-shows the dialog, while false and null both dismiss it.
        mViewModel.loading.observe(this, Observer {
            if (it == true) {
                toggleLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        })

        mViewModel.loginError.observe(this, Observer {
            // The triple holds the code, the message (null becomes empty) and an optional
            // LoginResultModel, which only the 2010 branch of onLoginResult uses.
            onLoginResult(it.first, it.second ?: "", it.third)
        })

        mViewModel.loginSuccess.observe(this, Observer {
            selfHelpRelieveBlack(it)
        })

        mViewModel.bindPhone.observe(this, Observer {
            checkNewDevice(it)
        })

        mViewModel.openBindPhone.observe(this, Observer {
            if (it == true) {
                ServiceCenter.get(LoginRouteService::class.java).openPhoneLogin(this@SelectLoginActivity, "LOGIN_PHONE_BIND")
            }
        })

        mViewModel.setupProfile.observe(this, Observer {
            gotoPhoneInfoEditPage(it)
        })

        mViewModel.room.observe(this, Observer {
            gotoHomePage(it)
        })

        mViewModel.privacy.observe(this, Observer(fun(it: Boolean?) {
            val imageView = findViewById<ImageView>(R.id.ivPrivacySelect)
            // A null value counts as unchecked, so the checkbox shows the unselected drawable
            // until privacy is set.
            imageView.isSelected = it == true
            imageView.setImageResource(if (imageView.isSelected) R.drawable.check_box_selected else R.drawable.check_box_able)
        }))
    }


    private fun onLoginResult(code: Int, message: String, loginResult: LoginResultModel?) {
        dismissLoadingDialog()
        // Code 709 only dismisses the dialog, with no toast.
        if (code == 709) {
            return
        }
        // Code 2010 saves the uid and opens the relieve dialog only when a model is present.
        // Without one it falls through to the toast below.
        if (code == 2010 && loginResult != null) {
            RelieveBlackManager.saveUid(loginResult.uid)
            RelieveBlackManager.showRelieveDialog(this, loginResult.uid)
            return
        }
        // For example, code -1 with message "x" shows the generic login_fail string. Code 5 with
        // an empty message also shows the generic string. Code 5 with "x" shows "x".
        var msg =
                if (TextUtils.isEmpty(message) || code == -1) ResourceHelper.getString(R.string.login_fail)
                else message
        ToastHelper.showToast(msg)
    }

    private fun selfHelpRelieveBlack(loginResultModel: LoginResultModel) {
        Intent(this, PhoneVerifyActivity::class.java).run {
            putExtra("relieve_uid", loginResultModel.uid)
            startActivity(this)
            // This screen finishes right after starting PhoneVerifyActivity, so back navigation
            // does not return here.
            this@SelectLoginActivity.finish()
        }
    }


    private fun checkNewDevice(loginResultModel: LoginResultModel) {
        DMGT.startDevIdentify(this, loginResultModel.phone, loginResultModel.country_code)
    }


    private fun gotoPhoneInfoEditPage(requestCode: Int) {
        ServiceCenter.get(LoginRouteService::class.java).openPhoneInfoEdit(this, requestCode)
    }


    private fun gotoHomePage(args: Triple<LiveModel?, Boolean, Boolean>?) {
        // A null triple opens the main screen with a null LiveModel and both flags false.
        DMGT.startMainFirstLogin(this, args?.first, args?.second ?: false, args?.third ?: false)
    }

    private fun toggleLoadingDialog() {
        // An existing dialog is dismissed and shown again rather than replaced, so repeated
        // loading=true updates keep a single dialog instance.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog?.show()
        } else {
            loadingDialog = InkeLoadingDialog(this)
            loadingDialog?.show()
        }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            // Clearing the reference makes the next toggle build a new dialog. Calling this again
            // then does nothing.
            loadingDialog = null
        }
    }

    private fun registerEventBus() {
        if (AppEventBus.getDefault().isRegistered(this).not()) {
            AppEventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this)
        }
    }

    fun onEventMainThread(event: LoginPhoneBindEvent?) {
        // A null event is ignored. A successful bind reloads user info with an empty argument, and
        // an unsuccessful one resets LoginStateRecorder.
        if (event != null) {
            if (event.loginStatus) {
                mViewModel.loadUserInfo("")
            } else {
                LoginStateRecorder.getInstance().reset()
            }
        }
    }

    fun onEventMainThread(event: LoginPageCloseEvent?) {
        // Any LoginPageCloseEvent closes the screen, and through finish it also closes the phone
        // helper.
        finish()
    }

}
