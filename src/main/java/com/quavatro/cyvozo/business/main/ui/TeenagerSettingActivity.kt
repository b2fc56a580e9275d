/*
 * Collects a four-digit password, either to turn on teenager mode (mode 1, entered twice) or to
 * close it (mode 2, entered once, with an optional WeChat contact tip), as chosen by the
 * SETTING_MODE extra. Each keystroke in either field writes the text to the view model and calls
 * checkComplete. The view model's mCheckPassWord result then enables or disables the commit
 * button. Commit sends the first password to the view model, whose mLoadingVisible and
 * mTeenagerModeStatus values drive the spinner and how this screen exits.
 */
package com.quavatro.cyvozo.business.main.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.PageConfig
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.KeyboardUtils
import com.galleza.lovepiggy.WechatContactHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.lock.ui.PasswordWrapperEditText
import com.quavatro.cyvozo.business.main.presenter.PopDialogManager
import com.quavatro.cyvozo.business.main.viewmodel.TeenagerModeViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import kotlinx.android.synthetic.main.activity_teenager_setting.*

@PageConfig(configured = true, applied = true, enabled = true)
class TeenagerSettingActivity : BaseViewModelActivity<TeenagerModeViewModel>() {

    override fun getViewModelClass() = TeenagerModeViewModel::class.java

    // The mode is read from the intent, and only 1 and 2 are handled; any other value leaves the
    // default titles and makes commit do nothing.
    private var settingMode = 1

    private var wechatNum: String = ""

    override fun getLayoutId(): Int = R.layout.activity_teenager_setting

    companion object {

        /**
         * Passes both the mode and a WeChat number; the caller gets RESULT_OK only when the status
         * observer receives 2.
         */
        fun startForResult(context: Activity, mode: Int, requestCode: Int, wechatNum: String) {
            context.startActivityForResult(Intent(context, TeenagerSettingActivity::class.java)
                    .putExtra("SETTING_MODE", mode)
                    .putExtra("wechat_num", wechatNum)
                    , requestCode)
        }

        /**
         * Sends no WeChat number, so initView falls back to PopDialogManager.weChatNum.
         */
        fun start(context: Context, mode: Int) {
            context.startActivity(Intent(context, TeenagerSettingActivity::class.java).putExtra("SETTING_MODE", mode))
        }
    }

    override fun initView() {
        super.initView()
        // Both fields take four characters, which matches the length of 4 that the commit handler
        // requires.
        tvPassword1.setTextLength(4)
        tvPassword2.setTextLength(4)
        wechatNum = intent.getStringExtra("wechat_num") ?: ""
        // An empty extra and a missing one are treated alike: both fall back to PopDialogManager,
        // then to an empty string.
        if (wechatNum.isEmpty()) {
            wechatNum = PopDialogManager
                .weChatNum ?: ""
        }

        settingMode = intent.getIntExtra("SETTING_MODE", 1)
        if (settingMode == 1) {
            tvPassword1Title.text = ResUtils.getString(R.string.teenager_mode_password_tip)
            tvPassword2Title.text =
                ResUtils.getString(R.string.teenager_mode_second_password_confirm)
            groupSecondPassword.visibility = View.VISIBLE
        } else if (settingMode == 2) {
            tvPassword1Title.text = ResUtils.getString(R.string.child_lock_tips)
            groupSecondPassword.visibility = View.GONE
        }
        tvPassword1.setListener(object : PasswordWrapperEditText.OnPasswordChangedListener {
            override fun onPasswordChanged(hasFocus: Boolean, text: String) {
                viewModel.mFirstPassword.value = text
                viewModel.checkComplete()
            }
        })
        tvPassword2.setListener(object : PasswordWrapperEditText.OnPasswordChangedListener {
            override fun onPasswordChanged(hasFocus: Boolean, text: String) {
                viewModel.mSecondPassword.value = text
                viewModel.checkComplete()
            }
        })
        // The tip appears only when closing (mode 2) with a non-empty number, and tapping it opens
        // a contact with that number.
        if (wechatNum.isNotEmpty() && settingMode == 2) {
            tvWechatTip.text = ResUtils.getFormattedString(
                R.string.forget_password_contact_wechat_num,
                wechatNum
            )
            tvWechatTip.visibility = View.VISIBLE
            tvWechatTip.setOnClickListener {
                WechatContactHelper.contact(this, wechatNum)
            }
        } else {
            tvWechatTip.visibility = View.GONE
        }

        // Commit stays disabled until updateCheck receives 3.
        tvCommit.isEnabled = false



        KeyboardUtils.showSoftInput(this, tvPassword1)
        tvPassword2.setFocusableInTouchMode(true);

        tvCommit.setOnClickListener {
            // Ignores rapid repeat taps and taps made while a request is loading; a null loading
            // value counts as not loading.
            if (!ClickUtils.FastClickChecker.isFastClick(it) && viewModel.mLoadingVisible.value != true) {
                // Only the first field's value is sent, in both modes, and a value that is not
                // four characters long does nothing.
                if (settingMode == 1 && viewModel.mFirstPassword.value != null && viewModel.mFirstPassword.value?.length == 4) {
                    viewModel.changeTeenagerModeStatus(viewModel.mFirstPassword.value!!)
                }
                if (settingMode == 2 && viewModel.mFirstPassword.value != null && viewModel.mFirstPassword.value?.length == 4) {
                    viewModel.closeTeenagerMode(viewModel.mFirstPassword.value!!)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // settingMode is assigned in initView, so this copy carries the intent's mode only if
        // initView has already run.
        viewModel.type = settingMode
        viewModel.mLoadingVisible.observe(this, Observer(::updateLoading))
        viewModel.mTeenagerModeStatus.observe(this, Observer(::handleStatus))
        viewModel.mCheckPassWord.observe(this, Observer(::updateCheck))
    }

    private fun updateLoading(b: Boolean?) {
        // A null value hides the spinner.
        pbLoading.visibility = if (b ?: false) View.VISIBLE else View.GONE
    }

    private fun handleStatus(integer: Int?) {
        when (integer) {
            2 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Status 1 opens FakeTeenagerActivity with the resolved WeChat number and closes this
            // screen without setting a result.
            1 -> {
                FakeTeenagerActivity
                    .start(this, wechatNum)
                finish()
            }
        }

    }

    /**
     * 1 两次密码不一致
     * 2 密码数量不够
     * 3 密码正确
     * 4 密码错误
     */
    private fun updateCheck(integer: Int?) {
        // Null and codes outside 1 to 4 leave the button and fields unchanged. After a mismatch
        // only the second field is cleared, and after a wrong password only the first.
        when (integer) {
            2 -> {
                tvCommit.isEnabled = false
            }
            3 -> {
                tvCommit.isEnabled = true
            }
            1 -> {
                tvCommit.isEnabled = false
                tvPassword2.clearPassword()
                ToastUtils.showToast(R.string.password_not_same)
            }
            4 -> {
                tvPassword1.clearPassword()
                ToastUtils.showToast(R.string.password_error)
                tvCommit.isEnabled = false
            }
        }
    }
}
