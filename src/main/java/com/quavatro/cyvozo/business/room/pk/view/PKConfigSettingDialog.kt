/*
 * A bottom-sheet dialog lets the user pick a PK duration and failure punishment and submit them,
 * or force-end a PK that is still running. On construction it wires the buttons, records a show
 * event, registers on the EventBus, then observes the activity-scoped AudioPkViewModel's pkConfig
 * and requests it. Each emission fills both menus and the help text. The submit label decides
 * which path a click takes. Detaching drops the observers and the bus registration, and Ready or
 * Over step events close the dialog.
 */
package com.quavatro.cyvozo.business.room.pk.view

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.lovepiggy.ConfirmDialogs
import com.galleza.lovepiggy.EventBus
import com.galleza.lovepiggy.PkMessageSender
import com.galleza.lovepiggy.PkRoomState
import com.galleza.lovepiggy.PkTrackUtil
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import kotlinx.android.synthetic.main.dialog_pk_config.*

class PKConfigSettingDialog(val activity: FragmentActivity, val mode: Int) : IkBottomSheetDialog(activity) {
    // The view model is scoped to the activity, so it outlives this dialog, which is why its
    // observers are removed on detach.
    private var viewModel: AudioPkViewModel? = null
    private var description: String? = null
    // Stays null until the first pkConfig emission. The submit guards count a null list as size 0,
    // so nothing is sent before the config arrives.
    private var punishments: List<String>? = null
    private var durations: List<Int>? = null

    init {
        // The layout must be set before setupMenus, because the synthetic view references resolve
        // against it.
        setContentView(R.layout.dialog_pk_config)
        setupMenus()
        observeViewModel()
    }

    private fun setupMenus() {
        pkConfigTimeMenu.setMenuTitle("团战时长")
        pkConfigPunishMenu.setMenuTitle("失败惩罚")

        // If a step is known and is not Over, the label becomes force-end. With a null step, the
        // layout's default label stays.
        PkRoomState.step?.let {
            if (it != RoomPkStep.Over) {
                tvSubmit.setText(ResUtils.getString(R.string.pk_force_end))
            }
        }

        val lastPickPkMode = UserManager.getInstance().getLastPkMode()
        tvSubmit.setOnClickListener {
            val forceEndTips: String? = ResUtils.getString(R.string.pk_force_end)

            val text = tvSubmit.text
            // The branch is chosen by comparing the current label with the force-end string. The
            // label is not reset once set here.
            if (forceEndTips?.contentEquals(text) == true) {
                ConfirmDialogs.showTwoButtonDialog(context, context.resources.getString(R.string.pk_force_end_tip), ContextCompat.getColor(activity, R.color.color_confirm), object : InkeDialogTwoButton.OnButtonClickListener {
                    override fun onConfirm(dialog2BTN: InkeDialogTwoButton) {
                        dialog2BTN.dismiss()
                        this@PKConfigSettingDialog.dismiss()

                        // Force-ending is sent as a round message carrying this dialog's mode.
                        PkMessageSender.sendRound(UserManager.getInstance().getUid().toString(), mode)
                        PkTrackUtil.trackForceEndChoice(UserManager.getInstance().getUid(), "1")
                    }

                    override fun onCancel(dialog2BTN: InkeDialogTwoButton) {
                        PkTrackUtil.trackForceEndChoice(UserManager.getInstance().getUid(), "0")
                        dialog2BTN.dismiss()
                    }
                })
                PkTrackUtil.trackForceEndShow(UserManager.getInstance().getUid())
                return@setOnClickListener
            }

            // Rejects a selection with no matching entry. For example, with 3 punishments, index 3
            // or higher returns without sending anything.
            if (pkConfigPunishMenu.selectedIndex() >= (punishments?.size ?: 0)) {
                return@setOnClickListener
            }

            if (pkConfigTimeMenu.selectedIndex() >= (durations?.size ?: 0)) {
                return@setOnClickListener
            }

            val uid = UserManager.getInstance().getUid()
            // Durations are sent as raw list values, while the menu shows them divided by 60.
            PkMessageSender.sendPunishment(uid.toString(), durations?.get(pkConfigTimeMenu.selectedIndex()) ?: 0, punishments?.get(pkConfigPunishMenu.selectedIndex()))

            val dkey = UserManager.getInstance().getUid()
            // Only modes 2 and 3 are reported as they are, any other mode counts as "1"
            val currMode = when (lastPickPkMode) {
                2 -> "${lastPickPkMode}"
                3 -> "${lastPickPkMode}"
                else -> "1"
            }
            val duration: String = durations?.get(pkConfigTimeMenu.selectedIndex()).toString()
            val errorPunishment: String = punishments?.get(pkConfigPunishMenu.selectedIndex()).toString()
            PkTrackUtil.trackConfigSubmit(dkey, currMode, duration, errorPunishment)
            dismiss()
        }

        ivQuestion.let {
            it.setOnClickListener {
                // A null or empty description opens no explain dialog.
                description?.takeUnless { it.isEmpty() }?.let {
                    PkExplainDialog(activity, it, true).show()
                }
            }
        }

        val dkey = UserManager.getInstance().getUid()
        val currMode = when (lastPickPkMode) {
            2 -> "$lastPickPkMode"
            3 -> "$lastPickPkMode"
            else -> "1"
        }
        PkTrackUtil.trackConfigShow(dkey, currMode)
        // Guards against registering twice on the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun observeViewModel() {
        ViewModelProviders.of(activity).get(AudioPkViewModel::class.java).let {
            viewModel = it
            it.pkConfig.let {
                it.observe(activity, Observer {
                    description = it.description
                    durations = it.duration

                    durations?.let {
                        // Integer division gives the labels, so [300, 90] becomes "5 min" and "1
                        // min". A current PkRoomState.duration of 300 preselects "5 min". Zero or
                        // less gives an empty string and passes true as the third argument.
                        it.withIndex().map {
                            "${it.value / 60} min"
                        }.also {
                            val pkDuration = PkRoomState.duration
                            val dur = if (pkDuration > 0) "${pkDuration / 60} min" else ""
                            pkConfigTimeMenu.setItems(it, dur, dur.length == 0)
                        }
                    }

                    // A null punishment array leaves punishments null and the menu untouched.
                    punishments = it.punishment?.toList()?.also {
                        val punish = PkRoomState.punishment ?: ""
                        pkConfigPunishMenu.setItems(it, punish, punish.length == 0)
                    }
                })
            }
        }

        // Requested after observing, so the response reaches the observer registered above.
        viewModel?.requestPkSetConfig()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes observers tied to the activity, so later emissions do not touch this dismissed
        // dialog's views.
        viewModel?.pkConfig?.removeObservers(activity)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Receives PkModeModel events while registered. A Ready or Over step closes the dialog, and a
    // null event is ignored.
    fun onEventMainThread(pkInfo: PkModeModel?) {
        pkInfo?.let {
            if (it.pkStep == RoomPkStep.Ready || it.pkStep == RoomPkStep.Over) {
                dismiss()
            }
        }

    }
}
