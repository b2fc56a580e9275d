/*
 * Drives a one-tap phone-number login through the JVerification SDK: startLogin checks that
 * verification is available, installs a custom-built auth page and then opens it. The page layout
 * comes from buildUiConfig, which adds a slogan, a customer-service link and a bottom row of QQ,
 * WeChat and phone buttons whose clicks go straight to the constructor callbacks. Results arrive
 * in a VerifyListener: success hands the returned message to the abstract onLoginSuccess, while
 * failures show a toast and are reported to LoginTracker. Checkbox events from the page are
 * forwarded through onPrivacyStateChanged, and the constructor's privacyState sets the checkbox's
 * starting state.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.network.HtmlUrl
import com.galleza.lovepiggy.DisplayUtils.dpToPx
import com.galleza.lovepiggy.DisplayUtils.getStatusBarHeight
import com.galleza.lovepiggy.GlobalContext.getAppContext
import com.galleza.lovepiggy.GlobalContext.getString
import com.galleza.lovepiggy.GlobalContext.getResources as getAppResources

/**
 * Subclasses supply only onLoginSuccess; every other reaction is a constructor lambda, and all
 * fields are read-only vals, so the helper keeps no changing state of its own.
 */
internal abstract class OneKeyLoginHelper(
        private val context: Context,
        private val privacyState: Boolean,
        private val onQqClick: () -> Unit,
        private val onWechatClick: () -> Unit,
        private val onPhoneClick: () -> Unit,
        private val onCustomerServiceClick: () -> Unit,
        private val onPrivacyStateChanged: (checked: Boolean) -> Unit) :
        LoginLauncher {

    /**
     * Entry point from LoginLauncher; the outcome is delivered later through the listeners
     * registered in tryFastLogin, never as a return value.
     */
    override fun startLogin() {
        tryFastLogin()
    }

    /**
     * The carrier page gave a token.
     */
    abstract fun onLoginSuccess(result: OneKeyLoginResult)

    /**
     * Uses the context given to the constructor, not the application context.
     */
    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun tryFastLogin() {
        IKLog.i("toFastPhoneLogin")

        val verifyEnable: Boolean = JVerificationInterface.checkVerifyEnable(context);
        IKLog.i("login-tryJVerification verifyEnable=$verifyEnable")

        // When the SDK reports verification as unavailable, the method stops here with no toast,
        // no tracker report and no callback, so nothing reaches the caller on this path.
        if (!verifyEnable) return

        // The custom UI is installed before loginAuth so that the page it opens uses this layout.
        JVerificationInterface.setCustomUIWithConfig(buildUiConfig())
        JVerificationInterface.loginAuth(context, false, object : VerifyListener {
            override fun onResult(code: Int, message: String, operator: String?) {
                IKLog.i("toFastPhoneLogin [$code], message=$message, operator=$operator")
                // 6000 is the only code treated as success. The message is wrapped as the result
                // and passed to onLoginSuccess first, while the page is still open; then the
                // success toast is shown and the page is closed.
                if (code == 6000) {
                    onLoginSuccess(OneKeyLoginResult(message))
                    showToast("一键登录成功")
                    JVerificationInterface.dismissLoginAuthActivity()
                } else if (code != 6002) {
                    showToast("一键登录失败，请尝试其他登录方式")
                    LoginTracker.reportLoginResult(
                            "shanyan",
                            0,
                            code,
                            message,
                            LoginDialogActivity.loginSource)
                }
            }
        }, object : AuthPageEventListener {
            override fun onEvent(code: Int, message: String) {
                IKLog.i("toFastPhoneLogin [onEvent]. [$code], message=$message")
                // Only events 6 and 7 are acted on: 6 reports the box as checked and 7 as
                // unchecked. All other event codes are only logged.
                if (code == 6) {
                    onPrivacyStateChanged.invoke(true)
                } else if (code == 7) {
                    onPrivacyStateChanged.invoke(false)
                }
            }
        })
        IKLog.i("toFastPhoneLogin loginAuth")
    }

    private fun buildUiConfig(): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()

        // Status bar height in dp, which each vertical offset below subtracts. For example, with a
        // 24 dp status bar the logo offset 80 becomes 56 and the slogan margin 240 becomes 216 dp.
        val statusBarHeight = pxToDp(getStatusBarHeight(context))

        // One bottom margin, in pixels, is shared by all three bottom buttons so that they sit on
        // the same line, 65 dp above the parent's bottom.
        val cornerBtnMarginPx = dpToPx(context, 65f);

        // 右上角的客服
        val customerServiceBtn = TextView(context)
        customerServiceBtn.setTextColor(ContextCompat.getColor(getAppContext(), R.color.black_33))
        customerServiceBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        customerServiceBtn.gravity = Gravity.CENTER
        customerServiceBtn.setText(getString(R.string.text_customer_service_contact_us))
        // The WithIntrinsicBounds variant sizes the icon itself, unlike the setCompoundDrawables
        // calls for the bottom buttons, which need bounds set first.
        customerServiceBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_customer_service, 0, 0, 0)
        val customerServiceParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pinned to the end edge, 10 dp down and 15 dp in. The view is added to the navigation bar
        // through addNavControlView, not as a page custom view.
        customerServiceParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        customerServiceParams.setMargins(
                0,
                dpToPx(context, 10f),
                dpToPx(context, 15f),
                0)
        customerServiceBtn.layoutParams = customerServiceParams


        // slogan
        val sloganView = TextView(context)
        sloganView.text = getString(R.string.login_app_slogan)
        sloganView.setTextColor(ContextCompat.getColor(getAppContext(), R.color.black_33))
        sloganView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        sloganView.gravity = Gravity.CENTER
        val sloganViewParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        sloganViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // The subtraction is done in dp before conversion, because topMargin takes pixels.
        sloganViewParams.topMargin = dpToPx(context, 240f - statusBarHeight);
        sloganView.layoutParams = sloganViewParams

        // 底部控件
        val mobileTextSize = 10f

        // qq login
        val loginWithQq = TextView(context)
        loginWithQq.setText("QQ")
        loginWithQq.setTextColor(ContextCompat.getColor(getAppContext(), R.color.black_33))
        loginWithQq.setTextSize(TypedValue.COMPLEX_UNIT_SP, mobileTextSize)
        loginWithQq.gravity = Gravity.CENTER
        val loginWithQqDrawable = ContextCompat.getDrawable(context, R.drawable.qq_white)
        // getDrawable may return null. Then setBounds is skipped and the button shows only its
        // text. Bounds must be set here because setCompoundDrawables does not size the drawable.
        loginWithQqDrawable?.setBounds(0, 0, loginWithQqDrawable.intrinsicWidth, loginWithQqDrawable.intrinsicHeight)
        loginWithQq.setCompoundDrawables(null, loginWithQqDrawable, null, null)
        val loginWithQqParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // QQ sits 76 dp from the left, WeChat is centred and the phone button sits 76 dp from the
        // right, which makes the row symmetric.
        loginWithQqParams.setMargins(dpToPx(context, 76f), 0, 0, cornerBtnMarginPx)
        loginWithQqParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        loginWithQqParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        loginWithQq.layoutParams = loginWithQqParams

        // wechat login
        val loginWithWechat = TextView(context)
        loginWithWechat.setText("微信")
        loginWithWechat.setTextColor(ContextCompat.getColor(getAppContext(), R.color.black_33))
        loginWithWechat.setTextSize(TypedValue.COMPLEX_UNIT_SP, mobileTextSize)
        loginWithWechat.gravity = Gravity.CENTER
        val loginWithWechatDrawable = ContextCompat.getDrawable(context, R.drawable.wechat_white)
        // Same null handling and bounds rule as the QQ icon.
        loginWithWechatDrawable?.setBounds(0, 0, loginWithWechatDrawable.intrinsicWidth, loginWithWechatDrawable.intrinsicHeight)
        loginWithWechat.setCompoundDrawables(null, loginWithWechatDrawable, null, null)
        val loginWithWechatParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        loginWithWechatParams.setMargins(0, 0, 0, cornerBtnMarginPx)
        loginWithWechatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        loginWithWechatParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        loginWithWechat.layoutParams = loginWithWechatParams

        // mobile login
        val loginWithMobile = TextView(context)
        loginWithMobile.text = "手机"
        loginWithMobile.setTextColor(ContextCompat.getColor(getAppContext(), R.color.black_33))
        loginWithMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, mobileTextSize)
        loginWithMobile.gravity = Gravity.CENTER
        val loginWithMobileDrawable = ContextCompat.getDrawable(context, R.drawable.mobile_white)
        // Same null handling and bounds rule as the QQ icon.
        loginWithMobileDrawable?.setBounds(0, 0, loginWithMobileDrawable.intrinsicWidth, loginWithMobileDrawable.intrinsicHeight)
        loginWithMobile.setCompoundDrawables(null, loginWithMobileDrawable, null, null)
        val loginWithMobileParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        loginWithMobileParams.setMargins(0, 0, dpToPx(context, 76f), cornerBtnMarginPx)
        loginWithMobileParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        loginWithMobileParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        loginWithMobile.layoutParams = loginWithMobileParams

        // 协议勾选toast
        val toastBuilder = OkToast.makeText(context, R.string.please_agree_privacy, Toast.LENGTH_SHORT)
                .setStyle(com.cyvozo.gift.R.style.toast)
        // OkToast's builder may give no Toast. In that case a plain Toast with the same message is
        // used, so enableHintToast always receives a non-null toast.
        val toast = toastBuilder.getToast() ?: Toast.makeText(context, R.string.please_agree_privacy, Toast.LENGTH_SHORT)

        // Image assets such as login_bg are passed as plain names, so no compile-time resource
        // check covers them. Colours are written as Long literals and narrowed with toInt because
        // opaque ARGB values exceed Int.MAX_VALUE; 0xFF333333 becomes the matching negative Int.
        // Logo, number field, slogan and login button offsets all subtract statusBarHeight, like
        // the slogan margin above. The back button is hidden, so the page offers no built-in way
        // back.
        builder.setAuthBGImgPath("login_bg") //背景图
                .setNavTransparent(true)
                .setNavText("")
                .setStatusBarColorWithNav(true)
                .setStatusBarDarkMode(true)
                .setNavReturnBtnHidden(true) // 隐藏返回按钮

                .setLogoWidth(329)  //logo宽度
                .setLogoHeight(146)  //logo高度
                .setLogoHidden(false)  //logo是否隐藏
                .setLogoOffsetY(80 - statusBarHeight)  //logoy偏移量
                .setLogoImgPath("splash_center_image")  //logo图标

                .setNumberColor(0xFF333333.toInt())  //设置号码颜色
                .setNumberSize(20) //设置号码字体大小
                .setNumFieldOffsetY(334 - statusBarHeight) //设置号码栏Y偏移量

                .setSloganTextColor(0xFF666666.toInt())  //slogan文字颜色
                .setSloganOffsetY(433 - statusBarHeight) //slogan的偏移位置

                .enableHintToast(true, toast) //开启Toast
                .setLogBtnText("本机号码一键登录")  //登录按钮文字
                .setLogBtnTextColor(Color.WHITE) //设置登录按钮文字颜色
                .setLogBtnImgPath("inke_btn_fast_login") //登录按钮图片
                .setLogBtnWidth(190) //登录按钮宽度
                .setLogBtnHeight(40) //登录按钮高度
                .setLogBtnTextSize(14) //登录按钮字体大小
                .setLogBtnOffsetY(384 - statusBarHeight) //登录按钮Y偏移量

                .setAppPrivacyOne(getAppResources().getString(R.string.app_name) + getAppResources().getString(R.string.login_terms_suffix), HtmlUrl.URL_PRIVACY.url)
                .setAppPrivacyTwo(getAppResources().getString(R.string.login_terms_secret), HtmlUrl.URL_SECRET.url)
                .setAppPrivacyColor(0xFF9E9E9E.toInt(), 0xFFFF4F94.toInt())
                .setPrivacyState(privacyState)
                .setCheckedImgPath("check_box_selected") //勾选框图片
                .setUncheckedImgPath("check_box_able") //未勾选框图片
                .setPrivacyCheckboxSize(13) //设置勾选框大小
                .setPrivacyCheckboxInCenter(true)  //设置复选框与第一行文字是否居中对齐
                .setPrivacyNavColor(Color.WHITE)   //协议页面导航栏颜色
                .setPrivacyNavTitleTextColor(Color.BLACK)
                .addCustomView(loginWithQq, true, object : JVerifyUIClickCallback {
                    // Each click handler only forwards to its constructor lambda and ignores the
                    // callback's context and view arguments.
                    override fun onClicked(context: Context?, view: View?) {
                        onQqClick.invoke()
                    }
                }) //添加自定义视图
                .addCustomView(loginWithWechat, false, object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context?, view: View?) {
                        onWechatClick.invoke()
                    }
                })
                .addCustomView(loginWithMobile, false, object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context?, view: View?) {
                        onPhoneClick.invoke()
                    }
                })
                .addCustomView(sloganView, true, null)
                .addNavControlView(customerServiceBtn, object : JVerifyUIClickCallback {
                    // This click goes to onCustomerServiceClick from the navigation bar control
                    // added above.
                    override fun onClicked(context: Context?, view: View?) {
                        onCustomerServiceClick.invoke()
                    }
                })

        // A new config is built on every tryFastLogin call, so privacyState and the status bar
        // height are read afresh each time login starts.
        return builder.build()
    }

    fun dismissLoginPage() {
        // Closes the auth page from outside. The result listener closes it by itself only after
        // code 6000, so this covers the other cases.
        JVerificationInterface.dismissLoginAuthActivity()
    }
}
