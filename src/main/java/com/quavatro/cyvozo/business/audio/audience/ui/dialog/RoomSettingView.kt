/*
 * A bottom panel for editing a live room's name, announcement, background and tag, with entries
 * that open the admin, VIP, data, template and blacklist screens. setLiveModel stores the room,
 * clears the three edit flags and fetches the current announcement, and applyAnnouncement fills
 * the fields from that reply. The text watchers and onActivityResult set the edit flags. commit
 * packs those flags into a bitmask, sends the update, posts events and slides the panel out on
 * success. cancel runs animateIn and cancelAll runs animateOut, and the end of the slide-out calls
 * the callback's cancelAll; most entries and commit do nothing until setLiveModel has supplied a
 * model.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.galleza.lovepiggy.ActivityResultHelper
import com.galleza.lovepiggy.ResultType
import com.galleza.lovepiggy.ClickGuard
import com.galleza.lovepiggy.DialogUtils
import com.galleza.lovepiggy.EventBus
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.RoomBgEvent
import com.galleza.lovepiggy.RoomNameEvent
import com.galleza.lovepiggy.BottomContentView
import com.galleza.lovepiggy.BottomViewCallback
import com.galleza.lovepiggy.RxSchedulers
import com.galleza.lovepiggy.RxSubscriber
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.audience.ui.RoomBlackListActivity
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundSelectorActivity
import com.quavatro.cyvozo.business.room.ui.dialog.AdminListDialog
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager
import com.quavatro.cyvozo.business.room.ui.dialog.RoomVipListDialog
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveAnnouncementSubmit
import com.quavatro.cyvozo.mechanism.track.codegen.TrackTemplateTypeClick
import com.quavatro.cyvozo.tracker.Trackers
import kotlinx.android.synthetic.main.dialog_room_setting.view.*

/**
 * 直播间设置页
 */
class RoomSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), BottomContentView, ActivityResultHelper.Callback {
    // Remaining characters at or below which a counter turns to the warning colour; with the name
    // limit of 15, a length of 8 leaves 7 and triggers the warning.
    private val warnThreshold = 7 //文本超标警告阈值
    private val nameLimit = 15 //房间名字长度限制
    private val noticeLimit = 300 //公告长度限制
    private var hideAnimator: AnimatorSet? = null
    private var showAnimator: AnimatorSet? = null
    // Filled from the announcement's nature_tag name and from the tag dialog; the tag entry does
    // nothing while this is null or empty.
    private var roomTag: String? = null //房间标签类型

    // These three flags are the only input to commit's bitmask and to its "nothing changed"
    // shortcut; setLiveModel and applyAnnouncement reset them.
    private var nameEdited = false //房间名字改变
    private var noticeEdited = false//公告是否改变
    private var bgChanged = false//背景图片是否改变
    private var liveModel: LiveModel? = null
    private var callback: BottomViewCallback? = null

    // Current background; the background entry needs it to open the selector, and its id is sent
    // on commit, or 0 when null.
    private var roomBg: RoomBgInfo? = null
    // Constructor context, used to launch screens and dialogs and to reach the input method
    // service; the tag and VIP entries need it to be a FragmentActivity.
    private val hostContext = context

    init {
        setupViews(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews(context: Context) {
        LinearLayout.inflate(context, R.layout.dialog_room_setting, this)
        // Measuring with UNSPECIFIED gives measuredHeight a value before layout, and the show and
        // hide animators use that height as their slide distance.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_white_top_radius_15)
        // Counters start at 0 with the normal colour before any text arrives.
        txtRoomNameLimit.updateLimitText(0, nameLimit, false)
        txtRoomNoticeLimit.updateLimitText(0, noticeLimit, false)
        commit_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                commit()
            }
        })

        //房间标签
        btnRoomTagEnter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tag dialog needs the activity's fragment manager and a loaded room.
                if (hostContext !is FragmentActivity || liveModel == null) return
                val typeValue = roomTag
                if (typeValue.isNullOrEmpty()) return

                RoomTagSelectDialog.newInstance(typeValue).apply {
                    // A picked tag replaces roomTag and the entry's hint, but it sets none of the
                    // edit flags.
                    tagCallback = { type ->
                        roomTag = type
                        btnRoomTagEnter.setRightHintText(type)
                    }
                }.show(hostContext.supportFragmentManager, "")
            }
        })
        btnRoomManagerEnter?.setOnClickListener {
            DialogUtils.show(AdminListDialog(hostContext))
        }
        btnRoomVipEnter?.setOnClickListener {
            val model = liveModel ?: return@setOnClickListener
            if (hostContext is FragmentActivity) {
                DialogUtils.show(RoomVipListDialog(hostContext, model.id))
            }
        }
        btnRoomBackgroundEnter?.setOnClickListener {
            val model = liveModel ?: return@setOnClickListener
            val bgInfo = roomBg ?: return@setOnClickListener
            // Passing this as the result callback makes the chosen background come back through
            // onActivityResult.
            RoomBackgroundSelectorActivity.start(hostContext, model.id, bgInfo.id, this)
        }
        btnRoomDataEnter?.setOnClickListener {
            val model = liveModel ?: return@setOnClickListener
            DMGT.openRoomData(hostContext, model.id)
        }
        btnRoomModeEnter?.setOnClickListener {
            val model = liveModel ?: return@setOnClickListener
            DMGT.startRoomTemplatePreview(hostContext, model.id, model.mode)
            Trackers.getInstance().sendTrackData(TrackTemplateTypeClick().apply {
                live_id = model.id
                show_id = model.show_id
            })
        }
        btnRoomBlackEnter?.setOnClickListener {
            RoomBlackListActivity.start(hostContext)
        }

        editRoomName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // The count is read from the whole text, not the change range. Programmatic setText
            // also fires this and sets nameEdited, which is why applyAnnouncement clears the flag
            // afterwards.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val length = editRoomName?.text?.length ?: 0
                txtRoomNameLimit.updateLimitText(length, nameLimit, nameLimit - length <= warnThreshold)
                nameEdited = true
            }
        })
        editRoomNotice?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val length = editRoomNotice?.text?.length ?: 0
                // Example: 293 of 300 characters leaves 7, so the counter shows the warning
                // colour.
                txtRoomNoticeLimit.updateLimitText(length, noticeLimit, noticeLimit - length <= warnThreshold)
                noticeEdited = true
            }
        })
        // Lets the notice field scroll its own text inside a scrolling parent: while the text
        // overflows, the parent is told not to intercept touches, and ACTION_UP releases that.
        // Returning false leaves normal EditText handling intact.
        editRoomNotice?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (v is EditText) {
                    if (v.isOverflowing()) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }

                return false
            }
        })

    }


    /**
     * RoomSettingPanel
     */
    override fun setLiveModel(model: LiveModel?) {
        // Flags are cleared before loading so edits from an earlier room cannot reach commit.
        liveModel = model
        nameEdited = false
        noticeEdited = false
        bgChanged = false
        loadAnnouncement()
    }

    override fun cancelAll() {
        animateOut()
    }

    override fun cancel() {
        animateIn()
    }

    override fun setCallBack(callback: BottomViewCallback?) {
        this.callback = callback
    }

    private fun loadAnnouncement() {
        val model = liveModel ?: return
        // The reply is handled on the main thread by applyAnnouncement; on error it is only logged
        // and the fields keep their previous content.
        LiveNetManager.getLiveAnnouncement(model.id, model.live_type, model.sub_live_type, model.creator.id)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(object : RxSubscriber<ResultType<LiveAnnouncementModel>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(t: ResultType<LiveAnnouncementModel>?) {
                        applyAnnouncement(t, model)
                    }

                    override fun onError(e: Throwable) {
                        IKLog.e("RoomSettingView GetLiveAnnouncement Error")
                    }

                })
        // The template hint comes straight from model.mode without waiting for the request: 2 and
        // 3 have their own strings, and any other value shows the classic one.
        btnRoomModeEnter?.apply {
            setRightHintText(when (model.mode) {
                2 -> ResourceHelper.getString(R.string.template_make_friend)
                3 -> ResourceHelper.getString(R.string.template_accompany)
                else -> ResourceHelper.getString(R.string.template_classic)
            })
        }
    }

    private fun applyAnnouncement(t: ResultType<LiveAnnouncementModel>?, owner: LiveModel) {
        // An unsuccessful reply is dropped. A null reply passes this check, but the next check
        // then does nothing.
        if (t != null && !t.isSuccess) {
            return
        }

        if (t != null) {
            t.data?.let {
                // An empty or null title falls back to the creator's nickname followed by "的直播间".
                val name = if (it.title.isNullOrEmpty()) "${owner.creator.nick}的直播间" else it.title
                val notice = it.announcement ?: ""
                editRoomName?.setText(name)
                // Puts the cursor at the end of the name.
                editRoomName?.setSelection(name?.length ?: 0)
                editRoomNotice?.setText(notice)
                // Must follow the setText calls, because the watchers mark both fields as edited
                // when text is loaded.
                nameEdited = false
                noticeEdited = false
                btnRoomBackgroundEnter?.setRightImageUrl(it.bg?.prePic)
                roomBg = it.bg
                roomTag = it.nature_tag.name
                btnRoomTagEnter.setRightHintText(it.nature_tag.name)
            }
        }
    }

    private fun commit() {
        // With nothing changed, the panel just slides out and no request is sent.
        if(!nameEdited && !noticeEdited && !bgChanged) {
            animateOut()
            return
        }

        editRoomName?.text?.toString().let { name ->
            (editRoomNotice?.text?.toString() ?: "").let { notice ->
                if (liveModel == null) return
                if (name.isNullOrEmpty()) {
                    ToastUtils.show(ResourceHelper.getString(R.string.room_setting_commit_toast_no_title))
                    return
                }

                trackAnnouncementSubmit()

                // Bitmask with bit 0 for the name, bit 1 for the notice and bit 2 for the
                // background; a changed name and background give 1 + 0*2 + 1*4 = 5.
                val flag = byteArrayOf(
                        if (nameEdited) 1 else 0, if (noticeEdited) 1 else 0, if (bgChanged) 1 else 0
                ).let { it[0] + it[1] * 2 + it[2] * 4 }

                liveModel?.let {
                    // The name and notice are always sent, and the flag tells which of them, along
                    // with the background id, changed.
                    LiveNetManager.updateLiveInfo(it.id, flag, it.live_type, name, notice, it.sub_live_type, roomBg?.id ?: 0)
                            .observeOn(RxSchedulers.mainThread())
                            .subscribe(object : RxSubscriber<ResultType<BaseModel>>() {
                                override fun onCompleted() {
                                }

                                override fun onNext(t: ResultType<BaseModel>?) {
                                    // A null reply, a failed reply or one without data shows the
                                    // server message or "提交失败" and keeps the panel open.
                                    if (t == null || !t.isSuccess || t.data == null) {
                                        ToastUtils.show(t?.message ?: "提交失败")
                                        return
                                    }

                                    ToastUtils.show("提交成功")
                                    // Only a changed name or background posts an event; a changed
                                    // notice posts none.
                                    if (nameEdited) {
                                        EventBus.getDefault().post(RoomNameEvent(name))
                                    }
                                    if (bgChanged) {
                                        EventBus.getDefault().post(RoomBgEvent(roomBg))
                                    }
                                    animateOut()
                                }

                                override fun onError(e: Throwable) {
                                    ToastUtils.show(ResourceHelper.getResources().getString(R.string.live_title_modify_fail))
                                    IKLog.e("RoomSettingView UpdateLiveAnnouncement Error")
                                }
                            })
                }
            }
        }
    }

    private fun animateIn() {
        // Built once and reused, so the slide distance is the measuredHeight at first use.
        if (showAnimator == null) {
            showAnimator = AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@RoomSettingView, "alpha", 0F, 1f),
                        ObjectAnimator.ofFloat(this@RoomSettingView, "translationY", measuredHeight.toFloat(), 0F)
                )
                duration = 500L
            }
        }

        showAnimator?.start()
        // The 600 ms delay opens the keyboard just after the 500 ms slide-in ends.
        editRoomName?.postDelayed({ editRoomName.showKeyboard() }, 600L)
    }

    private fun animateOut() {
        if (hideAnimator == null) {
            hideAnimator = AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@RoomSettingView, "alpha", 1f, 0F),
                        ObjectAnimator.ofFloat(this@RoomSettingView, "translationY", 0F, measuredHeight.toFloat())
                )
                duration = 500L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {}

                    // The owner is told to close only once the slide-out has finished.
                    override fun onAnimationEnd(p0: Animator?) {
                        callback?.let { it.cancelAll() }
                    }

                    override fun onAnimationCancel(p0: Animator?) {}

                    // The keyboard is hidden as soon as the slide-out starts.
                    override fun onAnimationStart(p0: Animator?) {
                        hideKeyboard()
                    }
                })
            }
        }

        hideAnimator?.start()
    }

    // Makes the field focusable and focused, then forces the soft keyboard; it returns false when
    // the service is missing or an exception is thrown.
    fun EditText.showKeyboard(): Boolean {
        try {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            return (hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
                    ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun hideKeyboard() {
        // Uses the name field's window token, so it works whichever field is focused in that
        // window.
        val service = hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        service?.hideSoftInputFromWindow(editRoomName?.windowToken, 0)
    }


    /**
     * RoomSettingObserver
     */
    override fun onActivityResult(requestCode: Int, data: Intent?) {
        // The request code is ignored; only a result carrying an "extra_bg" parcel changes the
        // background, its preview and bgChanged.
        val bg = data?.getParcelableExtra<RoomBgInfo>("extra_bg")
        bg?.let {
            roomBg = it
            btnRoomBackgroundEnter?.setRightImageUrl(it.prePic)
            bgChanged = true
        }
    }

    /* 埋点 */
    private fun trackAnnouncementSubmit() {
        if (liveModel == null) return
        // The live_type is "mlive" for multi-live rooms, "mradio" when sub_live_type is
        // "audiopal", and otherwise an empty string.
        Trackers.getInstance().sendTrackData(TrackLiveAnnouncementSubmit().apply {
            live_type = liveModel?.run {
                if (isMultiLive) "mlive"
                else if ("audiopal" == liveModel?.sub_live_type) "mradio"
                else ""
            }
        })
    }

    //输入框内容超标
    private fun EditText.isOverflowing(): Boolean {
        // Visible text height is the view height minus the compound paddings, and overflow is how
        // much taller the text layout is. A scrolled field counts as overflowing, and an
        // unscrolled one does when overflow - 1 exceeds scrollY: an overflow of 40 with scrollY 0
        // gives 39 > 0, so true.
        val height = this.height - this.compoundPaddingTop - this.compoundPaddingBottom
        val overflow = this.layout.height - height
        return when {
            overflow == 0 -> false
            this.scrollY > 0 -> true
            else -> overflow - 1 > this.scrollY
        }
    }

    //更新字数限制文案
    private fun TextView?.updateLimitText(cur: Int, max: Int, warning: Boolean) {
        // The counter string is formatted from the current and maximum counts, and only the text
        // before the first "/" takes the warning or normal colour.
        ResourceHelper.formatString(R.string.room_setting_edit_limit, cur, max).let { text ->
            val charIndex = text.indexOf("/", 0, false)
            this?.text = SpannableStringBuilder(text).apply {
                setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(
                                ResourceHelper.getContext(), if (warning) R.color.inke_color_119 else R.color.inke_color_61)
                        ), 0, charIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }


}
