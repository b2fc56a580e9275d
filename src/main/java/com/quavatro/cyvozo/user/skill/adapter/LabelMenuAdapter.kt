/*
 * Lists attributes, each row holding a three-column grid of its tags, and keeps one chosen tag per
 * attribute in the model's selectedTag. setAttributes must run first: it seeds each selection from
 * a matching local attribute or the first tag, fills the list, stores the callback and reports the
 * initial selection. Later tag taps write into the model and call notifySelection, which reports
 * the current chosen tags again.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.dp
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.model.AttributeModel

class LabelMenuAdapter: BaseNewRecyclerAdapter<AttributeModel>() {

    /**
     * Only changes the list reported by setAttributes; notifySelection does not read it.
     */
    var selectAll = false

    private var onSelectionChanged: ((List<AttributeModel.Tag>) -> Unit)? = null

    init {
        setLayoutRes(R.layout.item_skill_edit_property)
    }

    fun setAttributes(selectAll: Boolean, localAttr: List<AttributeModel>, attrs: List<AttributeModel>, onSelectionChange: (List<AttributeModel.Tag>) -> Unit) {

        this.onSelectionChanged = onSelectionChange

        if (attrs.isNotEmpty()) {
            // For each attribute, the first local attribute with the same title and at least one
            // tag supplies its first tag; e.g. attrs A and B with local A holding [x] gives A the
            // tag x and B its own first tag.
            for (attr in attrs) {
                for (local in localAttr) {
                    if (local != null && attr.title.contentEquals(local.title)) {
                        if (local.tags.isNotEmpty()) {
                            attr.selectedTag = local.tags[0]
                            break
                        }
                    }
                }
                // Keeps any selectedTag already on the model; otherwise the attribute needs at
                // least one tag, since tags[0] is read.
                if (attr.selectedTag == null) {
                    attr.selectedTag = attr.tags[0]
                }
            }
        }

        setData(attrs)

        this.selectAll = selectAll

        // In select-all mode each attribute is reported as one Tag built from its title and -1
        // instead of its chosen tag; otherwise attributes without a selection are skipped.
        val attributeList = if (selectAll) {
            dataList.map {
                AttributeModel.Tag(it.title, -1)
            }
        } else {
            ArrayList<AttributeModel.Tag>().apply {
                dataList.forEach {
                    it.selectedTag?.let { it1 -> add(it1) }
                }
            }
        }
        onSelectionChange(attributeList)
    }

    override fun newViewHolder(parent: View, viewType: Int): BaseRecyclerViewHolder<AttributeModel> {
        return AttributeViewHolder(parent)
    }

    fun notifySelection() {
        // Does nothing until setAttributes has stored a callback.
        onSelectionChanged?.let { onChange ->
            onChange(
                ArrayList<AttributeModel.Tag>().apply {
                    dataList.forEach {
                        it.selectedTag?.let { it1 -> add(it1) }
                    }
                }
            )
        }
    }

    inner class AttributeViewHolder(val view: View) : BaseRecyclerViewHolder<AttributeModel>(view) {

        private val smallGap = 5.dp
        private val largeGap = 15.dp

        init {
            view.findViewById<RecyclerView>(R.id.rvTag).apply {
                layoutManager = SafeGridLayoutManager(view.context, 3)
                addItemDecoration(
                    object : RecyclerView.ItemDecoration() {
                        // Three columns; the outer columns get the larger gap on their outer side.
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // The column is the layout position modulo 3, so position 5 falls in
                            // column 2 and gets the large right gap; a view without RecyclerView
                            // layout params counts as column 0.
                            val column = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition?.rem(3) ?: 0
                            when (column) {
                                0 -> outRect.set(largeGap, smallGap, smallGap, smallGap)
                                1 -> outRect.set(smallGap, smallGap, smallGap, smallGap)
                                else -> outRect.set(smallGap, smallGap, largeGap, smallGap)
                            }
                        }
                    }
                )
            }
        }

        override fun onBindData(position: Int, data: AttributeModel?) {
            super.onBindData(position, data)
            if (data != null) {
                view.findViewById<TextView>(R.id.tvAttribute).text = data.title
                view.findViewById<RecyclerView>(R.id.rvTag).apply {
                    // A fresh AttributeAdapter is made on each bind from data.selectedTag, so the
                    // tap handler writes the choice back into the model to keep it across rebinds.
                    adapter = AttributeAdapter(data.selectedTag, {
                        data.selectedTag = it
                        notifySelection()
                    }).also {
                        it.setData(data.tags.toList())
                    }
                }
            }
        }
    }

}
