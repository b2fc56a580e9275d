/*
 * Shows a full-screen dialog that offers first-charge price tiers. Each tier is one page in a
 * ViewPager2 with price tabs, and each page lists its rewards. The constructor builds the views,
 * wires the buttons and subscribes to an activity-scoped view model: its charge list drives
 * bindData and its rule text reveals the question button. It then starts the fetches. The page
 * callback keeps the selected index, which decides the tier the charge button reports. Attach and
 * detach pair up the page callback, LiveData observers, qualification observer and close-event
 * subscription, so each is removed when the dialog leaves the window.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ChargeService
import com.galleza.lovepiggy.CloseEvent
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.DialogUtils
import com.galleza.lovepiggy.EventCenter
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.FirstChargeManager
import com.galleza.lovepiggy.ServiceLocator
import com.galleza.lovepiggy.ScreenUtils
import com.galleza.lovepiggy.StringUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.commercial.firstcharge.model.FirstChargeItem
import com.quavatro.cyvozo.business.commercial.firstcharge.model.RewardItem
import com.quavatro.cyvozo.business.commercial.firstcharge.model.UserFirstChargeModel
import com.quavatro.cyvozo.business.commercial.firstcharge.viewmodel.FirstChargeViewModel
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFirstRechargeBuyClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFirstRechargeLevelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFirstRechargeTabShow
import com.quavatro.cyvozo.tracker.Trackers

import java.util.Observer

/**
 * enterType is used only as an ordinal in the tab-show event sent from bindData.
 */
class FirstChargeDialog(
    activity: FragmentActivity,
    private val enterType: EnterType
) : CommonDialog(activity, R.style.room_crowd_dialog) {

    /**
     * Reported by ordinal, so reordering these constants changes the tracked values
     * (CLOSE_GIFT_WALL 0 through OTHER 3).
     */
    enum class EnterType {
        CLOSE_GIFT_WALL, FOLLOW_ROOM, CLICK_GIFT_WALL, OTHER
    }

    /**
     * Page currently shown; starts at the first tier and is read by the charge button, which
     * checks it against the list size first.
     */
    private var selectedIndex = 0

    /**
     * Keeps selectedIndex in step with the shown page and logs a level click for that tier's
     * price, or 0 when the item or price is null.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedIndex = position
            val list = viewModel?.userFirstCharge?.value?.list
            if (list != null && list.size > selectedIndex) {
                trackLevelClick(list[selectedIndex]?.price ?: 0)
            }
        }
    }

    /**
     * Set only at the end of init, so code reaching it earlier sees null; every use goes through
     * safe calls.
     */
    private var viewModel: FirstChargeViewModel? = null

    /**
     * Kept so the same instance can be removed on detach and added again on attach.
     */
    private var chargeObserver: androidx.lifecycle.Observer<UserFirstChargeModel>? = null

    private var ruleObserver: androidx.lifecycle.Observer<String>? = null

    /**
     * Registered with FirstChargeManager on attach and removed on detach.
     */
    private val qualificationObserver: Observer = QualificationObserver

    init {
        setOwnerActivity(activity)
        setContentView(R.layout.dialog_user_first_charge)

        // Stretches the window to the full screen size; ColorDrawable() has color 0, so the
        // default dialog frame is transparent and only the layout draws.
        window?.let { window ->
            window.attributes.width = ScreenUtils.getScreenWidth(window.context)
            window.attributes.height = ScreenUtils.getScreenHeight(window.context)
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable())
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<ViewPager2>(R.id.viewPager)?.apply {
            adapter = FirstChargeAdapter()
        }

        findViewById<ImageView>(R.id.btnQuestion)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the rule text from the view model as a web page under a fixed title;
                    // before any rule arrives the value passed is null.
                    InKeWebActivity.openLink(ownerActivity, WebKitParam("规则说明", viewModel?.rule?.value))
                }
            })
        }

        findViewById<ImageView>(R.id.btnCharge)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reports the tier on the page shown; with no data, or an index past the list
                    // end, nothing is sent. If no ChargeService is found, only the buy-click event
                    // goes out.
                    val list = viewModel?.userFirstCharge?.value?.list
                    if (list != null && list.size > selectedIndex) {
                        val button = ServiceLocator.get(ChargeService::class.java)
                        button?.trackClick(activity, "first_charge", "click_charge", 0, list[selectedIndex]?.price ?: 0)

                        trackBuyClick(list[selectedIndex]?.price ?: 0)
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.btnCancel)?.apply {
            setOnClickListener {
                DialogUtils.dismiss(this@FirstChargeDialog)
            }
        }

        // Scoped to the activity, so each dialog opened in that activity gets the same view model,
        // and the observers follow the activity lifecycle while the dialog is attached.
        ViewModelProviders.of(activity).get(FirstChargeViewModel::class.java).also { viewModel ->
            viewModel.userFirstCharge.observe(activity, object : androidx.lifecycle.Observer<UserFirstChargeModel> {
                override fun onChanged(chargeModel: UserFirstChargeModel?) {
                    bindData(chargeModel)
                }
            }.also { chargeObserver = it })

            viewModel.rule.observe(activity, object : androidx.lifecycle.Observer<String> {
                override fun onChanged(s: String?) {
                    // Any emission, null included, reveals the question button; the rule value
                    // itself is read only when the button is clicked.
                    findViewById<ImageView>(R.id.btnQuestion).visibility = View.VISIBLE
                }
            }.also { ruleObserver = it })

            // Results arrive through the observers above; the manager request is separate from the
            // view model.
            viewModel.fetchFirstCharge()
            viewModel.fetchRule()
            FirstChargeManager.requestFirstCharge()

            this.viewModel = viewModel
        }
    }

    private fun bindData(model: UserFirstChargeModel?) {
        // A null or empty list rebinds nothing, so an earlier binding stays on screen.
        if (CollectionUtils.isEmpty(model?.list)) return

        // One tab label per tier, e.g. price 30 gives "30 元"; a null item gives "null 元".
        val tabs = model?.list?.map { item -> "${item?.price} 元" }

        findViewById<ViewPagerNewTabs>(R.id.viewPagerTabs).setupWithViewPager(findViewById(R.id.viewPager), tabs)

        (findViewById<ViewPager2>(R.id.viewPager)?.adapter as FirstChargeAdapter?)?.let {
            it.items = model?.list
            it.notifyDataSetChanged()
        }

        val list = model?.list
        if (list != null && !list.isNullOrEmpty()) {
            // Logs the first tier's price with the entry type each time data is bound, not on tab
            // switches.
            trackTabShow(enterType, model?.list?.get(0)?.price ?: 0)
        }
    }

    private fun trackTabShow(type: EnterType, price: Int) {
        Trackers.getInstance().sendTrackData(TrackFirstRechargeTabShow().apply {
            // e.g. FOLLOW_ROOM is sent as 1.
            this.type = type.ordinal
            this.level = "$price"
        })
    }

    private fun trackBuyClick(price: Int) {
        Trackers.getInstance().sendTrackData(TrackFirstRechargeBuyClick().apply { level = price })
    }

    private fun trackLevelClick(price: Int) {
        Trackers.getInstance().sendTrackData(TrackFirstRechargeLevelClick().apply { level = price })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered here and removed on detach, so each attach cycle holds exactly one
        // registration.
        findViewById<ViewPager2>(R.id.viewPager)?.registerOnPageChangeCallback(pageChangeCallback)
        (ownerActivity as? FragmentActivity)?.let { owner ->
            chargeObserver?.let { viewModel?.userFirstCharge?.observe(owner, it) }
            ruleObserver?.let { viewModel?.rule?.observe(owner, it) }
        }
        FirstChargeManager.addObserver(qualificationObserver)
        // The check prevents a second registration on repeat attaches; while registered, a
        // CloseEvent reaches onEventMainThread.
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
        findViewById<ViewPager2>(R.id.viewPager)?.unregisterOnPageChangeCallback(pageChangeCallback)
        // Removed without waiting for the activity to be destroyed, so the dialog stops receiving
        // updates once it is off screen.
        chargeObserver?.let { viewModel?.userFirstCharge?.removeObserver(it) }
        ruleObserver?.let { viewModel?.rule?.removeObserver(it) }
        FirstChargeManager.removeObserver(qualificationObserver)
    }

    /**
     * Dismisses only while showing, so a CloseEvent that arrives after hiding does nothing.
     */
    fun onEventMainThread(event: CloseEvent?) {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * One page per tier; each page layout holds its own reward grid.
     */
    inner class FirstChargeAdapter : RecyclerView.Adapter<FirstChargeAdapter.FirstChargeViewHolder>() {
        var items: ArrayList<FirstChargeItem>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstChargeViewHolder {
            return newItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: FirstChargeViewHolder, position: Int) {
            bindItem(holder, position)
        }

        fun newItemViewHolder(parent: ViewGroup, viewType: Int): FirstChargeViewHolder {
            // Inflated against the parent without attaching, so the page gets layout params from
            // the pager.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_user_first_charge, parent, false)
            return FirstChargeViewHolder(itemView).apply {
                rewardList?.apply {
                    setupRewardList(this)
                }
            }
        }

        override fun getItemCount(): Int = items?.size ?: 0

        private fun setupRewardList(recyclerView: RecyclerView) {
            recyclerView.apply {
                // Two-column grid; each page holder owns its RewardAdapter, which bindItem fills
                // later.
                layoutManager = SafeGridLayoutManager(recyclerView.context, 2)
                adapter = RewardAdapter()
            }
        }

        fun bindItem(holder: FirstChargeViewHolder, position: Int) {
            // Ignores positions beyond the current items, e.g. after the list shrank.
            if (position >= itemCount) return

            items?.let {
                val item = it[position]
                item?.let {
                    // Copied, since the top reward is removed from this list below
                    val rewards = it.reward?.let { reward -> ArrayList(reward) }
                    val rewardSize = rewards?.size ?: 0
                    // Reset first because holders are reused; a page with an even reward count
                    // must not keep a top reward from an earlier bind.
                    holder.topGroup?.visibility = View.GONE
                    // With an odd number of rewards the first one is shown on top, the rest in the grid
                    if (rewardSize > 0 && rewardSize % 2 == 1) {
                        // e.g. 3 rewards: reward 0 goes on top and rewards 1 and 2 go in the grid;
                        // 4 rewards: all four go in the grid and the top stays hidden.
                        rewards?.get(0)?.let { reward ->
                            holder.rewardNameView?.text = reward.name
                            holder.rewardNumView?.text = StringUtils.getString(R.string.str_first_charge_item_num, reward.num)
                            FrescoHelper.loadDefault(holder.rewardIconView, reward.icon, ImageRequest.CacheChoice.DEFAULT)
                        }
                        // Removed even when that first entry is null, so the grid still loses the
                        // slot.
                        rewards?.removeAt(0)
                        holder.topGroup?.visibility = View.VISIBLE
                    }
                    (holder.rewardList?.adapter as RewardAdapter?)?.let { rewardAdapter ->
                        rewardAdapter.rewards = rewards
                        rewardAdapter.notifyDataSetChanged()
                    }

                    // Strikes through the old price; OR keeps the paint's other flags.
                    holder.originalPriceView?.paint?.let { paint -> paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    holder.originalPriceView?.text = StringUtils.getString(R.string.str_first_charge_original_price, it.origin_price)

                    // The span runs from character 3 to 3 plus the price's digit count, which
                    // assumes the formatted string has the price right after three leading
                    // characters; e.g. price 30 gives end 5, so characters 3 and 4 turn red at
                    // 18dp.
                    val end = 3 + "${it.price}".length
                    holder.currentPriceView?.text = SpannableString(StringUtils.getString(R.string.str_first_charge_current_price, it.price)).apply {
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FD4D4E)),
                            3,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(DensityUtils.dpToPx(18)),
                            3,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }

        inner class FirstChargeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * findViewById returns null for ids absent from the layout, hence the safe calls in
             * bindItem.
             */
            val rewardList = view.findViewById<RecyclerView>(R.id.recyclerView)
            val originalPriceView = view.findViewById<TextView>(R.id.txtOriginalPrice)
            val currentPriceView = view.findViewById<TextView>(R.id.txtCurrentPrice)
            val topGroup = view.findViewById<Group>(R.id.topGroupView)
            val rewardNumView = view.findViewById<TextView>(R.id.topRewardNum)
            val rewardNameView = view.findViewById<TextView>(R.id.topRewardName)
            val rewardIconView = view.findViewById<SafetySimpleDraweeView>(R.id.topRewardIcon)
        }
    }

    /**
     * Fills one reward grid from the per-page copy set by bindItem, which may lack the top reward.
     */
    inner class RewardAdapter : RecyclerView.Adapter<RewardAdapter.RewardHolder>() {
        var rewards: ArrayList<RewardItem?>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardHolder {
            return newRewardHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RewardHolder, position: Int) {
            bindReward(holder, position)
        }

        fun newRewardHolder(parent: ViewGroup, viewType: Int): RewardHolder {
            val layout = layoutInflater.inflate(R.layout.item_user_first_charge_reward, null)
            return RewardHolder(layout)
        }

        override fun getItemCount(): Int = rewards?.size ?: 0

        fun bindReward(holder: RewardHolder, position: Int) {
            // A null entry leaves the holder showing whatever it bound before.
            if (position >= itemCount) return
            rewards?.let {
                it[position]?.let {
                    holder.nameView?.text = it.name
                    holder.numView?.text = StringUtils.getString(R.string.str_first_charge_item_num, it.num)
                    FrescoHelper.loadDefault(holder.iconView, it.icon, ImageRequest.CacheChoice.DEFAULT)
                }
            }
        }

        inner class RewardHolder(view: View)
            : RecyclerView.ViewHolder(view) {
            val iconView = view.findViewById<SafetySimpleDraweeView>(R.id.rewardIcon)
            val nameView = view.findViewById<TextView>(R.id.rewardName)
            val numView = view.findViewById<TextView>(R.id.rewardNum)
        }
    }
}
