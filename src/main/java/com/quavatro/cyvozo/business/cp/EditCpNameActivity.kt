/*
 * Screen for entering a name for a CpUserInfo, showing that user's portrait with head frames and
 * nickname above an edit field. Launcher.start puts the info and a from code into the intent, and
 * initView reads them back. All setup is skipped when the info extra is missing or is not a
 * CpUserInfo. The activity watches its own EditText to refresh a length hint. The submit button
 * sends the trimmed name, or a default when it is blank, to the view model: verifyName when from
 * is 1, edit otherwise.
 */
package com.quavatro.cyvozo.business.cp

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.galleza.lovepiggy.PageOptions
import com.galleza.lovepiggy.ImageUrlUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.viewmodel.EditCpNameViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

/**
 * 修改cp 名字
 */
@PageOptions(enabled = true, visible = true, active = true)
class EditCpNameActivity : BaseSwipeBackViewModelActivity<EditCpNameViewModel>(), TextWatcher {
    override fun getViewModelClass(): Class<EditCpNameViewModel> {
        return EditCpNameViewModel::class.java
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_edit_cp_name
    }

    override fun initView() {
        super.initView()
        // The as? cast means a missing or wrongly typed extra leaves the screen with no header
        // data, no text watcher and no submit handler.
        intent?.getSerializableExtra("key_cp_user_info")?.let {
            (it as? CpUserInfo)?.let { info ->
                findViewById<UserHeadView>(R.id.userHeadView).setPortrait(
                    ImageUrlUtils.portraitUrl(info.user.portrait),
                    info.user.headFrameUrl,
                    info.user.dyHeadFrameUrl,
                    info.user.headFramePluginUrl
                )
                findViewById<TextView>(R.id.tvUserName).text = info.user.nick

                // Fills the hint for the text already in the field, because the watcher added next
                // only fires on later edits.
                updateLengthHint(findViewById<EditText>(R.id.cpNameEdit).text.length)
                findViewById<EditText>(R.id.cpNameEdit).addTextChangedListener(this)

                // from is 0 unless a caller passed another value through start. The value 1
                // switches the button label to the next string and the submit action to
                // verifyName.
                val from: Int = intent?.getIntExtra("key_from", 0) ?: 0
                if (from == 1) {
                    findViewById<TextView>(R.id.tvBarSubmit).text = this.getString(R.string.global_next)
                }

                findViewById<TextView>(R.id.tvBarSubmit).setOnClickListener {
                    val name = findViewById<EditText>(R.id.cpNameEdit).text.toString().trim()
                    // 为空时使用默认名称
                    val nameTrimAll = if (TextUtils.isEmpty(name)) {
                        this.getString(R.string.accompany)
                    } else {
                        name
                    }

                    if (from == 1) {
                        // viewModel is nullable, so while it is null a tap sends nothing.
                        viewModel?.verifyName(info.user.uid, nameTrimAll)
                    } else {
                        // 修改cp 名称
                        viewModel?.edit(info.user.uid, nameTrimAll)
                    }

                }
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // Detaches the watcher added in initView; if initView skipped setup, there is no listener
        // to remove and the call changes nothing.
        findViewById<EditText>(R.id.cpNameEdit).removeTextChangedListener(this)
    }

    companion object Launcher {
        fun start(context: Context, info: CpUserInfo) {
            // The short form passes from 0, which keeps the edit path and the default button
            // label.
            start(context, info, 0)
        }

        fun start(context: Context, info: CpUserInfo, from: Int) {
            val intent = Intent(context, EditCpNameActivity::class.java)
            intent.putExtra("key_cp_user_info", info)
            intent.putExtra("key_from", from)
            context.startActivity(intent)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Counts characters after trimming leading and trailing whitespace, so "  ab " shows 2.
     */
    override fun afterTextChanged(text: Editable?) {
        updateLengthHint(text?.trim()?.length ?: 0)
    }

    private fun updateLengthHint(len: Int) {
        // Formats text_len_limit with the current length and a fixed 4 as its two arguments.
        findViewById<TextView>(R.id.tvNameLenLimit).text = this.getString(R.string.text_len_limit, len, 4)
    }
}
