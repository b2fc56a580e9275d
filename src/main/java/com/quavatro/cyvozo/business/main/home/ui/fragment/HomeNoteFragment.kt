/*
 * Hosts a single HomeSecondNotesItemView as its entire content and offers refreshNotes so the
 * parent can reload it. The view is kept in notesView once onCreateView has run. Before that,
 * refreshNotes and the lifecycle hooks do nothing because of the safe calls. onPause stops the
 * view's animation.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quavatro.cyvozo.business.main.home.ui.view.HomeSecondNotesItemView

class HomeNoteFragment : Fragment() {

    private var notesView: HomeSecondNotesItemView? = null

    private var enabled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return HomeSecondNotesItemView(context, null, false).also {
            notesView = it
        }
    }

    fun refreshNotes() {
        notesView?.refresh()
    }

    override fun onPause() {
        super.onPause()
        notesView?.stopAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        notesView?.startAnimation()
    }
}
