/*
 * Shows one nobility tier's page: a grid list of that tier's privileges, topped by a header with
 * the user's portrait, tier badge, status, score and coin. The tier-taking constructor stores the
 * config and calls setupViews, which builds the list and header and wires the click and scroll
 * listeners. Callers then fill the header through bindInfo and bindCoin. The view forwards list
 * drag and idle events to an optional OnFooterViewListener, opens the VIP explanation page when
 * the coin or point parts are tapped, and recycles the head view on detach.
 */
package com.quavatro.cyvozo.user.nobility.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.getDirection
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.user.nobility.adapter.NobilityCardAdapter
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.model.UserNobilityInfoModel
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

import java.util.HashMap

class NobilityContentView : FrameLayout, View.OnClickListener {
    private var txtVipVerify: TextView? = null
    private var txtVipVerifyDate: TextView? = null
    private var txtVipCoin: TextView? = null
    private var txtVipPoint: TextView? = null
    private var txtVipPointUnit: TextView? = null
    private var llVipCoinUnit: LinearLayout? = null
    private var adapter = NobilityCardAdapter()
    private var headerView: View? = null
    /**
     * Tier config from the constructor; bindInfo compares the user's levels against its
     * nobilityLevel.
     */
    private var nobilityConfig: NobilityConfigItemModel? = null
    private var footerListener: OnFooterViewListener? = null
    /**
     * Created lazily on the first findCachedView call and maps view id to view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only this constructor stores a config and builds the content; it passes -1 as defStyleAttr.
     */
    constructor(context: Context?, item: NobilityConfigItemModel?) : super(context, null, -1) {
        nobilityConfig = item
        setupViews(item)
    }

    fun setMAdapter(adapter: NobilityCardAdapter) {
        this.adapter = adapter
    }

    fun setMHeaderView(headerView: View?) {
        this.headerView = headerView
    }

    /**
     * Inflates the layout into this view, then uses a single-column grid whose adapter receives
     * the privilege list only when both item and privilegeArray are non-null.
     */
    private fun setupViews(item: NobilityConfigItemModel?) {
        View.inflate(context, R.layout.view_nobility_content, this)
        (findCachedView(R.id.nobilityListView) as RecyclerView).apply {
            layoutManager = GridLayoutManager(context, 1)
            item?.privilegeArray?.let {
                this@NobilityContentView.adapter.setData(it)
            }
        }

        (findCachedView(R.id.nobilityListView) as RecyclerView).adapter = adapter

        // The header is inflated without a parent and handed to the adapter as its header row. Its
        // fields are found inside the header, so they stay null if the header is missing.
        headerView = View.inflate(context, R.layout.header_nobility_list, null)
        headerView?.let {
            adapter.addHeaderView(headerView!!)
            userHeadView = it.findViewById(R.id.userHeadView)
            val userModel = CurrentAccount.getInstance().getUser()
            // The portrait comes from the signed-in account, while the frame, its dynamic form and
            // plugin URL come from the tier config.
            userHeadView?.setPortrait(userModel?.portrait, nobilityConfig?.nobilityHeadFrame, nobilityConfig?.nobilityHeadFrameDy, nobilityConfig?.headFramePluginUrl)
            val iconVipVerify: SafetySimpleDraweeView = it.findViewById(R.id.iconVipVerify)
            ImageLoader.loadFitHeight(nobilityConfig?.nobilityVerify, iconVipVerify, 22f)

            txtVipVerify = it.findViewById(R.id.txtVipVerify)
            txtVipVerifyDate = it.findViewById(R.id.txtVipVerifyDate)
            txtVipCoin = it.findViewById(R.id.txtVipCoin)
            txtVipPoint = it.findViewById(R.id.txtVipPoint)
            txtVipPointUnit = it.findViewById(R.id.txtVipPointUnit)
            llVipCoinUnit = it.findViewById(R.id.llVipCoinUnit)
            txtVipCoin?.setOnClickListener(this)
            txtVipPoint?.setOnClickListener(this)
            txtVipPointUnit?.setOnClickListener(this)
            llVipCoinUnit?.setOnClickListener(this)
        }

        (findCachedView(R.id.nobilityListView) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Drag start reports onScrollStarted and return to idle reports onScrollStopped;
            // settling is ignored.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    footerListener?.onScrollStarted()
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    footerListener?.onScrollStopped()
                }
            }

        })

    }

    /**
     * Resets the labels to the default text and colour with the date hidden before matching, so a
     * view rebound with new info keeps no older state.
     */
    fun bindInfo(info: UserNobilityInfoModel?) {
        txtVipVerify?.text = "暂未开通"
        txtVipVerifyDate?.visibility = View.GONE
        txtVipVerify?.setTextColor(resources.getColor(R.color.vip_page_text_color))
        txtVipVerifyDate?.setTextColor(resources.getColor(R.color.vip_page_text_color))
        // The branches are checked in order, so when both levels equal the tier only the validity
        // branch runs. With tier 3, level 3 shows the date; level 2 with near level 3 shows the
        // expired text in orange; otherwise the defaults remain.
        when {
            info?.nobilityLevel == nobilityConfig?.nobilityLevel -> {
                txtVipVerify?.text = "有效期"
                txtVipVerifyDate?.visibility = View.VISIBLE
                txtVipVerifyDate?.text = info?.expireDate
            }
            info?.nobilityLevelNear == nobilityConfig?.nobilityLevel -> {
                txtVipVerify?.text = "已过期"
                txtVipVerifyDate?.visibility = View.VISIBLE
                txtVipVerifyDate?.text = info?.expireDate
                txtVipVerify?.setTextColor(resources.getColor(R.color.vip_page_text_orange_color))
                txtVipVerifyDate?.setTextColor(resources.getColor(R.color.vip_page_text_orange_color))
            }
        }
        // A null info or score shows as 0.0.
        txtVipPoint?.text = getDirection.GiftWishUploadImageAdapter((info?.nobilityScore ?: 0).toDouble())
    }

    fun bindCoin(coin: Double) {
        txtVipCoin?.text = getDirection.GiftWishUploadImageAdapter(coin)
    }

    fun resetAdapter() {
        adapter.reset()
    }

    fun setOnFooterViewListener(footerListener: OnFooterViewListener?) {
        this.footerListener = footerListener
    }

    /**
     * All four coin and point views open the same VIP explanation web page; other ids do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llVipCoinUnit,
            R.id.txtVipPointUnit,
            R.id.txtVipCoin,
            R.id.txtVipPoint -> {
                val param = WebKitParam(H5Url.URL_VIP_EXPLAIN.url)
                InKeWebActivity.openLink(context, param)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    interface OnFooterViewListener {
        fun onScrollStarted()
        fun onScrollStopped()
    }

    private var userHeadView: UserHeadView? = null

    /**
     * Releases the head view's resources when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        userHeadView?.recycle()
    }

    // Looks the view up once and keeps it in a per-id cache
    fun findCachedView(id: Int): View? {
        // getOrPut treats a null lookup as absent, so an id with no matching view is searched
        // again on every call.
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it }).getOrPut(id) { findViewById(id) }
    }
}
