/*
 * Lists the user's skill cards against skill configs loaded through the view model, and lets the
 * user preview, edit or pin a card to the top. start() passes the card list in the intent.
 * initData reads that list back and builds the adapter. initListeners then subscribes to the view
 * model and requests the configs, which are merged with the stored cards when they arrive. The
 * isEditing flag is shared by every click handler and by back press: while it is set, taps select
 * a card instead of opening another screen.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.DrawableUtils
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.user.skill.adapter.SkillConfigAdapter
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillIdentifyViewModel

/**
 * 技能认证
 */
class SkillIdentifyActivity : BaseViewModelActivity<SkillIdentifyViewModel>(), View.OnClickListener {
    companion object {
        /**
         * The list travels as a serializable extra under the key that initData reads back.
         */
        fun start(context: Context, list: ArrayList<UserSkillCardModel>) {
            val intent = Intent(context, SkillIdentifyActivity::class.java).apply {
                putExtra("USER_SKILL_CARD_LIST", list)
            }
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass() = SkillIdentifyViewModel::class.java

    /**
     * While true, taps select a card and the top button shows the finish text.
     */
    private var isEditing = false
    private var skillConfigAdapter: SkillConfigAdapter? = null
    /**
     * Starts from the intent extra and is replaced whenever the view model publishes new cards.
     */
    private var userSkillCards: ArrayList<UserSkillCardModel>? = null

    override fun onPause() {
        super.onPause()
        DrawableUtils.getInstance().stop()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvOrderTop).setOnClickListener(this)
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.mSkillConfig.observe(this) { setSkillConfigs(it) }
        viewModel.mLoadingStatus.observe(this) { showLoading(it) }
        viewModel.mUserSkillCardInfo.observe(this) { updateUserSkillCards(it) }
        // The view model exists only from here on (the base builds it after initData).
        viewModel.getSkillConfig()
    }

    override fun initData() {
        super.initData()
        // The safe cast leaves this null if the extra is missing or of another type; later uses
        // fall back to an empty list.
        userSkillCards = intent.getSerializableExtra("USER_SKILL_CARD_LIST") as? ArrayList<UserSkillCardModel>
        // resId is the id of the clicked view inside an item
        skillConfigAdapter = SkillConfigAdapter { resId, position, skill ->
            when (resId) {
                2131297176 -> {
                    // In this case a card with no images does nothing in either mode.
                    val images = skill.images.toList()
                    if (images.isNotEmpty()) {
                        if (isEditing)
                            skillConfigAdapter?.selectCard(position)
                        else
                            SkillAlbumPreviewActivity.start(this, ArrayList(images), 0, "type_preview")
                    }
                }

                2131296452 -> {
                    if (isEditing)
                        skillConfigAdapter?.selectCard(position)
                    else
                        SkillEditActivity.start(this, skill, skill.skillCardConfig)
                }

                // This case selects the card whether or not edit mode is on.
                2131297328 -> {
                    skillConfigAdapter?.selectCard(position)
                }
            }
        }
        skillConfigAdapter?.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<UserSkillCardModel> {
            override fun onItemClick(view: View, skill: UserSkillCardModel, position: Int) {
            // A card with status 1 is never opened for editing outside edit mode; a toast is shown
            // instead.
            if (isEditing)
                skillConfigAdapter?.selectCard(position)
            else if (skill.status != 1)
                SkillEditActivity.start(this@SkillIdentifyActivity, skill, skill.skillCardConfig)
            else
                ToastUtils.show(R.string.tip_card_verifying_no_edit)
            }
        })
        findViewById<RecyclerView>(R.id.rvSKillCard).apply {
            adapter = skillConfigAdapter
            (layoutManager as SafeLinearLayoutManager).setRecycleChildrenOnDetach(true)
        }
    }

    override fun onBackPressed() {
        if (isEditing)
            // Passing false leaves edit mode without sending a pin request.
            switchEditMode(false)
        else
            super.onBackPressed()
    }

    /**
     * 设置技能配置列表
     * */
    private fun setSkillConfigs(list: List<SkillCardConfigModel.Data>) {
        skillConfigAdapter?.setCards(list, userSkillCards ?: emptyList())
        val statusList = userSkillCards?.filter { it.status == 2 } ?: emptyList()
        // The button shows only when configs exist and at least two cards have status 2; with
        // exactly one such card it stays hidden.
        findViewById<TextView>(R.id.tvOrderTop).visibility = if (list.isEmpty() || statusList.size <= 1) View.GONE else View.VISIBLE
    }

    /**
     * 更新用户技能卡
     * */
    private fun updateUserSkillCards(userSkillCardsModel: UserSkillCardsModel?) {
        // A null model or list makes userSkillCards null, which also hides the top button.
        userSkillCards = userSkillCardsModel?.list?.toCollection(ArrayList())
        skillConfigAdapter?.setCards(userSkillCards)
        val statusList = userSkillCards?.filter { it.status == 2 } ?: emptyList()
        findViewById<TextView>(R.id.tvOrderTop).visibility = if (statusList.size <= 1) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOrderTop -> {
                // The same button both enters and leaves edit mode, since switchEditMode toggles
                // the flag; on the second tap it sends the pin request.
                switchEditMode(true)
            }
        }
    }

    /**
     * 显示或关闭加载动画
     * */
    private fun showLoading(isShow: Boolean?) {
        // The dialog is created once and reused; a null isShow dismisses it.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, true)
        }
        if (isShow == true)
            loadingDialog?.show()
        else
            loadingDialog?.dismiss()
    }

    /**
     * 切换编辑模式
     * */
    private fun switchEditMode(enabled: Boolean) {
        // This toggles the flag regardless of the argument. The argument only decides whether
        // leaving edit mode submits the selection.
        isEditing = !isEditing
        skillConfigAdapter?.applySortMode(isEditing)
        findViewById<TextView>(R.id.tvOrderTop).apply {
            if (isEditing)
                text = ResUtils.getString(R.string.skill_finish)
            else {
                text = ResUtils.getString(R.string.skill_order_top)
                if (enabled) {
                    if (skillConfigAdapter?.data?.isNotEmpty() == true)
                        // With no card selected, id 0 is sent. Example: entering edit mode,
                        // selecting nothing and tapping finish on a non-empty list sends 0.
                        viewModel.orderTopSkillCard(skillConfigAdapter?.selectedCard?.id ?: 0)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_skill_identify
}
