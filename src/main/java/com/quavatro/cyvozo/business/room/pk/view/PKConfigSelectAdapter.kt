/*
 * Adapter for single-choice text options. setData turns strings into ConfigItem rows and records
 * which one is selected, item clicks move the selection and redraw the old and new rows, and the
 * holder styles each row from its selected flag and the enabled state.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class PKConfigSelectAdapter : BaseNewRecyclerAdapter<PKConfigSelectAdapter.ConfigItem>() {

    /**
     * Index of the selected row; setData leaves it unchanged when no item matches the requested
     * text.
     */
    var selectedIndex = 0

    private var enabled = true

    init {
        setItemLayout(R.layout.item_pk_config_menu)
        setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<ConfigItem> {
            override fun onItemClick(view: View, data: ConfigItem, position: Int) {
                if (!enabled) return
                // The old row is unflagged and redrawn before the new one is flagged, so a tap
                // moves the selection rather than adding to it.
                this@PKConfigSelectAdapter.data[selectedIndex].selected = false
                notifyItemChanged(selectedIndex)
                selectedIndex = position
                this@PKConfigSelectAdapter.data[selectedIndex].selected = true
                notifyItemChanged(selectedIndex)
            }
        })
    }

    fun setData(items: List<String>, selected: String?, enable: Boolean) {
        enabled = enable
        updateData(items.mapIndexed { index, item ->
            val isSelected = (selected.isNullOrEmpty() && index == 0) || item.contentEquals(selected
                    ?: "")
            if (isSelected) {
                selectedIndex = index
            }
            ConfigItem(isSelected, item)
        })
    }

    override fun newViewHolder(itemView: View, type: Int): BaseRecyclerViewHolder<ConfigItem> {
        return ConfigViewHolder(itemView)
    }

    class ConfigItem(var selected: Boolean, val text: String)

    private inner class ConfigViewHolder(itemView: View) : BaseRecyclerViewHolder<ConfigItem>(itemView) {
        override fun bind(position: Int, data: ConfigItem?) {
            super.bind(position, data)
            itemView.findViewById<TextView>(R.id.tvItem).let {
                it.isSelected = data?.selected ?: false
                // Only a selected row in a disabled list gets the fixed grey colour and the unable
                // drawable; every other row uses the state-list colour and selector, which follow
                // isSelected.
                val background = if (it.isSelected && !enabled) {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.inke_color_72))
                    ContextCompat.getDrawable(it.context, R.drawable.shape_pk_config_selected_unable)
                } else {
                    it.setTextColor(ContextCompat.getColorStateList(it.context, R.color.pk_config_setting))
                    ContextCompat.getDrawable(it.context, R.drawable.selector_pk_config)
                }
                it.background = background
                it.text = data?.text ?: ""
            }
        }
    }
}
