/*
 * Edits one skill card. The card and an optional config arrive as intent extras, and if the config
 * is missing it is fetched through the view model before the form is bound. Binding the config
 * fills the description field, tag menu, album and audio recorder. Each of their callbacks writes
 * its part into the shared applyParam request and re-runs checkSubmitEnabled without toasts, so
 * the submit button's selected state follows the form. Submit runs the same check with toasts,
 * sends applyParam either with or without a voice upload, and closes the screen once mApplySkill
 * emits. Tracking events carry card_id "0" for placeholder cards.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.KeyboardUtils
import com.galleza.lovepiggy.PermissionHelper
import com.galleza.lovepiggy.PermissionUtils
import com.galleza.lovepiggy.ResourceUtils
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditDestAction
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditExitClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditSubmitClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditTitleShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import com.quavatro.cyvozo.user.skill.view.AlbumView
import com.quavatro.cyvozo.user.skill.view.AudioRecordView
import com.quavatro.cyvozo.user.skill.view.LabelMenuView
import com.quavatro.cyvozo.user.skill.viewmodel.SkillEditViewModel

class SkillEditActivity : BaseViewModelActivity<SkillEditViewModel>(), View.OnClickListener,
    TextWatcher, InkePermission.PermissionCallbacks {

    companion object {
        /**
         * Does nothing when context is null. Both models are read back in initData with
         * getSerializableExtra under these same keys, so the keys must match on both sides.
         */
        fun start(
            context: Context?,
            userSkillCard: UserSkillCardModel,
            config: SkillCardConfigModel.Data?
        ) {
            context?.apply {
                val intent = Intent(this, SkillEditActivity::class.java)
                intent.putExtra("USER_SKILL_CARD_MODEL", userSkillCard)
                intent.putExtra("SER_SKILL_CARD_CONFIG", config)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Non-null once a config has been passed in or bound. initListeners treats null here as the
     * signal to fetch one.
     */
    private var skillConfig: SkillCardConfigModel.Data? = null
    /**
     * Set when a card with a non-empty explanation is bound. afterTextChanged clears it on the
     * first non-empty text, so the description event is sent at most once each time it is set.
     */
    private var needTrackDest = false
    private var userSkillCard: UserSkillCardModel? = null
    /**
     * Request filled in field by field by the form callbacks and sent as it stands on submit. Its
     * id is set once, in initData.
     */
    private val applyParam = UserSkillRepository.ApplySkillParam()

    override fun getLayoutId(): Int {
        return R.layout.activity_skill_edit
    }

    override fun getViewModelClass(): Class<SkillEditViewModel> {
        return SkillEditViewModel::class.java
    }

    override fun initView() {
        super.initView()

        // All three clicks are dispatched by view id in onClick.
        findViewById<TextView>(R.id.tvSkillSelectTip).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPhotoExample).setOnClickListener(this)

        findViewById<EditText>(R.id.etDesc).addTextChangedListener(this)
        // Caps the description at 30 characters and drops a lone newline. The counter in
        // afterTextChanged and the upper bound in checkSubmitEnabled use the same 30.
        findViewById<EditText>(R.id.etDesc).filters = arrayOf(
                InputFilter.LengthFilter(30),
                NewlineFilter)
        // The tag-menu show event is tracked only once a config is known. The arrow points up
        // while the menu is open and back down on dismiss.
        findViewById<LabelMenuView>(R.id.labelMenuView).showListener = {
            skillConfig?.let {
                Trackers.getInstance().sendTrackData(TrackSkillCardEditTitleShow().apply {
                    type = it.name
                    card_id = if (userSkillCard?.isPlaceHolder == true) "0" else it.id.toString()
                })
            }

            findViewById<ImageView>(R.id.ivSkillSelectArrow).setImageResource(R.drawable.skill_label_arrow_up)
        }

        findViewById<LabelMenuView>(R.id.labelMenuView).dismissListener = {
            findViewById<ImageView>(R.id.ivSkillSelectArrow).setImageResource(R.drawable.skill_label_arrow_down)
        }

        // The recorder is registered as an observer, so it receives this activity's lifecycle
        // events.
        lifecycle.addObserver(findViewById<AudioRecordView>(R.id.audioRecordView))
    }

    override fun initListeners() {
        super.initListeners()

        // Any emission counts as success, whatever its value: a toast is shown, then the screen
        // closes.
        viewModel.mApplySkill.observe(this) {
            ToastUtils.show(R.string.tip_after_apply_card)
            finish()
        }

        viewModel.mLoadingStatus.observe(this) {
            showLoading(it)
        }

        viewModel.mSkillConfig.observe(this) {
            bindSkillConfig(it)
        }

        // Without a config from the caller it is fetched here, once the view model exists (the
        // base builds it after initData).
        val card = userSkillCard
        if (card != null && skillConfig == null) {
            viewModel.getSkillConfig(card.id)
        }
    }

    override fun initData() {
        super.initData()

        // as? turns a missing or wrongly typed extra into null instead of throwing.
        userSkillCard = intent.getSerializableExtra("USER_SKILL_CARD_MODEL") as? UserSkillCardModel
        skillConfig = intent.getSerializableExtra("SER_SKILL_CARD_CONFIG") as? SkillCardConfigModel.Data

        val card = userSkillCard

        // Without a card nothing else is set up: applyParam.id stays unset, no config is bound,
        // and initListeners skips the fetch as well.
        if (card == null) {
            ToastUtils.show("获取技能卡属性出错，请退出该页面重试")

            return
        }

        applyParam.let {
            it.id = card.id
        }

        findViewById<TextView>(R.id.tvTitle).text =
            ResourceUtils.getString(R.string.skill_card_title, card.name ?: "")

        // Only a config passed by the caller is bound here. Otherwise binding waits for
        // mSkillConfig.
        val config = this.skillConfig

        if (config != null) {
            bindSkillConfig(config)
        }
    }

    private fun bindSkillConfig(config: SkillCardConfigModel.Data?) {
        // A null config, for example a null emission from the fetch, leaves the form unbound.
        if (config == null) {
            ToastUtils.show("获取技能卡配置出错，请退出该页面重试")

            return
        }

        skillConfig = config

        // The config is stored on the card, and the card is then handed to AlbumView and
        // AudioRecordView below.
        userSkillCard?.skillCardConfig = config

        userSkillCard?.let {
            // For a placeholder card the explanation only becomes the hint. For a real card it
            // becomes the text, with the cursor at its end and the config's example as the hint.
            if (it.explain.isNotEmpty()) {
                val editor = findViewById<EditText>(R.id.etDesc)
                if (it.isPlaceHolder) {
                    editor.hint = it.explain
                } else {
                    editor.setText(it.explain)
                    editor.setSelection(it.explain.length)
                    editor.hint = config.egExplain
                }
                needTrackDest = true
            }
        }

        findViewById<TextView>(R.id.tvUploadImageTip).text = config.point

        findViewById<LabelMenuView>(R.id.labelMenuView).setData(
            userSkillCard?.isPlaceHolder ?: false,
            userSkillCard?.attributes?.toList() ?: emptyList(),
            config.attributes?.toList() ?: emptyList()
        ) {
            // Joins the tag contents with '/' and then trims the trailing separator. For example,
            // tags A and B give "A/B/" and then "A/B"; no tags leave the tip empty.
            var tagName = ""

            it.forEach { tag ->
                tagName += "${tag.content}/"
            }

            if (tagName.isNotEmpty() && tagName.last() == '/') {
                tagName = tagName.removeRange(tagName.length - 1..tagName.length - 1)
            }

            findViewById<TextView>(R.id.tvSkillSelectTip).text = tagName
            // Replaces tag_ids entirely with the ids of the current selection. checkSubmitEnabled
            // treats an empty array or a first id of -1 as no selection.
            applyParam.tag_ids = it.map { tag -> tag.id }.toTypedArray()
            checkSubmitEnabled(false)
        }

        findViewById<AlbumView>(R.id.albumView).setData(userSkillCard) {
            val adapter = findViewById<AlbumView>(R.id.albumView).mAdapter
            // Keeps only album items with a non-empty url. For example, three items of which one
            // has no url give two images, and the counter shows 2.
            val data = adapter?.data?.mapNotNull { item -> item.url?.takeIf { it.isNotEmpty() } }?.toTypedArray() ?: arrayOf()
            applyParam.images = data
            findViewById<TextView>(R.id.tvAlbumNum).text =
                ResourceUtils.getString(R.string.skill_image_num, applyParam.images.size)
            checkSubmitEnabled(false)
        }

        // Stores the recording's url and length in seconds. Whether the url starts with "http"
        // later picks the submit path.
        findViewById<AudioRecordView>(R.id.audioRecordView).bindSkillAudio(userSkillCard) { url, durationSecond ->
            applyParam.voice = url
            applyParam.voice_time = durationSecond
            checkSubmitEnabled(false)
        }

        // The show event is sent every time a config is bound, including a config that arrives
        // later from the fetch.
        Trackers.getInstance().sendTrackData(TrackSkillCardEditShow().apply {
            type = config.name
            card_id = if (userSkillCard?.isPlaceHolder == true) "0" else config.id.toString()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSkillSelectTip -> {
                if (findViewById<LabelMenuView>(R.id.labelMenuView).visibility == View.VISIBLE) {
                    findViewById<LabelMenuView>(R.id.labelMenuView).dismiss()
                } else {
                    val location = intArrayOf(0, 0)
                    findViewById<View>(R.id.divide2).getLocationOnScreen(location)
                    findViewById<LabelMenuView>(R.id.labelMenuView).let {
                        // Menu height is the scroll view's height minus divide2's bottom, plus the
                        // submit button's height and 20dp. For example, 1600 - 600 + 150 + 60
                        // (20dp at density 3) gives 1210 px.
                        it.show(
                            findViewById<NestedScrollView>(R.id.nestedScrollView).height
                                    - findViewById<View>(R.id.divide2).bottom
                                    + findViewById<TextView>(R.id.tvSubmit).height
                                    + DensityUtils.dp(20)
                        )
                    }
                    // The keyboard is hidden every time the menu opens.
                    KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etDesc))
                }
            }
            R.id.tvSubmit -> {
                userSkillCard?.let {
                    // The submit event is sent before validation, so taps that fail the check are
                    // tracked too.
                    Trackers.getInstance().sendTrackData(TrackSkillCardEditSubmitClick().apply {
                        type = it.name
                        card_id = if (it.isPlaceHolder) "0" else it.id.toString()
                    })
                }

                if (checkSubmitEnabled(true)) {
                    // A non-empty voice that does not start with "http" goes through
                    // applySkillCardAndVoice. An http url or an empty voice goes straight to
                    // applySkillCard.
                    if (applyParam.voice.isNotEmpty() && !applyParam.voice.startsWith("http")) {
                        viewModel.applySkillCardAndVoice(applyParam)
                    } else {
                        viewModel.applySkillCard(applyParam)
                    }
                }
            }
            R.id.tvPhotoExample -> {
                val cfg = skillConfig
                // The preview opens only when the config has a non-empty example image, shown as a
                // one-item list starting at index 0.
                if (cfg != null
                    && !cfg.egImage.isNullOrEmpty()
                ) {
                    SkillAlbumPreviewActivity.start(
                        this@SkillEditActivity,
                        arrayListOf(
                            cfg.egImage ?: ""
                        ),
                        0,
                        "type_preview"
                    )
                }
            }
        }
    }

     // 检测发送按钮是否可用
     private fun checkSubmitEnabled(showToast: Boolean): Boolean {
         var enabled = false

         // Checks run in order and stop at the first failure, so at most one toast appears: tags,
         // then a description length of 10 to 30, then at least one image, then a voice when the
         // config requires one. For example, with tags chosen and 8 characters typed, the check
         // fails at the length step.
         if (applyParam.tag_ids.isEmpty() || applyParam.tag_ids.first() == -1) {
             if (showToast) ToastUtils.show(R.string.skill_edit_lable_unselect)
         } else if (findViewById<EditText>(R.id.etDesc).length() < 10) {
             if (showToast) ToastUtils.show(R.string.skill_edit_des_no_enough)
         } else if (findViewById<EditText>(R.id.etDesc).length() > 30) {
             if (showToast) ToastUtils.show(R.string.skill_edit_des_too_long)
         } else if (applyParam.images.isEmpty()) {
             if (showToast) ToastUtils.show(R.string.skill_edit_image_need_upload)
         } else if (skillConfig?.isVoice == true
             && (applyParam.voice.isEmpty() || applyParam.voice_time <= 0)
         ) {
             if (showToast) ToastUtils.show(R.string.skill_edit_audio_need_upload)
         } else {
             enabled = true
         }

         // The result is stored as the button's selected state and then read back from it as the
         // return value.
         findViewById<TextView>(R.id.tvSubmit).isSelected = enabled
         return findViewById<TextView>(R.id.tvSubmit).isSelected
     }

    private fun showLoading(show: Boolean?) {
        // The dialog is created on the first call and reused after that. A null show value counts
        // as hide.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, true)
        }
        if (show == true) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onBackPressed() {
        val labelMenuView: LabelMenuView? = findViewById<LabelMenuView?>(R.id.labelMenuView)

        // When the menu is open, back only closes it. Only a back press with the menu closed sends
        // the exit event and leaves the screen.
        if (labelMenuView?.visibility == View.VISIBLE) {
            labelMenuView?.dismiss()
        } else {
            userSkillCard?.let {
                Trackers.getInstance().sendTrackData(TrackSkillCardEditExitClick().apply {
                    type = it.name
                    card_id = if (it.isPlaceHolder) "0" else it.id.toString()
                })
            }
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<EditText>(R.id.etDesc)?.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The flag is cleared before sending, so a burst of edits still sends only one event.
        if (needTrackDest && s?.isNotEmpty() == true) {
            needTrackDest = false
            skillConfig?.let {
                Trackers.getInstance().sendTrackData(TrackSkillCardEditDestAction().apply {
                    type = it.name
                    card_id = if (userSkillCard?.isPlaceHolder == true) "0" else it.id.toString()
                })
            }
        }
        // The counter shows the current length against the 30 limit, for example 12 of 30.
        findViewById<TextView>(R.id.tvDesNumTip).text =
            resources.getString(R.string.edit_text_limit, s.toString().length, 30)
        // A null Editable becomes an empty explanation.
        applyParam.explain = s?.toString() ?: ""
        checkSubmitEnabled(false)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        val context = this
        when {
            // The first matching branch wins. A camera grant records camera use, also records
            // storage if it was granted, and then requests whichever of CAMERA_AND_STORAGE is
            // still denied.
            perms.contains(Manifest.permission.CAMERA) -> {
                PermissionHelper.recordCameraRequest()
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.recordStorageRequest()
                }
                InkePermission.requestPermissions(context, "", requestCode, *PermissionUtils.filterDeniedPermissions(context, PermissionUtils.CAMERA_AND_STORAGE))
            }
            perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {
                PermissionHelper.recordStorageRequest()
                InkePermission.requestPermissions(context, "", requestCode, *PermissionUtils.filterDeniedPermissions(context, PermissionUtils.STORAGE))
            }
            ((requestCode == 99)
                &&
                (perms.contains(PermissionUtils.AUDIO[0]))) -> {
                PermissionHelper.recordAudioRequest()
                InkePermission.requestPermissions(context, "", requestCode, *PermissionUtils.filterDeniedPermissions(context, PermissionUtils.STORAGE_AND_AUDIO))
            }
            else -> {
            }
        }
    }


    /**
     * Denials are ignored, so no prompt or toast follows.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        // Hands the result to InkePermission, with this activity passed as its PermissionCallbacks
        // receiver.
        InkePermission.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }
}
