/*
 * Renders a family detail page: a list of union items loaded by the view model, plus a row of
 * action buttons that depends on the viewer's role. The family model comes from the fragment
 * arguments in onCreateView. onVisibleChanged hands it to the view model and starts the page and
 * unread-message requests, and later resumes repeat the page request. The observers in observeData
 * then fill the adapter, pick which buttons show and toggle the red dot. Button and item clicks
 * either open web pages or show confirmation dialogs that send actions back through the view
 * model.
 */
package com.quavatro.cyvozo.business.family.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.galleza.lovepiggy.ClickGuard
import com.galleza.lovepiggy.ResourceUtils
import com.galleza.lovepiggy.StatusBarUtils
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UserInfo
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.family.activity.FamilyMessageActivity
import com.quavatro.cyvozo.business.family.adapter.FamilyDetailAdapter
import com.quavatro.cyvozo.business.family.model.FamilyDetailListItem
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.business.family.viewmodel.FamilyViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.dialog.PigStyleDialog
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.android.synthetic.main.fragment_has_family.*

class HasFamilyFragment : BaseViewModelFragment<FamilyViewModel>() {

    // Created on first use in initView, so the same adapter instance receives every later
    // familyDetailPageData emission.
    private val mAdapter by lazy { FamilyDetailAdapter() }
    // Lets onResume skip its refetch the first time only.
    private var isFirstResume = true
    // Shared by the click handlers and the identity observer for the master id, the full flag and
    // the family id, so it must be set before the view exists.
    private var familyDetail: FamilyDetailModel? = null

    override fun getLayoutId() = R.layout.fragment_has_family

    override fun getViewModelClass() = FamilyViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast is non-nullable, so the caller must put a FamilyDetailModel under this key or
        // creation throws; it is read here so that it is ready before initView and observeData run
        // inside super.onCreateView.
        familyDetail = arguments?.getSerializable("family_detail_info") as FamilyDetailModel
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag; each later resume, for example after coming back
        // from a web page or the message screen opened here, refetches the page data so the list
        // reflects any action taken there.
        if (isFirstResume.not()) {
            viewModel.getFamilyDetailPageData_2()
        } else {
            isFirstResume = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        super.initView()
        btnBack.run {
            // Pushes the back button down by the status bar height so it sits below the status
            // bar.
            layoutParams = (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = StatusBarUtils.getStatusBarHeight(this@HasFamilyFragment.context)
            }

            setOnClickListener {
               onBackClick()
            }
        }

        btnQuestion.setOnClickListener {
            InKeWebActivity.openLink(context, WebKitParam(H5Url.FAMILY_RULE.url))
        }

        btnFamilyExit.setOnClickListener {
            context?.let {
                // Exit request: the dialog sends action code 2 through the view model and
                // dismisses itself either way.
                PigStyleDialog.Builder(PigStyleDialog.Builder(it).context).apply {
                    setTitle(SpannableString("确认申请退出家族吗？").apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    setMessage("申请后需等待家族族长同意，自申请日期30天后自动退出")
                    setButton2Text("确认退出")
                    setButton1Text("我再想想")
                    setButton1Click {
                        viewModel.postFamilyAction(2)
                        it.dismiss()
                    }
                    setButton2Click {
                        it.dismiss()
                    }
                }.create().show()
            }
        }

        btnFamilyApply.setOnClickListener {
            context?.let { it ->
                PigStyleDialog.Builder(PigStyleDialog.Builder(it).context).apply {
                    setTitle(SpannableString("确认申请加入家族吗？").apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    // The span runs from 0 to length, so the whole message text is one link to the
                    // family rule page.
                    setMessage(SpannableString("点击查看公会须知").apply {
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                InKeWebActivity.openLink(context, WebKitParam(H5Url.FAMILY_RULE.url))
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // linkColor is set before super.updateDrawState so that super
                                // paints the text in it, and underline is forced after super so
                                // the default styling cannot undo it.
                                ds.linkColor = ContextCompat.getColor(it, R.color.inke_color_1)
                                super.updateDrawState(ds)
                                ds.isUnderlineText = true
                            }
                        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    setType(2)
                    setButton2Text("我再想想")
                    setButton1Text("确认申请")
                    setButton1Click { onClickListener ->
                        onClickListener.dismiss()
                    }
                    setButton2Click { onClickListener ->
                        viewModel.postFamilyAction(1)
                        onClickListener.dismiss()
                    }
                }.create().show()
            }
        }

        btnFamilyCancelApply.setOnClickListener {
            context?.let {
                PigStyleDialog.Builder(PigStyleDialog.Builder(it).context).apply {
                    setTitle(SpannableString("确认取消退出家族的申请吗？").apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    setType(2)
                    setButton1Text("确认取消")
                    setButton2Text("我再想想")
                    setButton1Click {
                        it.dismiss()
                    }
                    setButton2Click {
                        viewModel.postFamilyAction(3)
                        it.dismiss()
                    }
                }.create().show()
            }
        }

        btnFamilyMoney.setOnClickListener {
            // A fast repeat tap returns early so the income page is not opened twice.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            InKeWebActivity.openLink(context, WebKitParam(H5Url.FAMILY_INCOME_DETAIL.url))
        }

        // 家族消息
        btnFamilyMessage.setOnClickListener {
            // The dot is hidden on tap, before the message screen loads; it comes back only when a
            // new unread count above zero arrives.
            redPointView.visibility = View.GONE
            context?.let {
                // A missing family model falls back to id 0.
                FamilyMessageActivity.start(it, familyDetail?.id ?: 0)
            }
        }

        recyclerView.run {
            layoutManager = SafeLinearLayoutManager(this.context)
            adapter = mAdapter
            mAdapter.run {
                itemClickListener = object : BaseNewRecyclerAdapter.OnItemClickListener<FamilyDetailListItem> {
                    override fun onItemClick(view: View, item: FamilyDetailListItem, position: Int) {
                    // A child view with id layout_union_tip opens the union apply page; any other
                    // click opens the union detail page only for itemType 1, and other item types
                    // do nothing. A null live_id is put into the query text as "null".
                    if (!ClickGuard.isFastClick(view)) {
                        val liveId = item.familyUnionData?.live_id
                        if (view.id == R.id.layout_union_tip) {
                            InKeWebActivity.openLink(this@HasFamilyFragment.context, WebKitParam("${H5Url.FAMILY_UNION_APPLY.url}?liveid=$liveId"))
                        } else {
                            if (item.itemType == 1) {
                                InKeWebActivity.openLink(this@HasFamilyFragment.context, WebKitParam("${H5Url.FAMILY_UNION_DETAIL.url}?liveid=$liveId"))
                            }
                        }
                    }
                    }
                }
                itemLongClickListener = object : BaseNewRecyclerAdapter.OnItemLongClickListener<FamilyDetailListItem> {
                    override fun onItemLongClick(view: View, item: FamilyDetailListItem, position: Int) {
                    // 长按移除
                    val isMaster = (UserInfo.get().uid > 0) && ((UserInfo.get().uid == familyDetail?.master?.id) ?: false) && viewModel.familyIdentityData.value?.is_family_master ?: false
                    if (isMaster && item.itemType == 1) {
                        // A union with status 3 cannot be removed and gets a toast instead of the
                        // dialog.
                        if (item.familyUnionData?.status == 3) {
                            ToastUtils.show("族长无法移除自己的公会")
                        } else {
                            this@HasFamilyFragment.context?.let {
                                PigStyleDialog.Builder(PigStyleDialog.Builder(it).context).apply {
                                    setTitle(SpannableString(ResourceUtils.getString(R.string.family_detail_dialog_remove, item.familyUnionData?.name)).apply {
                                        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    })
                                    setButton2Text("确认移除")
                                    setButton1Text("我再想想")
                                    setButton1Click {
                                        // Sends the whole union data object, which may be null, to
                                        // postUnbindUnion.
                                        viewModel.postUnbindUnion(item.familyUnionData)
                                        it.dismiss()
                                    }
                                    setButton2Click {
                                        it.dismiss()
                                    }
                                }.create().show()
                            }
                        }
                    }
                    }
                }
            }
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.familyDetailPageData.observe(this, Observer {
            mAdapter.setData(it)
        })

        viewModel.familyIdentityData.observe(this, Observer {
            // All seven action buttons are hidden first, so nothing left over from an earlier
            // emission stays visible; a null value leaves them all hidden.
            btnFamilyExit.visibility = View.GONE
            btnFamilyApply.visibility = View.GONE
            btnFamilyMoney.visibility = View.GONE
            btnFamilyMessage.visibility = View.GONE
            btnFamilyApplyFull.visibility = View.GONE
            btnFamilyApplyCheck.visibility = View.GONE
            btnFamilyCancelApply.visibility = View.GONE
            if (it != null) {
                // The family-master branch needs the flag and the uid match, as on long press, and
                // it returns before the union checks, so a master never sees the join or exit
                // buttons.
                if (it.is_family_master && (UserInfo.get().uid > 0) && ((UserInfo.get().uid == familyDetail?.master?.id) ?: false)) {
                    // 家族族长
                    splitLineView.visibility = View.VISIBLE
                    btnFamilyMoney.visibility = View.VISIBLE
                    btnFamilyMessage.visibility = View.VISIBLE
                    return@Observer
                }
                if (it.is_labor_master) {
                    // 家族工会
                    splitLineView.visibility = View.VISIBLE
                    it.labor_master_role?.run {
                        // Example: bind_status 0 with action_status 0 shows the full or the apply
                        // button, depending on is_family_full; action_status 1 shows the
                        // pending-review button. With any other bind_status, action_status 0 shows
                        // exit and action_status 2 shows cancel-exit with its hint. Other
                        // combinations show nothing.
                        if (bind_status == 0) {
                            if (action_status == 0) {
                                (if (familyDetail?.is_family_full == true) {
                                    btnFamilyApplyFull
                                } else {
                                    btnFamilyApply
                                }).visibility = View.VISIBLE
                            } else if (action_status == 1) {
                                btnFamilyApplyCheck.visibility = View.VISIBLE
                            }
                        } else if (action_status == 0) {
                            btnFamilyExit.visibility = View.VISIBLE
                        } else if (action_status == 2) {
                            btnFamilyCancelApply.visibility = View.VISIBLE
                            // The hint text is built from the resource string with
                            // auto_unbind_time filled in.
                            txtFamilyCancelHint.text = ResourceUtils.getString(R.string.family_btn_cancel_exit_hint, auto_unbind_time)
                        }
                        return@Observer
                    }
                }
            }
        })

        viewModel.familyUndoMsgData.observe(this, Observer {
            // A null message value or a null num counts as 0, which hides the dot.
            redPointView.visibility = if ((it?.num ?: 0) > 0) View.VISIBLE else View.GONE
        })
    }

    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        // Runs on every visibility change, whether isVisible is true or false; the model is
        // assigned before the two requests start so the view model already holds it when they run.
        viewModel.familyDetailData.value = familyDetail
        viewModel.getFamilyDetailPageData_2()
        viewModel.getFamilyUndoMessageCount()
    }

}
