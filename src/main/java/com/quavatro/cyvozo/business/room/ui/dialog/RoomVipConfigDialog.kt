/*
 * Shows a bottom sheet for choosing a VIP level and duration for the user with vipId in the
 * current room, then submitting them. Options come from an activity-scoped RoomVipViewModel, whose
 * config LiveData fills both menus with the constructor's level and duration preselected. The
 * rules button opens RoomVipDeclareDialog with the loaded rules. The init block wires the views
 * first, then attaches observers and starts both fetches. A true vipUpdated value closes the
 * dialog.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.lovepiggy.DialogUtils
import com.galleza.lovepiggy.ResourceUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.RoomVipConfigModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.pk.view.PKConfigMenuView
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel

class RoomVipConfigDialog(
    val activity: FragmentActivity,
    val vipId: Int,
    val level: Int,
    val duration: Int
) : IkBottomSheetDialog(activity) {
    /**
     * Assigned only in observeViewModel, after the click handlers exist. The handlers read it at
     * click time, and a click before the config has loaded does nothing.
     */
    private var viewModel: RoomVipViewModel? = null

    init {
        setContentView(R.layout.dialog_room_vip_config)
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        findViewById<PKConfigMenuView>(R.id.vipConfigLevelMenu)
            .setMenuTitle(ResourceUtils.getString(R.string.room_vip_config_level))
        findViewById<PKConfigMenuView>(R.id.vipConfigDurationMenu)
            .setMenuTitle(ResourceUtils.getString(R.string.room_vip_config_duration))

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            viewModel?.vipConfig?.value?.let {
                val levelIndex = findViewById<PKConfigMenuView>(R.id.vipConfigLevelMenu).selectedIndex()
                val durationIndex =
                    findViewById<PKConfigMenuView>(R.id.vipConfigDurationMenu).selectedIndex()

                // Null-content entries are dropped here the same way bindConfig drops them, so
                // menu indexes map back to entries. For example, contents [L1, null, L3] show as
                // [L1, L3], and index 1 picks the third entry. An out-of-range index sends
                // nothing.
                val levelArray = it.vipLevelArray?.filter { entry -> entry?.content != null }
                val durationArray = it.vipDurationArray?.filter { entry -> entry?.content != null }
                if (levelIndex < (levelArray?.size ?: 0) &&
                    durationIndex < (durationArray?.size ?: 0)
                ) {
                    // These locals shadow the constructor's level and duration and hold the chosen
                    // entries.
                    val level = levelArray?.get(levelIndex)
                    val duration = durationArray?.get(durationIndex)

                    viewModel?.setVipUser(
                        RoomManager.ins().roomId,
                        vipId,
                        level?.level,
                        duration?.time
                    )
                }
            }
        }
        findViewById<ImageView>(R.id.ivQuestion).setOnClickListener {
            viewModel?.rules?.value?.let {
                RoomVipDeclareDialog(
                    activity,
                    it
                ).show()
            }
        }
    }

    private fun observeViewModel() {
        // Activity scope shares this instance with anything else in the same activity. The
        // observers follow the activity's lifecycle rather than the dialog's.
        viewModel =
            ViewModelProviders.of(activity)[RoomVipViewModel::class.java]
        viewModel?.vipConfig?.observe(activity, Observer(::bindConfig))
        viewModel?.vipUpdated?.observe(activity, Observer {
            if (it) DialogUtils.safeDismiss(this@RoomVipConfigDialog)
        })
        // The fetches start after the observers are attached, so their results reach bindConfig
        // and the rules button.
        viewModel?.fetchVipRule()
        viewModel?.fetchVipConfig(RoomManager.ins().roomId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because the activity owns these observers, they are removed here when the dialog leaves
        // the window.
        viewModel?.vipConfig?.removeObservers(activity)
        viewModel?.vipUpdated?.removeObservers(activity)
    }

    private fun bindConfig(model: RoomVipConfigModel?) {
        model?.vipLevelArray?.run {
            // The preselected entry is the one whose level matches the constructor's level, and
            // below, whose time matches its duration. With no match, null is passed as the
            // selection.
            val selectedLevel = firstOrNull { it?.level == level }?.content
            val levels = map { it?.content }.filterNotNull()
            findViewById<PKConfigMenuView>(R.id.vipConfigLevelMenu)
                .setItems(levels, selectedLevel)
        }
        model?.vipDurationArray?.run {
            val selectedDuration = firstOrNull { it?.time == duration }?.content
            val durations = map { it?.content }.filterNotNull()
            findViewById<PKConfigMenuView>(R.id.vipConfigDurationMenu)
                .setItems(durations, selectedDuration)
        }
    }
}
