/*
 * Shows a paged list of online room users in a RecyclerView: it asks CrowdPresenter for pages, and
 * the results come back through setData for the first page and addData for later pages. Building
 * the view inflates the layout and runs initViews, which attaches the scroll listener and adapter
 * and then starts the first refresh. The loading and hasMore flags are shared by the scroll
 * listener, refresh, loadMore and both callbacks, so that only one request runs at a time and
 * paging stops. Paging stops at maxCount, and a trailing item with id -2 can be appended after the
 * users.
 */
package com.quavatro.cyvozo.business.room.roomcrowdmvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.CrowdContract
import com.galleza.lovepiggy.CrowdPresenter
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel
import com.quavatro.cyvozo.business.room.ui.adapter.RoomOnlineUserAdapter
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import kotlinx.android.synthetic.main.view_room_corwd.view.*

class CrowView : CyvoZoBaseView, CrowdContract.IView, View.OnClickListener {
    val type: String
    val sourceTag: String?
    val showPlaceholder: Boolean

    private var presenter: CrowdPresenter? = null
    // Set to true before each request and cleared by setData or addData, so the scroll listener
    // cannot start a second loadMore while a page is pending.
    private var loading: Boolean = false
    private var hasMore: Boolean = false
    private val pageSize: Int = 30
    val maxCount: Int = 100
    var liveLocation: String? = null
    private val placeholderSize: Int = 50
    private val mAdapter by lazy {
        RoomOnlineUserAdapter(context)
    }

    // Generates Java overloads for the trailing defaults, so inflating from XML gets type "common"
    // and no placeholder.
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, sourceTag: String? = null, showPlaceholder: Boolean = false, type : String = "common") : super(context, attrs, defStyleAttr) {
        this.type = type
        this.sourceTag = sourceTag
        this.showPlaceholder = showPlaceholder
        setContentView(R.layout.view_room_corwd)
        initViews()
    }

    constructor(context: Context, sourceTag: String, showPlaceholder: Boolean, type: String) : this(context, null, 0, sourceTag, showPlaceholder, type)

    private fun initViews() {
        presenter = CrowdPresenter(this)

        emptyView?.setOnClickListener(this)
        crowdList?.setHasFixedSize(true)
        val layoutManager = SafeLinearLayoutManager(context)
        this.crowdList?.layoutManager = layoutManager
        crowdList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var isBottom: Boolean = false
                // Checks only once scrolling settles, and only if an adapter is attached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.adapter != null) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val lastPosition = manager.findLastVisibleItemPosition()
                    val itemCount = recyclerView.adapter!!.itemCount
                    // At the bottom when the last visible position is the final item, for example
                    // position 29 of 30 items.
                    if (lastPosition == itemCount - 1) {
                        isBottom = true
                    }
                }
                if (isBottom && hasMore && !loading) {
                    val isEmpty = CollectionUtils.isEmpty(mAdapter.getItems())
                    // Does not page from an empty list, and loading stays false.
                    if (isEmpty) return
                    loading = true
                    loadMore()
                }
            }
        })
        this.crowdList?.adapter = mAdapter
        refresh()
    }

    override fun refresh() {
        loading = true
        loadingView?.show()
        emptyView?.visibility = View.GONE
        if (!showPlaceholder) {
            // Always starts at offset 0; the last argument is 1 for type "noble" and 0 otherwise.
            presenter?.loadUsers(sourceTag, 0, pageSize, if (type == "noble") 1 else 0)
        } else {
            // Placeholder mode sends no request and turns off paging.
            hasMore = false
        }
    }

    fun loadMore() {
        loading = true
        // The next offset is the number of items loaded so far: after 30 items the next page
        // starts at 30.
        val start = mAdapter.getItems()?.size ?: 0
        presenter?.loadUsers(sourceTag, start, pageSize, if (type == "noble") 1 else 0)
    }

    override fun setData(users: ArrayList<LiveOnlineUserModel>?) {
        loadingView?.hide()
        loading = false
        hasMore = false
        if (users == null || CollectionUtils.isEmpty(users)) {
            mAdapter.clear()
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
            // A full page of 30 or more suggests more users exist; placeholder mode never pages.
            hasMore = !showPlaceholder && users.size >= pageSize
            // In placeholder mode, exactly 50 users get an extra id -2 item appended to the
            // caller's list.
            if (showPlaceholder && users.size == placeholderSize) {
                val item = LiveOnlineUserModel()
                item.id = -2
                users.add(item)
            }
            mAdapter.setItems(users)
            mAdapter.notifyDataSetChanged()

        }
    }

    override fun addData(users: ArrayList<LiveOnlineUserModel>) {
        var data: List<LiveOnlineUserModel> = users
        loading = false
        if (CollectionUtils.isEmpty(users)) {
            hasMore = false
            return
        }
        val start = mAdapter.itemCount
        if (users.size < pageSize) {
            hasMore = false
        }
        // At 100 or more items the new page is dropped.
        if (start >= maxCount) {
            hasMore = false
            return
        }
        // Trims the page at the cap: with start 90 and 30 users, 120 ≥ 100, so the first 10 users
        // plus a placeholder are added. A short page, such as 12 users, keeps all 12 and gets a
        // placeholder.
        if (users.size + start >= maxCount && maxCount - start in 0..users.size) {
            data = withPlaceholder(users, maxCount - start)
            hasMore = false
        } else if (users.size < pageSize) {
            data = withPlaceholder(users, users.size)
            hasMore = false
        }
        mAdapter.addAll(data)
    }

    private fun withPlaceholder(users: MutableList<LiveOnlineUserModel>, count: Int): MutableList<LiveOnlineUserModel> {
        // subList is a view on users, so the add below inserts the placeholder into users at index
        // count.
        val data = users.subList(0, count)
        // an item with id -2 is the placeholder entry appended after the loaded users
        val placeholder = LiveOnlineUserModel()
        placeholder.id = -2
        data.add(placeholder)
        return data
    }

    override fun onClick(view: View) {
        if (view.id == R.id.emptyView) {
            // Tapping the empty view reloads from offset 0.
            refresh()
        }
    }

    fun setItemClick(itemClick: (LiveOnlineUserModel) -> Unit) {
        this.mAdapter.onUserClick = itemClick
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the presenter when the view leaves the window.
        this.presenter?.release()
    }

    var mCityWhiteNames: Set<String> = HashSet()


    companion object
}
