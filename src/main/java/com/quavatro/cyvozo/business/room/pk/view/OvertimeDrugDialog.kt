/*
 * Shows a bottom sheet for choosing how many overtime packages to buy during a PK, then sends the
 * purchase through the activity-scoped AudioPkViewModel. showWith fills the labels from a
 * PkModeModel and opens the sheet. The minus and plus buttons keep buyCount between 1 and the
 * remaining allowance and refresh the count and total price. A buy click asks the view model to
 * add duration, and any event the view model then emits closes the sheet.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.lovepiggy.ChargeService
import com.galleza.lovepiggy.FloatWindowManager
import com.galleza.lovepiggy.PkRoomState
import com.galleza.lovepiggy.PkTrackUtil
import com.galleza.lovepiggy.ResHelper
import com.galleza.lovepiggy.ServiceProvider
import com.galleza.lovepiggy.ToastUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import kotlinx.android.synthetic.main.dialog_buy_overtime_drug.*

class OvertimeDrugDialog(val activity: FragmentActivity) : IkBottomSheetDialog(activity), View.OnClickListener {

    // Set by bind; until then the click handlers treat limit, used and price as 0.
    private var pkModel: PkModeModel? = null

    // Not reset by bind, so reopening the sheet keeps the last chosen count.
    private var buyCount = 1

    private val viewModel by lazy {
        ViewModelProviders.of(activity).get(AudioPkViewModel::class.java)
    }

    init {
        setContentView(R.layout.dialog_buy_overtime_drug)

        // Any event from the view model dismisses the sheet, so this is how a buy request ends.
        viewModel.eventLiveData()?.observe(activity, Observer {
            // result code 6602 sends the user to the charge page
            if (it == 6602) {
                ServiceProvider.get(ChargeService::class.java).openCharge(activity, "live", "click_charge")
            }
            dismiss()
        })
    }

    fun bind(pkModeModel: PkModeModel) {
        pkModel = pkModeModel

        tvExplainSecond.text = ResHelper.formatString(R.string.pk_overtime_second, pkModeModel.packageDuration)
        // Remaining allowance is limit minus used; for example, limit 5 and used 2 shows 3.
        tvOverageNum.text = ResHelper.formatString(R.string.pk_overtime_package_remain, pkModeModel.limit - pkModeModel.used)
        tvBuy.text = ResHelper.formatString(R.string.pk_overtime_buy_count, buyCount)
        // Total is count times unit price; for example, 2 packages at price 10 shows 20.
        tvValue.text = (buyCount * pkModeModel.price).toString()
        tvDrugTip.text = ResHelper.formatString(R.string.pk_overtime_drug_can_use_tip, pkModeModel.limit)

        tvDownCount.setOnClickListener(this)
        tvUpCount.setOnClickListener(this)
        tvBuy.setOnClickListener(this)
    }

    fun showWith(pkModel: PkModeModel) {
        bind(pkModel)
        show()
    }

    override fun show() {
        super.show()
        PkTrackUtil.trackOvertimeDrugShow(RoomManager.ins().roomId)
        if (RoomManager.ins().isInRoom) {
            // The floating-window flag is only raised while in a room, and dismiss lowers it under
            // the same check.
            FloatWindowManager.getInstance().setDialogShowing(true)
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (RoomManager.ins().isInRoom) {
            FloatWindowManager.getInstance().setDialogShowing(false)
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tvDownCount -> {
                if (buyCount > 1) {
                    buyCount--
                    tvBuy.text = ResHelper.formatString(R.string.pk_overtime_buy_count, buyCount)
                    tvValue.text = (buyCount * (pkModel?.price ?: 0)).toString()
                }
            }
            R.id.tvUpCount -> {
                // The upper bound is the remaining allowance. With limit 5 and used 3 the count
                // can only go from 1 to 2, and with no model bound the limit is 0, so the count
                // never rises.
                if (buyCount < (pkModel?.limit ?: 0) - (pkModel?.used ?: 0)) {
                    buyCount++
                    tvBuy.text = ResHelper.formatString(R.string.pk_overtime_buy_count, buyCount)
                    tvValue.text = (buyCount * (pkModel?.price ?: 0)).toString()
                }
            }
            R.id.tvBuy -> {
                if (PkRoomState.step == RoomPkStep.End || PkRoomState.step == RoomPkStep.Punishment || PkRoomState.step == RoomPkStep.Over) {
                    ToastUtil.show(R.string.pk_buy_drug_when_is_over)
                }
                viewModel.addPkDuration(RoomManager.ins().roomId, buyCount)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // removeObservers(activity) drops every observer this activity registered on that stream,
        // not only the one added in init.
        viewModel.eventLiveData()?.removeObservers(activity)
        viewModel.onCleared()
    }
}
