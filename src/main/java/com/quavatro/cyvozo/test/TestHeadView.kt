/*
 * Provides a header panel with three controls for exercising TestAapter. Two of them add a
 * 100-pixel-high text row as a new header or footer. The third toggles load-more, updating its own
 * label and the adapter. Adapter calls are skipped while no adapter has been set.
 */
package com.quavatro.cyvozo.test

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavatro.cyvozo.R

class TestHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var adapter: TestAapter? = null
    private var loadMoreEnabled = false
    private val loadMoreView by lazy {
        findViewById<TextView>(R.id.tvEnableLoadMore)
    }

    init {
        // Inflation comes first: the click listeners and the lazy loadMoreView look up children
        // that exist only after view_test_head is inflated into this layout.
        View.inflate(context, R.layout.view_test_head, this)

        findViewById<View>(R.id.tvAddHead).setOnClickListener{
            addHead()
        }

        findViewById<View>(R.id.tvAddFoot).setOnClickListener {
            addFoot()
        }

        loadMoreView.setOnClickListener {
            toggleLoadMore()
        }
    }

    fun setAdapter(adapter: TestAapter?) {
        this.adapter = adapter
    }

    /**
     * Changes only the flag, not the label or the adapter; the next toggle flips from this value.
     */
    fun setLoadmoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun addHead() {
        val textView = TextView(context).apply {
            text = "---------head------------"
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 100)
        }
        adapter?.addHeaderView(textView)
    }

    fun addFoot() {
        val textView = TextView(context).apply {
            text = "---------foot------------"
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100)
        }
        adapter?.addFooterView(textView)
    }

    fun toggleLoadMore() {
        loadMoreEnabled = !loadMoreEnabled
        if (loadMoreEnabled) {
            loadMoreView.text = "关闭loadMore"
        } else {
            loadMoreView.text = "打开loadMore"
        }

        adapter?.setHasMore(context, loadMoreEnabled)
    }
}
