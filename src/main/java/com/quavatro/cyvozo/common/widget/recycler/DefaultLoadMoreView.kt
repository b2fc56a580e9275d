/*
 * Footer for a list that loads more items. It inflates a layout holding a text view and a progress
 * bar, and it stores an integer status. setLoadMoreStatus stores the status and calls updateView.
 * updateView reads the status back through cancel() and sets the text and the progress bar's
 * visibility. Changing loadingText or noMoreText does not refresh the view, so set them before the
 * status that shows them.
 */
package com.quavatro.cyvozo.common.widget.recycler

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.galleza.lovepiggy.MenuView
import com.quavatro.cyvozo.common.R

class DefaultLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), MenuView  {

    /**
     * Hands the interface this view itself.
     */
    override fun cancelAll(): View
    {
        return this
    }
    /**
     * The JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setLoadingText(String?) below, which has the same signature.
     */
    @set:JvmName("putLoadingText")
    var loadingText: String? = null
    @set:JvmName("putNoMoreText")
    var noMoreText: String? = null

    fun setLoadingText(text: String?) {
        loadingText = text
    }

    fun setNoMoreText(text: String?) {
        noMoreText = text
    }

    /**
     * Inflating with this as the root attaches the children to this layout, which updateView's
     * findViewById calls need.
     */
    init {
        View.inflate(context, R.layout.default_loading_more, this)
    }

    /**
     * Starts at 0, but the view is not updated until setLoadMoreStatus is first called.
     */
    private var loadMoreStatus: Int = 0

    override fun cancel(): Int {
        return loadMoreStatus
    }

    override fun setLoadMoreStatus(loadMoreStatus: Int) {
        this.loadMoreStatus = loadMoreStatus
        updateView()
    }

    /**
     * The views are looked up on every call. A status other than 0 to 3 matches no branch and
     * leaves the previous text and visibility in place.
     */
    private fun updateView() {
        when (cancel()) {
            (0) -> {
                findViewById<TextView>(R.id.tvLoadMore).text = ""
                findViewById<ProgressBar>(R.id.loadMoreProcess).visibility = View.GONE
            }
            (1) -> {
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // built-in text.
                findViewById<TextView>(R.id.tvLoadMore).text = if (TextUtils.isEmpty(loadingText)) "加载中，请稍后..." else loadingText
                findViewById<ProgressBar>(R.id.loadMoreProcess).visibility = View.VISIBLE
            }
            (2) -> {
                findViewById<TextView>(R.id.tvLoadMore).text = "网络异常，请稍后再试..."
                findViewById<ProgressBar>(R.id.loadMoreProcess).visibility = View.GONE
            }
            (3) -> {
                findViewById<TextView>(R.id.tvLoadMore).text = if (TextUtils.isEmpty(noMoreText)) "没有更多数据了哦" else noMoreText
                findViewById<ProgressBar>(R.id.loadMoreProcess).visibility = View.GONE
            }
        }
    }

}
