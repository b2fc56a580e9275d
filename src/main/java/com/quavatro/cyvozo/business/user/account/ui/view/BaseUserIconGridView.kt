/*
 * Provides a collapsible grid of user icons: a five-column RecyclerView that shows either a short
 * first page of items or the whole list, toggled by a text-and-arrow switch. Subclasses supply the
 * adapter through setAdapter, load content in initContent and pass data to setList. initContent
 * runs from init after the layout is inflated and the grid is set up. setList stores both the full
 * list and the short page and redraws in the current state. openOrCloseRecyclerView flips between
 * the two lists and updates the label and arrow.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.ListHelpers
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.DpConverter
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter

abstract class BaseUserIconGridView<T> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {

    companion object

    /**
     * Number of items shown while collapsed, and also the size above which the switch is shown.
     */
    protected var pageSize = 5

    /**
     * True while the short page is shown. Each click passes it to openOrCloseRecyclerView, which
     * inverts it, so the next click after a collapse shows the full list.
     */
    private var expanded = true

    /**
     * Whether the grid still shows its empty state; subclasses clear it when data arrives.
     */
    protected var emptyVisible = true

    private var items: List<T> = ListHelpers.emptyList()

    private var pageItems: List<T> = ListHelpers.emptyList()

    private var recyclerAdapter: BaseNewRecyclerAdapter<T>? = null

    // When set, the switch stays hidden and the full list is always shown
    private var alwaysShowAll = false

    protected fun setAdapter(adapter: BaseNewRecyclerAdapter<T>?) {
        this.recyclerAdapter = adapter
        findViewById<RecyclerView>(R.id.rvGridIcon).adapter = adapter
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvSwitch).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSwitch).setOnClickListener(this)

        val layoutManager = SafeGridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.rvGridIcon).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.rvGridIcon).addItemDecoration(SpacingDecoration())
        findViewById<RecyclerView>(R.id.rvGridIcon).isNestedScrollingEnabled = false
    }

    /**
     * Items at positions 0-4 (the first row of the five-column grid) get the full top spacing and
     * later rows get half of it, plus a bottom spacing on every item. Rows below the first are
     * therefore separated by 10 dp + 5 dp.
     */
    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        private val spacing = DpConverter.dpToPx(10)
        private val bottomSpacing = DpConverter.dpToPx(10)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.adapter ?: return
            val position = parent.getChildAdapterPosition(view)
            if (position >= 0 && position <= (parent.adapter?.itemCount ?: 0)) {
                outRect.top = if (position < 5) spacing else spacing / 2
                outRect.bottom = bottomSpacing
            }
        }
    }

    /**
     * initContent runs last, so subclasses can rely on the inflated views, layout manager and
     * decoration being in place; by Kotlin init order, their own property initializers have not
     * yet run at this point.
     */
    init {
        View.inflate(context, R.layout.view_user_icon_grid, this)
        initViews()
        initContent()
    }

    abstract fun initContent()

    /**
     * isOpen true shows the full list, sets the close label and leaves the arrow at -180 degrees.
     * False shows the first page, sets the open label and returns the arrow to 0. The
     * zero-duration animator only sets the final rotation. alwaysShowAll forces the full list in
     * both cases.
     */
    fun openOrCloseRecyclerView(isOpen: Boolean = expanded) {
        val rotateHolder = PropertyValuesHolder.ofFloat("rotation", if (isOpen) 0f else -180f, if (!isOpen) 0f else -180f)
        val valueAnim = ObjectAnimator.ofPropertyValuesHolder(findViewById<ImageView>(R.id.ivSwitch), rotateHolder)
        valueAnim.setDuration(0).start()
        expanded = !isOpen
        if (!isOpen && !alwaysShowAll) {
            findViewById<TextView>(R.id.tvSwitch).text = ApplicationContextHolder.getResString(R.string.grid_switch_open)
            recyclerAdapter?.setItems(pageItems)
        } else {
            findViewById<TextView>(R.id.tvSwitch).text = ApplicationContextHolder.getResString(R.string.grid_switch_close)
            recyclerAdapter?.setItems(items)
        }
    }

    open fun setList(list: List<T>?) {
        // Null or empty input is ignored, so the empty image and any previous list stay as they
        // were.
        if (list == null || list.isEmpty()) return

        findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvGridIcon).visibility = View.VISIBLE

        items = list
        pageItems = ListHelpers.firstItems(list, pageSize)
        // Shows the new lists in the current open or closed state.
        openOrCloseRecyclerView(!expanded)

        // With pageSize 5, a 5-item list hides the switch and a 6-item list shows it; while
        // alwaysShowAll is set, this never makes the switch visible.
        if (list.size <= pageSize) {
            findViewById<Group>(R.id.groupSwitch).visibility = View.GONE
        } else if (!alwaysShowAll) {
            findViewById<Group>(R.id.groupSwitch).visibility = View.VISIBLE
        }
    }

    fun setUserVipStatus(color: Int) {
        findViewById<TextView>(R.id.tvSwitch).setTextColor(color)
        findViewById<ImageView>(R.id.ivSwitch).setColorFilter(color)
    }

    override fun onClick(p0: View?) {
        when(p0?.id) {
            R.id.tvSwitch, R.id.ivSwitch -> openOrCloseRecyclerView()
        }
    }
}
