/*
 * Shows the notes row of the hot list. Tags come from NoteTagManager once per holder, and note
 * content arrives separately through updateNotes.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.quavatro.cyvozo.R
import com.galleza.lovepiggy.NoteTagManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeNotesView
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeHotNotesViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view) {
    private val notesView = view.findViewById<HomeNotesView>(R.id.homeHotNotesView)
    private var loaded = false

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)
        if (!loaded) {
            loadNotes()
        }
    }

    fun loadNotes() {
        val list = NoteTagManager.getInstance().tags
        if (!list.isNullOrEmpty()) {
            // The flag is set only when tags exist, so a null or empty tag list leaves loaded
            // false and the next bind tries again; resetLoaded forces a reload in the same way,
            // and the view gets a copy of the list.
            loaded = true
            notesView.setTagList(ArrayList(list))
        }
    }

    fun updateNotes(model: HomeNotesContentModel) {
        // An increase adds only the first element and is ignored when the list is empty; otherwise
        // the whole list goes to bindContentData.
        if (model.isNewIncrease) {
            if (model.list.isNotEmpty()) {
                notesView.addContentData(model.list[0])
            }
        } else {
            notesView.bindContentData(model.list)
        }
    }

    fun resetLoaded() {
        loaded = false
    }
}
