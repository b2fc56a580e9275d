/*
 * Shows a paged, three-column grid of room backgrounds for one live room and returns the chosen
 * one to its caller. Callers open it with the companion start method, which passes a live id and
 * the currently selected background id. Loads go through the view model in pages of 12, and its
 * requestStatus and isLast streams drive the loading and empty views, the adapter contents and
 * whether scrolling may fetch more. A pull-to-refresh starts again from page 0, and an idle scroll
 * at the last item asks for the next page. A result arriving with request code 12 updates the
 * selection and sets this activity's own result.
 */
package com.quavatro.cyvozo.business.audio.background

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.widget.IkTitleBar
import com.galleza.lovepiggy.ActivityResultHelper
import com.galleza.lovepiggy.ActivityUtils
import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.DisplayUtil
import com.galleza.lovepiggy.PullRefreshHandler
import com.galleza.lovepiggy.RequestStatus
import com.galleza.lovepiggy.ScreenConfig
import com.galleza.lovepiggy.ScreenUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.audio.background.adapter.BackgroundSelectorAdapter
import com.quavatro.cyvozo.business.audio.background.viewmodel.BackgroundViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import `in`.srain.cube.views.ptr.PtrFrameLayout

@ScreenConfig(fullScreen = true, lightStatusBar = true, swipeBack = true)
class RoomBackgroundSelectorActivity : BaseSwipeBackViewModelActivity<BackgroundViewModel>() {
    private var liveId: String = ""
    /**
     * Only read when the adapter is first created, so it seeds the initial highlight; later
     * changes reach the adapter through setSelectedId.
     */
    private var selectedId: Int = 0
    private var adapter: BackgroundSelectorAdapter? = null
    private var itemWidth: Int = 0
    /**
     * Stays false until isLast first emits, so scrolling cannot trigger a load-more before the
     * view model has reported on a page.
     */
    private var canLoadMore = false
    /**
     * Zero-based page index; the request offset is page * 12.
     */
    private var page = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_room_background_selector
    }

    override fun getViewModelClass(): Class<BackgroundViewModel> {
        return BackgroundViewModel::class.java
    }

    override fun initView() {
        super.initView()
        findViewById<IkTitleBar>(R.id.title_bar).setNavListener(View.OnClickListener {
            // Repeated rapid taps on the back button are dropped.
            if(ClickUtils.Throttle.isFastClick(it)){
                return@OnClickListener
            }
            onBackPressed()
        } )
        // three columns, minus the outer margins and the gaps between items
        itemWidth = ((ScreenUtils.getScreenWidth(this) - DisplayUtil.dpToPx(15) * 2 - DisplayUtil.dpToPx(
            6)*2)/3)
        // Missing extras fall back to an empty live id and selected id 0.
        liveId = intent?.extras?.getString("extra_live_id","")?:""
        selectedId = intent?.extras?.getInt("extra_selected_id",0)?:0
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this,3)

        val refreshLayout = findViewById<InkePullToRefresh>(R.id.refresh_layout)
        refreshLayout?.setPtrHandler(object : PullRefreshHandler {
            override fun onRefresh(frame: PtrFrameLayout) {
                loadBackgrounds(true)
            }
        })

        recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    val lastItem = layoutManager.findLastVisibleItemPosition()
                    val itemCount = layoutManager.itemCount
                    // The difference is 1 when the last item is on screen. For example, 24 items
                    // with last visible position 23 loads the next page. With no items the
                    // position is -1, so the test also passes.
                    if(canLoadMore && itemCount - lastItem == 1){
                        loadBackgrounds(false)
                    }
                }
            }
        })
    }

    override fun observeData() {
        super.observeData()
        viewModel.requestStatus.observe(this,Observer {
            renderState(it)
        })
        viewModel.isLast.observe(this,Observer {
            // More pages may be loaded only while the view model says the last page has not been
            // reached.
            canLoadMore = !it
        })
    }

    override fun initData() {
        super.initData()
        // The first load is treated as a refresh, so it resets page to 0 and the result replaces
        // the adapter contents.
        loadBackgrounds(true)
    }


    companion object{
        fun start(context: Context,liveId:String,selectedId:Int,listener: ActivityResultHelper.Callback){
            // If the context does not resolve to a FragmentActivity, nothing is started and the
            // listener is never called.
            val ctx = ActivityUtils.getActivity(context) as? FragmentActivity
            if(ctx != null){
                val intent = Intent(ctx,RoomBackgroundSelectorActivity::class.java)
                intent.putExtra("extra_live_id",liveId)
                intent.putExtra("extra_selected_id",selectedId)
                ActivityResultHelper(ctx).startForResult(intent,listener)
            }
        }
    }


    // pages of 12 backgrounds; a refresh starts again from the first page
    private fun loadBackgrounds(refresh:Boolean){
        if(refresh){
            page = 0
        }
        // For example, page 2 requests offset 24 with a count of 12.
        viewModel.requestRoomBackgrounds(liveId,page * 12,12)
    }

    private fun renderState(state:RequestStatus){
        val pullToRefresh = findViewById<InkePullToRefresh>(R.id.refresh_layout)
        // Runs for every state, Loading included, so the pull indicator never stays spinning.
        pullToRefresh.stopRefreshing()
        when(state){
           is RequestStatus.Loading -> {
               val loading = findViewById<ProgressBar>(R.id.loading)
               loading.visibility = View.VISIBLE
               val emptyView = findViewById<TextView>(R.id.empty_view)
               emptyView.visibility = View.GONE
            }
           is RequestStatus.Empty -> {
                val loading = findViewById<ProgressBar>(R.id.loading)
                loading.visibility = View.GONE
                val emptyView = findViewById<TextView>(R.id.empty_view)
                emptyView.visibility = View.VISIBLE
            }
           is RequestStatus.Success -> {
                val loading = findViewById<ProgressBar>(R.id.loading)
                loading.visibility = View.GONE
                val emptyView = findViewById<TextView>(R.id.empty_view)
                emptyView.visibility = View.GONE
                val data = state.getList()
                // a full page means there may be another one
                if((data?.size?:0)>= 12 ){
                    // A short page leaves page unchanged, so a later load-more asks for the same
                    // offset again.
                    page++
                }
                // A refresh replaces the list and a load-more appends to it. Either branch creates
                // and attaches the adapter if no earlier result has done so.
                if(state.isRefresh()){
                    if(adapter == null){
                        adapter = BackgroundSelectorAdapter(selectedId,itemWidth)
                        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                        recyclerView.adapter = adapter
                    }
                    // A null list leaves renderState at once, after the adapter has been created
                    // and attached.
                    adapter?.setData(state.getList() ?:return)
                }else{
                    if(adapter == null){
                        adapter = BackgroundSelectorAdapter(selectedId,itemWidth)
                        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                        recyclerView.adapter = adapter
                    }
                    adapter?.append(state.getList() ?:return)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply with request code 12 and non-null data changes the selection.
        if(requestCode == 12 && resultCode == Activity.RESULT_OK){
            if(data != null){
                val bgId = data.getIntExtra("extra_bg_id",0)
                adapter?.setSelectedId(bgId)
                // Kept in step so that any later use of selectedId matches what the adapter
                // highlights.
                selectedId = bgId
                // The result is set only when the adapter finds an item for the new id. This
                // activity does not finish here, so the caller receives it only when the user
                // leaves the screen.
                val finalBg = adapter?.selectedItem()
                if(finalBg != null){
                    val intent = Intent()
                    intent.putExtra("extra_bg",finalBg)
                    setResult(Activity.RESULT_OK,intent)
                }
            }
        }
    }
}
