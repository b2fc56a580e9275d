/*
 * Shows a nobility purchase screen for the level passed in the launch Intent and lets the user buy
 * it with or without the score discount. The view model's LiveData observers, registered in
 * initListeners, feed price info, balance, loading state and buy results into the update methods,
 * which refresh the views and store payInfo. The click handlers then read that stored state back.
 * payInfo, vipLevel and discountSelected are shared between observers and clicks, and buying or
 * toggling the discount does nothing until payInfo has arrived. The screen joins the event bus in
 * initView and leaves it in onDestroy, and a bus event only re-requests the balance.
 */
package com.quavatro.cyvozo.user.nobility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.galleza.lovepiggy.AppCompatButton
import com.galleza.lovepiggy.DialogHelper
import com.galleza.lovepiggy.`MediaSessionCompat$MediaSessionImplApi18$1`
import com.galleza.lovepiggy.ImmersiveOptions
import com.galleza.lovepiggy.MainThreadToast
import com.galleza.lovepiggy.EventBusWrapper
import com.galleza.lovepiggy.ServiceDirectory
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.UserAccountResultModel
import com.quavatro.cyvozo.user.nobility.model.NobilityPayInfoModel
import com.quavatro.cyvozo.user.nobility.viewmodel.NobilityViewModel
import java.text.DecimalFormat

@ImmersiveOptions(translucentStatusBar = true)
class NobleChargeActivity : BaseSwipeBackViewModelActivity<NobilityViewModel>(), View.OnClickListener {
    companion object {
        /**
         * The extra keys must match the ones read in initView and loadData. The cast requires an
         * Activity context and throws ClassCastException for any other Context, such as an
         * application context.
         */
        fun start(context: Context, vipName: String, privilegesNum: Int, vipLevel: Int, chargeType: Int, requestCode: Int) {
            val intent = Intent(context, NobleChargeActivity::class.java).apply {
                putExtra("VIP_LEVEL", vipLevel)
                putExtra("VIP_NAME", vipName)
                putExtra("VIP_PRIVILEGES_NUM", privilegesNum)
                putExtra("VIP_CHARGE_TYPE", chargeType)
            }
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Stays null until the first pay info is delivered, and while it is null both buying and the
     * discount toggle are ignored.
     */
    private var payInfo: NobilityPayInfoModel? = null
    private var vipLevel = 0
    /**
     * Holds 1 when the discount is applied and 0 when it is not, and is passed unchanged to
     * postNobilityBuy.
     */
    private var discountSelected = 0

    override fun getViewModelClass(): Class<NobilityViewModel> {
        return NobilityViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_noble_charge
    }

    override fun initView() {
        super.initView()

        val vipName = intent.getStringExtra("VIP_NAME")
        findViewById<TextView>(R.id.tvNobleType).text = getString(R.string.noble_name, vipName)
        val vipPrivilegesNum = intent.getIntExtra("VIP_PRIVILEGES_NUM", 0)
        findViewById<TextView>(R.id.tvPrivilegeNum).text = vipPrivilegesNum.toString()

        //payment type
        val vipPaymentType = intent.getIntExtra("VIP_CHARGE_TYPE", 0)
        // Only chargeType 1 shows the renew label. Every other value, including the default 0 for
        // a missing extra, shows the payment label.
        findViewById<TextView>(R.id.btnCharge).text = if (vipPaymentType == 1) {
            getString(R.string.vip_page_btn_renew)
        } else {
            getString(R.string.vip_page_btn_payment)
        }

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDiscountSelect).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDiscount).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGotoCharge).setOnClickListener(this)
        findViewById<TextView>(R.id.btnCharge).setOnClickListener(this)

        // The isRegistered guard prevents registering the same instance twice.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this)
        }
    }

    override fun initListeners() {
        super.initListeners()

        // The observers are attached before loadData fires the requests, so the first responses
        // reach the views.
        viewModel.mNobilityPayInfoModel.observe(this, Observer {
            updateNobleInfo(it)
        })

        viewModel.mNobilityBalanceModel.observe(this, Observer {
            updateBalance(it)
        })

        viewModel.mLoadingStatus.observe(this, Observer {
            showLoading(it)
        })

        viewModel.mNobilityBuyCallBack.observe(this, Observer {
            handleBuyResult(it)
        })

        // The requests go out once the view model exists (the base builds it after initData).
        loadData()
    }

    private fun loadData() {
        // Kept in a field so that the purchase uses the same level whose info was loaded. A
        // missing extra gives 0.
        vipLevel = intent.getIntExtra("VIP_LEVEL", 0)
        viewModel.getNobilityBuyInfo(vipLevel)
        viewModel.getUserNobilityBalance()
    }

    private fun updateNobleInfo(info: NobilityPayInfoModel?) {
        payInfo = info
        // Shows the undiscounted total, price plus scoreDiscount, so price 900 with scoreDiscount
        // 100 displays 1000. A null model displays 0.
        findViewById<TextView>(R.id.tvNobleCoinNum).text = resources.getString(R.string.noble_coin_num, (info?.price ?: 0) + (info?.scoreDiscount ?: 0))
        findViewById<TextView>(R.id.tvNobleDuration).text = resources.getString(R.string.noble_duration, info?.days ?: 0)
        findViewById<TextView>(R.id.tvDiscount).text = resources.getString(R.string.noble_discount_num, info?.scoreDiscount ?: 0)
        findViewById<TextView>(R.id.tvEndTime).text = resources.getString(R.string.noble_end_time, info?.expireDate ?: "")
        findViewById<TextView>(R.id.tvTips).text = info?.tipMsg ?: ""
    }

    private fun updateBalance(balance: UserAccountResultModel?) {
        // The pattern has no grouping and keeps up to 11 fraction digits with trailing zeros
        // dropped, so 12.50 becomes "12.5" and 3.0 becomes "3". A null balance or account shows
        // "0".
        val decimalFormat = DecimalFormat("###################.###########")
        val vipSilver = balance?.account?.vip_silver ?: 0.0
        val text = decimalFormat.format(vipSilver)
        findViewById<TextView>(R.id.tvCoinRemainingNum).text = text
    }

    private fun handleBuyResult(pair: Pair<Int, String>) {
        MainThreadToast.show(pair.second)
        // Code 0 sets the result and closes the screen, and 1001 opens the charge prompt. Any
        // other code only shows the toast with the message.
        if (pair.first == 0) {
            setResult(0)
            finish()
        } else if (pair.first == 1001) {
            showChargeDialog()
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnBack -> {
                finish()
            }
            R.id.tvDiscount,
            R.id.ivDiscountSelect -> {
                toggleDiscount()
            }
            R.id.tvGotoCharge -> {
                // The charge prompt's cancel callback in showChargeDialog makes this same call.
                ServiceDirectory.get(AppCompatButton::class.java).cancelAll(this, "live", "click_charge", 1)
                // 充值点击
                Trackers.getInstance().sendTrackData(TrackPayFirstRecharge().apply {
                    this.stage = "pub"
                    this.type = 1.toString()
                })
            }
            R.id.btnCharge -> {
                // Tapping before pay info has loaded does nothing.
                if (payInfo != null) {
                    viewModel.postNobilityBuy(vipLevel, discountSelected)
                }
            }
        }
    }

    private fun toggleDiscount() {
        if (payInfo == null)
            return

        val info = payInfo ?: return
        // Toggling switches between the full and discounted price. With price 900 and
        // scoreDiscount 100, selecting the discount shows 900 and clearing it shows 1000 again.
        if (discountSelected == 1) {
            findViewById<ImageView>(R.id.ivDiscountSelect).setImageResource(R.drawable.noble_rect_normal)
            findViewById<TextView>(R.id.tvNobleCoinNum).text = resources.getString(R.string.noble_coin_num, info.price + info.scoreDiscount)
            discountSelected = 0
        } else {
            findViewById<ImageView>(R.id.ivDiscountSelect).setImageResource(R.drawable.noble_rect_selected)
            findViewById<TextView>(R.id.tvNobleCoinNum).text = resources.getString(R.string.noble_coin_num, info.price)
            discountSelected = 1
        }
    }

    private fun showChargeDialog() {
        DialogHelper.showAlert(this,
            resources.getString(R.string.global_tip),
            resources.getString(R.string.noble_not_enough_go_to_charge),
            resources.getString(R.string.global_cancel),
            resources.getString(R.string.charge_card_title),
            -1,
            resources.getColor(R.color.color_E9BD7F),
            object : InkeAlertDialog.GiftWishUploadImageAdapter() {
                // Besides dismissing the dialog, this button makes the same ServiceDirectory call
                // as tvGotoCharge.
                override fun cancel(dialog: InkeAlertDialog?) {
                    dialog?.dismiss()

                    ServiceDirectory.get(AppCompatButton::class.java)
                        .cancelAll(this@NobleChargeActivity, "live", "click_charge", 1)
                }

                override fun INotificationSideChannel(dialog: InkeAlertDialog?) {
                    dialog?.dismiss()
                }
            })
    }

    private fun showLoading(isLoading: Boolean?) {

        // The dialog is created once on first use and reused afterwards. A null or false status
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, true)
        }
        if (isLoading == true) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }


    /**
     * Only the balance is re-requested here, and the pay info and discount state stay as they are.
     */
    fun onEventMainThread(event: `MediaSessionCompat$MediaSessionImplApi18$1`) {
        viewModel.getUserNobilityBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in initView so the bus no longer holds this destroyed activity.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this)
        }
    }
}
