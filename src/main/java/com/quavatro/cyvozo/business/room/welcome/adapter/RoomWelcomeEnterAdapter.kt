package com.quavatro.cyvozo.business.room.welcome.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.AppContextHolder
import com.galleza.lovepiggy.ConfirmDialogHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterEditDialog

class RoomWelcomeEnterAdapter(val context: Context) : BaseRecyclerAdapter<WelcomEnterRoomTextModel>(context) {

    var dialogStyle = 1111

    // 编辑模式下显示删除和编辑按钮，且不响应条目点击
    var editMode = false

    private var callback: ((dialog: DialogInterface?, type: Int?, position: Int?, data: WelcomEnterRoomTextModel?) -> Unit)? = null

    fun setCallback(callback: ((dialog: DialogInterface?, type: Int?, position: Int?, data: WelcomEnterRoomTextModel?) -> Unit)?) {
        this.callback = callback
    }

    override fun onCreateHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseRecycleViewHolder<WelcomEnterRoomTextModel> {
        return RoomWelcomeEnterHolder.create(parent)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 tells the holder to show the edit and delete buttons. Flipping editMode changes
        // the type of every position, so rows only switch look once they are rebound.
        return if (editMode) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        bindItem(holder as BaseRecycleViewHolder<WelcomEnterRoomTextModel>, position)
    }

    fun bindItem(holder: BaseRecycleViewHolder<WelcomEnterRoomTextModel>, position: Int) {
        // A position out of range leaves the row unbound and its listeners unset.
        if (position >= 0 && position < (items?.size ?: 0)) {
            val data = items[position]
            holder.onBind(data, position)
            holder.itemView.findViewById<ImageView>(R.id.ivEdit).setOnClickListener {
                // The listener keeps the position from bind time. The list may have shrunk since
                // then, so the bounds are checked again on click.
                if (position >= 0 && position < (items?.size ?: 0)) {
                    showEditDialog(items?.get(position), position)
                }
            }

            holder.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                ConfirmDialogHelper.show(
                    context,
                    "确认删除该欢迎语吗",
                    AppContextHolder.get().getColor(R.color.color_confirm),
                    object : InkeDialogTwoButton.OnButtonClickListener {

                        override fun onCancel(dialog: InkeDialogTwoButton?) {
                            dialog?.dismiss()
                        }

                        override fun onConfirm(dialog: InkeDialogTwoButton) {
                            dialog.dismiss()
                            // Checked again after confirming, because the list can change while
                            // the confirm dialog is open.
                            if (position >= 0 && position < (items?.size ?: 0)) {
                                // Delete reports type 3 with a null dialog, since the confirm
                                // dialog is already dismissed.
                                callback?.invoke(
                                    null,
                                    3,   // 删除
                                    position,
                                    items[position]
                                )
                            }
                        }
                    }
                )
            }

            holder.itemView.setOnClickListener {
                if (position >= 0 && position < (items?.size ?: 0)) {
                    if (editMode) {
                        return@setOnClickListener
                    }
                    callback?.invoke(
                        null,
                        4,   // 点击列表
                        position,
                        items?.get(position)
                    )
                }
            }
        }
    }

    fun showEditDialog(data: WelcomEnterRoomTextModel? = null, position: Int? = null) {
        val dialog = RoomWelcomeEnterEditDialog(context, dialogStyle)
        dialog.showDialog(data) { type, text ->
            if (type == 0) {
                dialog.dismiss()
            } else {
                // A new model is sent, so the listed item is not changed here. Without data, for
                // example showEditDialog() with no arguments, id is 0 and position is null.
                var tempData = WelcomEnterRoomTextModel()
                tempData.id = data?.id ?: 0
                tempData.content = text
                callback?.invoke(dialog, type, position, tempData)
            }
        }
    }

    class RoomWelcomeEnterHolder(itemView: View) :
        BaseRecycleViewHolder<WelcomEnterRoomTextModel>(itemView) {

        override fun onBind(data: WelcomEnterRoomTextModel?, position: Int) {
            bindData(data, position)
        }

        override fun bindData(data: WelcomEnterRoomTextModel?, position: Int) {
            itemView.findViewById<TextView>(R.id.content).text = data?.content
            val visible = if (getItemViewType() == 1) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.ivDelete).visibility = visible
            itemView.findViewById<ImageView>(R.id.ivEdit).visibility = visible
        }

        companion object {
            fun create(parent: ViewGroup?): RoomWelcomeEnterHolder {
                val itemView =
                    LayoutInflater.from(parent?.context).inflate(
                        R.layout.recycle_item_welcome_text,
                        parent,
                        false
                    )
                return RoomWelcomeEnterHolder(itemView)
            }
        }
    }
}
