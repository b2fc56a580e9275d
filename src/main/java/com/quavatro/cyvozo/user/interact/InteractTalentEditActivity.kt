/*
 * Lets the user review a fetched list of talents, mark some of them, and send the chosen ids after
 * a confirmation dialog. initView sets up the title bar, a two-column grid bound to
 * InteractTalentConfigAdapter, and the save button. initData observes talentsConfigData and then
 * asks the view model for the data. Each emission either shows the empty state or refills the
 * adapter. The adapter is the shared state: the observer fills it, and the save dialog reads its
 * selectedItems.
 */
package com.quavatro.cyvozo.user.interact

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.lovepiggy.ResourceUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar
import com.quavatro.cyvozo.user.interact.adapter.InteractTalentConfigAdapter
import com.quavatro.cyvozo.user.interact.model.TalentItemModel
import com.quavatro.cyvozo.user.interact.model.UserSelectedTalentsModel
import com.quavatro.cyvozo.user.interact.viewmodel.InteractTalentViewModel

class InteractTalentEditActivity : BaseSwipeBackViewModelActivity<InteractTalentViewModel>() {
    companion object {
        // The context must be an Activity, since the result is delivered back to it.
        fun start(context: Context, requestCode: Int) {
            val intent = Intent(context, InteractTalentEditActivity::class.java)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Created in initView and nullable, so the observer and the save handler both reach it through
     * safe calls.
     */
    private var adapter: InteractTalentConfigAdapter? = null
    override fun getViewModelClass(): Class<InteractTalentViewModel> {
        return InteractTalentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_interact_talent_config
    }

    override fun initView() {
        super.initView()
        findViewById<GlobalTitleBar>(R.id.globalTitleBar).also { titleBar ->
            titleBar.setTitle(ResourceUtils.getString(R.string.interact_talent_manager_title))
            titleBar.setOnClick(object : GlobalTitleBar.OnBackClickListener {
                override fun onBackClick() {
                    finish()
                }
            })
        }

        adapter = InteractTalentConfigAdapter(R.layout.item_interact_talent_selected_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.also {
            // Span count 2 places two talent cells on each row.
            val gridLayoutManager = SafeGridLayoutManager(this, 2)
            it.layoutManager = gridLayoutManager
            it.adapter = adapter
        }

        findViewById<TextView>(R.id.btnSave).also {
            it.setOnClickListener {
                // Nothing is posted until the user confirms. The negative button is given no
                // listener.
                IkAlertDialog.Builder(this).setMessage(
                    ResourceUtils.getString(R.string.interact_talent_confirm_content),
                    Gravity.CENTER
                ).setCancelable(true)
                    .setTitle(ResourceUtils.getString(R.string.interact_talent_confirm_title))
                    .setNegativeButton(
                        ResourceUtils.getString(R.string.interact_talent_confirm_no),
                        null
                    ).setPositiveButton(
                        ResourceUtils.getString(R.string.interact_talent_confirm_yes),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, which: Int) {
                                // Reads the selection at the moment of confirmation and posts only
                                // the ids, wrapped in a new ArrayList. For example, selected items
                                // with ids 4 and 9 post [4, 9]. A null selectedItems posts
                                // nothing, while an empty selection still posts an empty list.
                                adapter?.selectedItems?.also {
                                    viewModel.postActiveInteractTalent(ArrayList(it.map { it.id }))
                                }
                            }

                        }
                    )
                    .show()
            }
        }
    }

    override fun initData() {
        viewModel.talentsConfigData.observe(this, object : Observer<UserSelectedTalentsModel> {
            override fun onChanged(t: UserSelectedTalentsModel?) {
                // isNullOrEmpty covers a null model, a null list and an empty list alike. In those
                // cases the save button is hidden and the empty group is shown. The early return
                // skips setData, so the adapter keeps whatever it last held.
                if (t?.list.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.btnSave).also { btnSave ->
                        btnSave.visibility = View.GONE
                    }
                    findViewById<Group>(R.id.emptyView).also { emptyView ->
                        emptyView.visibility = View.VISIBLE
                    }
                    return
                } else {
                    findViewById<Group>(R.id.emptyView).also { emptyView ->
                        emptyView.visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.btnSave).also { btnSave ->
                        btnSave.visibility = View.VISIBLE
                    }
                }

                // Builds a fresh list on every emission and skips null entries. Only isSelected ==
                // 1 starts checked; any other value starts unchecked. For example,
                // [A(isSelected=1), null, B(isSelected=0)] gives two cells, with A checked.
                adapter?.setData(arrayListOf<SingleSelectAdapter.SelectableItem<TalentItemModel>>().also { list ->
                    t?.list?.forEach {
                        if (it != null) {
                            val item =
                                SingleSelectAdapter.SelectableItem<TalentItemModel>(it, it.isSelected == 1)
                            list.add(item)
                        }
                    }
                })

            }
        })
        // Runs after the observer is attached, and the response is delivered back through
        // talentsConfigData.
        viewModel.requestInteractTalentConfigData()
    }
}
