/*
 * Shows the tags of one attribute as a single-choice list and reports each tap through onSelected.
 * A click stores the tapped tag in selectedTag, redraws every row, then calls onSelected; binding
 * highlights the row whose id matches selectedTag.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.model.AttributeModel

class AttributeAdapter(
    private var selectedTag: AttributeModel.Tag?,
    onSelected: (AttributeModel.Tag) -> Unit
) : BaseNewRecyclerAdapter<AttributeModel.Tag>() {

    init {
        setLayoutRes(R.layout.item_skill_attributes)
        itemClickListener = object : OnItemClickListener<AttributeModel.Tag> {
            override fun onItemClick(view: View, data: AttributeModel.Tag, position: Int) {
                // Set before notifyDataSetChanged so the rebind highlights the new tag and clears
                // the old highlight in the same pass.
                this@AttributeAdapter.selectedTag = data
                notifyDataSetChanged()
                onSelected(data)
            }
        }
    }

    override fun newViewHolder(parent: View, viewType: Int): BaseRecyclerViewHolder<AttributeModel.Tag> {
        return TagViewHolder(parent)
    }

    inner class TagViewHolder(val view: View) : BaseRecyclerViewHolder<AttributeModel.Tag>(view) {

        override fun onBindData(position: Int, data: AttributeModel.Tag?) {
            super.onBindData(position, data)
            if (data != null) {
                view.findViewById<TextView>(R.id.tvTagContent).text = data.content
                // Matches by id, not by object, so with no selectedTag no row is shown as
                // selected.
                view.findViewById<TextView>(R.id.tvTagContent).isSelected = data.id == selectedTag?.id
            }
        }
    }

}
