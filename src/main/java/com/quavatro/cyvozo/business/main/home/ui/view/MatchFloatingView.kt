/*
 * Shows a floating card with a carousel of match partners that can be expanded or collapsed, and
 * that can be dragged only while collapsed. The selection listener feeds selectItem, which records
 * selectedIndex and selectedItem, loads the avatar and sends a show event. Taps, button clicks and
 * item clicks route to a room through DMGT.gotoRoom and send click events. setData rebuilds the
 * list around the current selection before handing it to the adapter, then arms a one-shot
 * five-second auto-scroll. expandState is shared by the button listeners, hide and reveal, and
 * onTouchEvent, which handles drags only while it is 0.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.AccountManager
import com.galleza.lovepiggy.CarouselItemClickHelper
import rx.Observable as EventStream
import com.galleza.lovepiggy.FromEntityRegistry
import com.galleza.lovepiggy.ImageLoader
import rx.schedulers.Schedulers as IoSchedulers
import com.galleza.lovepiggy.getArrowHeadLength
import rx.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import rx.Subscription as StreamSubscription
import com.galleza.lovepiggy.dp
import com.galleza.lovepiggy.ScreenUtils.getScreenHeight
import com.galleza.lovepiggy.ScreenUtils.getScreenWidth
import com.galleza.lovepiggy.ScreenUtils.getStatusBarHeight
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.business.main.home.ui.adapter.MatchPartnerAdapter
import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager
import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CenterScrollListener
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerArrowClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerUserShow
import com.quavatro.cyvozo.tracker.Trackers

import java.util.concurrent.TimeUnit

class MatchFloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Milliseconds; isQuickClick treats an ACTION_DOWN to ACTION_UP gap shorter than this as a
     * tap.
     */
    private val clickThreshold = 150 // 点击阈值
    private var touchDownTime: Long = 0 // 点击的开始时间
    private var touchDownRawX: Float = 0f // 手指按下时的原始X
    private var touchDownRawY: Float = 0f // 手指按下时的原始Y
    /**
     * Gap kept from the screen edge when snapping, also subtracted from y while dragging.
     */
    private val margin = 8.dp
    /**
     * View x and y captured at ACTION_DOWN; ACTION_MOVE adds the raw finger delta to them.
     */
    private var startX = 0f
    private var startY = 0f
    private var adapter: MatchPartnerAdapter? = null
    /**
     * Carousel position of the selected item; buildDisplayList reorders the old list around it.
     */
    private var selectedIndex = 0
    private var selectedItem: MatchPartnerItemData? = null
    private var subscription: StreamSubscription? = null
    /**
     * Edge-snap animator, replaced on every ACTION_UP and cancelled on the next ACTION_DOWN; the
     * empty initial instance lets that first cancel run harmlessly.
     */
    private var moveAnimator: ValueAnimator = ValueAnimator()
    private var expandAnimator: AnimatorSet? = null
    private var collapseAnimator: AnimatorSet? = null
    //0-收起状态，1-展开状态
    private var expandState = 1
    private var minY = 0 //滑动可以达到的最小Y内边距
    private var screenWidth = getScreenWidth(context)
    private var screenHeight = getScreenHeight(context)
    /**
     * Set when buildDisplayList appended a duplicate to a two-item list; the next build removes
     * index 2 first.
     */
    private var manualFill = false

    init {
        setupViews(context)
        // Drags cannot move the top above the status bar plus 10dp.
        minY = getStatusBarHeight(context) + 10.dp
    }

    /**
     * 手动隐藏浮窗
     */
    fun hide() {
        // Returning early keeps the collapse animation and the type 1 arrow event from repeating
        // when already collapsed.
        if (expandState == 0) return
        expandState = 0
        collapse()
        trackArrowClick(type = 1)
    }

    /**
     * 展开浮窗（与 hide 相对）
     */
    fun reveal() {
        // Unlike the btnExpand listener, this path sends no arrow-click event.
        if (expandState == 1) return
        expandState = 1
        // collapse leaves layoutExpand INVISIBLE, so it is shown again before the slide-in.
        findViewById<ConstraintLayout>(R.id.layoutExpand).visibility = VISIBLE
        expand()
    }

    /**
     * While the partner list loads, the view stays shown and the auto-scroll waits for the new
     * data (setData starts it again).
     */
    fun showLoading() {
        visibility = VISIBLE
        // Cancels any pending auto-scroll timer until setData re-arms it.
        clearSubscription()
    }

    private fun setupViews(context: Context) {
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.layout_home_match_floating, this)
        findViewById<ImageView>(R.id.btnExpand).setOnClickListener {
            // Ignored when already expanded, so no duplicate animation or tracking event.
            if (expandState == 1) return@setOnClickListener
            expandState = 1
            val layoutExpand = findViewById<ConstraintLayout>(R.id.layoutExpand)
            layoutExpand.visibility = VISIBLE
            expand()
            trackArrowClick(type = 0)
        }
        findViewById<ImageView>(R.id.btnDownSize).setOnClickListener {
            //改为收窄状态，可以被拖动
            expandState = 0
            collapse()
            trackArrowClick(type = 1)
        }
        findViewById<TextView>(R.id.btnInteractTa).setOnClickListener {
            // Does nothing until a partner has been selected.
            selectedItem?.let {
                DMGT.gotoRoom(context, it.liveId, FromEntityRegistry.homeHotRecommendPartner, AccountManager.currentUid(), it.id.toString())
                trackClick(it.id, 1, 1)
            }
        }
        setupCarousel()
    }

    private fun setupCarousel() {
        adapter = MatchPartnerAdapter()
        val carouselLayoutManager = CarouselLayoutManager(0, true)
        carouselLayoutManager.setVisibleCount(1)
        carouselLayoutManager.setItemTransformer(getArrowHeadLength())
        carouselLayoutManager.addOnItemSelectionListener(object : CarouselLayoutManager.OnItemSelectionListener {
            override fun onItemSelected(position: Int) {
                // -1 is skipped; other positions go through selectItem, keeping selectedIndex in
                // step with the carousel.
                if (-1 == position) return
                selectItem(adapter?.dataList, position)
            }
        })

        findViewById<RecyclerView>(R.id.partnerRecyclerView).apply {
            adapter = this@MatchFloatingView.adapter
            setHasFixedSize(true)
            layoutManager = carouselLayoutManager
            addOnScrollListener(CenterScrollListener())
        }

        CarouselItemClickHelper.attach(object : CarouselItemClickHelper.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, layoutManager: CarouselLayoutManager, v: View) {
                val itemPosition = recyclerView.getChildLayoutPosition(v)
                val dataList = adapter?.dataList
                // Opens the room of the tapped item, which may differ from selectedItem; positions
                // beyond the list are ignored.
                if (null == dataList || dataList.size <= itemPosition) return
                DMGT.gotoRoom(context, dataList[itemPosition].liveId, FromEntityRegistry.homeHotRecommendPartner, AccountManager.currentUid(), dataList[itemPosition].id.toString())
                trackClick(dataList[itemPosition].id, 1, 0)
            }
        }, findViewById(R.id.partnerRecyclerView), carouselLayoutManager)
    }


    private fun selectItem(data: List<MatchPartnerItemData>?, position: Int) {
        // A null list or out-of-range position leaves the previous selection in place.
        if (data == null || data.size <= position) return
        this.selectedIndex = position
        this.selectedItem = data[position]
        loadHead(data[position].portrait)
        // The show event's type is the current expandState, 0 when collapsed and 1 when expanded.
        trackUserShow(data[position].id, expandState)
    }

    fun setData(data: ArrayList<MatchPartnerItemData>) {
        // Must run before adapter.setData, because buildDisplayList reads the adapter's previous
        // list and selectedIndex.
        val disData = buildDisplayList(data)
        adapter?.setData(disData)
        // The previously selected item is placed first by buildDisplayList, so scrolling to 0 and
        // selecting 0 keeps it showing.
        findViewById<RecyclerView>(R.id.partnerRecyclerView).scrollToPosition(0)
        selectItem(disData, 0)
        scheduleAutoScroll()
    }

    fun scheduleAutoScroll() {
        // Disposing the previous timer leaves at most one pending auto-scroll.
        clearSubscription()
        // Fires once after five seconds on the main thread and nudges the carousel 50dp
        // horizontally; another scroll needs another call.
        subscription = EventStream.timer(5, TimeUnit.SECONDS)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeOn(IoSchedulers.io())
                .subscribe {
                    IKLog.d("MatchPartner", "smoothScrollBy(50)")
                    findViewById<RecyclerView>(R.id.partnerRecyclerView).smoothScrollBy(50.dp, 0)
                }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Expanded touches are not consumed here, so dragging works only when collapsed.
        if (expandState == 1) {
            return false
        }
        event?.let { e ->
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press inside the top 89dp band is refused; returning false on ACTION_DOWN
                    // means the rest of that gesture is not delivered here.
                    if (e.y > 0 && e.y < 89.dp) return false
                    //手指可拖动的区域
                    touchDownTime = System.currentTimeMillis()
                    // Records where the view and finger started, and stops any running snap so it
                    // cannot fight the drag.
                    startX = x
                    startY = y
                    touchDownRawX = e.rawX
                    touchDownRawY = e.rawY
                    cancelMoveAnimator(moveAnimator)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // New position is start plus finger travel: startY 300 with a 50px downward
                    // move gives 350.
                    val stopX = e.rawX - touchDownRawX + startX
                    var stopY = e.rawY - touchDownRawY + startY
                    val maxValue: Float = screenHeight - height.toFloat()
                    stopY = if (stopY < minY) minY.toFloat() else stopY
                    // Clamped to [minY, screenHeight - height]; with screenHeight 2000 and height
                    // 400, 1700 becomes 1600.
                    stopY = if (stopY > maxValue) maxValue else stopY

                    x = stopX
                    // The clamped value is shifted up by margin, and the next ACTION_DOWN reads
                    // this y as its start.
                    y = stopY - margin
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // A press released within clickThreshold opens the selected partner's room.
                    if (isQuickClick()) {
                        trackSelectedClick()
                    }

                    // Snaps to the nearer side; with screenWidth 1080, width 280 and margin 24,
                    // the right target is 776.
                    val stopX = if (isOnLeftHalf()) margin.toFloat() else (screenWidth - width - margin).toFloat()
                    // Each frame moves x by the animated fraction (0 to 1 over 400ms) of the
                    // remaining distance to stopX; ACTION_UP then falls through to return false.
                    moveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 400
                        addUpdateListener { animation ->
                            val percent = (animation.animatedValue ?: 0) as Float
                            x += (stopX - x) * percent
                        }
                    }
                    moveAnimator.start()
                }
            }
        }
        return false
    }

    private fun isQuickClick(): Boolean {
        return System.currentTimeMillis() - touchDownTime < clickThreshold
    }

    private fun trackSelectedClick() {
        selectedItem?.let {
            DMGT.gotoRoom(context, it.liveId, FromEntityRegistry.homeHotRecommendPartner, AccountManager.currentUid(), it.id.toString())
            trackClick(it.id, 0, 0)
        }
    }

    private fun isOnLeftHalf(): Boolean {
        // Compares left x with half the travel range: (1080 - 280) / 2 = 400, so x 350 snaps left.
        return x < (screenWidth - width) / 2
    }

    private fun loadHead(url: String?) {
        findViewById<SafetySimpleDraweeView>(R.id.headView).setColorFilter(0x1A000000)
        // Decoded at 25dp square into the small-image cache, with default_head_small as the
        // placeholder.
        ImageLoader.loadResizedImageWithChoice(url, findViewById<SafetySimpleDraweeView>(R.id.headView), R.drawable.default_head_small, 25.dp, 25.dp, ImageRequest.CacheChoice.SMALL)
    }

    /**
     * Also called by showLoading, scheduleAutoScroll and cancelAnimations.
     */
    fun clearSubscription() {
        subscription?.unsubscribe()
        subscription = null
    }

    private fun expand() {
        // Stops a running collapse so both animators never drive layoutExpand at once; a running
        // expand is left to finish.
        collapseAnimator?.cancel()
        if (expandAnimator?.isRunning == true) return
        // Built once and reused: layoutExpand slides up from 80dp below while fading 0 to 0.1 to 1
        // over 500ms.
        if (expandAnimator == null) {
            expandAnimator = AnimatorSet()
            val layoutExpand = findViewById<ConstraintLayout>(R.id.layoutExpand)
            val translation = ObjectAnimator.ofFloat(layoutExpand, "translationY", 80f.dp, 0f).apply {
                interpolator = DecelerateInterpolator()
            }
            val alpha = ObjectAnimator.ofFloat(layoutExpand, "alpha", 0f, 0.1f, 1.0f).apply {
                interpolator = AccelerateInterpolator()
            }
            expandAnimator?.playTogether(translation, alpha)
            expandAnimator?.duration = 500
        }
        expandAnimator?.start()
    }

    private fun collapse() {
        // A running collapse is not restarted; the set is built lazily once, mirroring expand().
        if (collapseAnimator?.isRunning == true) return
        if (collapseAnimator == null) {
            val layoutExpand = findViewById<ConstraintLayout>(R.id.layoutExpand)
            val translation = ObjectAnimator.ofFloat(layoutExpand, "translationY", 0f, 80f.dp).apply {
                interpolator = AccelerateInterpolator()
            }
            val alpha = ObjectAnimator.ofFloat(layoutExpand, "alpha", 1f, 0.1f, 0f).apply {
                interpolator = DecelerateInterpolator()

            }
            collapseAnimator = AnimatorSet().apply {
                playTogether(translation, alpha)
            }
            collapseAnimator?.duration = 500
            collapseAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // Also reached after cancel, which expand() triggers; by then expandState is 1, so
                // the panel stays visible.
                override fun onAnimationEnd(animation: Animator) {
                    if (expandState == 0) {
                        findViewById<ConstraintLayout>(R.id.layoutExpand).visibility = INVISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }
        collapseAnimator?.start()
    }

    private fun cancelMoveAnimator(valueAnimator: ValueAnimator?) {
        valueAnimator?.let {
            it.cancel()
            // Removing listeners stops a cancelled animator from moving x.
            it.removeAllUpdateListeners()
        }
    }

    fun cancelAnimations() {
        // Only running animators are released and nulled, so the next expand or collapse rebuilds
        // them; idle ones are kept.
        if (collapseAnimator?.isRunning == true) {
            collapseAnimator?.cancel()
            collapseAnimator?.removeAllListeners()
            collapseAnimator = null
        }
        if (expandAnimator?.isRunning == true) {
            expandAnimator?.cancel()
            expandAnimator?.removeAllListeners()
            expandAnimator = null
        }
        cancelMoveAnimator(moveAnimator)
        clearSubscription()
    }

    /**
     * 以当前选中项为中心重排旧列表，再把新数据中不重复的项插入其中；
     * 当有且仅有2个数据时，需要自己手动补充多一个数据，下次构建时会先删除这个补充的数据
     */
    private fun buildDisplayList(source: ArrayList<MatchPartnerItemData>): ArrayList<MatchPartnerItemData> {
        // With old list [A,B,C,D], selection C and source [B,E,F], the result is [C,D,E,F,B]. On
        // first load the source is used as is.
        val disList = arrayListOf<MatchPartnerItemData>()
        var tempList: ArrayList<MatchPartnerItemData> = source
        val preSize = adapter?.dataList?.size ?: 0
        if (preSize > 0) {
            val oldList = adapter?.dataList as ArrayList<MatchPartnerItemData>
            // The appended duplicate is dropped; a selection on it moves to index 1, the same
            // partner.
            if (manualFill) {
                //如果是手动补充的第三个数据，将其删除
                Log.d("MatchPartner", "过滤手动补充的第三个数据，mSelectedIndex：$selectedIndex")
                manualFill = false
                if (selectedIndex == 2) {
                    selectedIndex = 1
                }
                oldList.removeAt(2)
            }
            val maxIndex = oldList.lastIndex
            // Selected goes first, its successor second and its predecessor last, wrapping at
            // either end: [A,B,C] with selection 2 gives [C,A,B].
            when (selectedIndex) {
                // With a single old item, 0 is also maxIndex and this branch wins, giving just
                // [A].
                0 -> {
                    disList.add(oldList[selectedIndex])
                    if (oldList.size > 1) disList.add(oldList[selectedIndex + 1])
                    if (oldList.size > 2) disList.add(oldList[maxIndex])
                }
                maxIndex -> {
                    disList.add(oldList[selectedIndex])
                    if (oldList.size > 1) disList.add(oldList[0])
                    if (oldList.size > 2) disList.add(oldList[selectedIndex - 1])
                }
                else -> {
                    disList.add(oldList[selectedIndex])
                    disList.add(oldList[selectedIndex + 1])
                    disList.add(oldList[selectedIndex - 1])
                }
            }
            val existIds = disList.map { it.id }
            // New items are inserted after the selected item and its successor, before the
            // predecessor, so they come next when scrolling.
            val offset = if (existIds.size > 2) 2 else existIds.size
            val filterList = arrayListOf<MatchPartnerItemData>()
            // Partners already kept from the old list are skipped by id.
            source.filter { !existIds.contains(it.id) }.forEach { filterList.add(it) }
            disList.addAll(offset, filterList)
            tempList = disList
        }
        // Two items become three, [A,B] to [A,B,B], and manualFill marks the extra for removal on
        // the next build.
        if (tempList.size == 2) {
            //只有两个数据时补上第二个数据
            manualFill = true
            tempList.add(tempList[1])
            Log.d("MatchPartner", "手动补充")
        }
        return tempList
    }

    fun getItemCount(): Int {
        // The count includes a manually added duplicate.
        return adapter?.dataList?.size ?: 0
    }

    private fun trackArrowClick(type: Int) {
        // Type 0 is sent on expand by btnExpand, 1 on collapse.
        Trackers.getInstance().sendTrackData(TrackMatchPartnerArrowClick().apply {
            this.type = type
        })
    }

    private fun trackUserShow(tid: Int, type: Int) {
        Trackers.getInstance().sendTrackData(TrackMatchPartnerUserShow().apply {
            this.tid = tid
            this.type = type
        })
    }

    private fun trackClick(tid: Int, from: Int, type: Int) {
        // from is 0 for a tap on the collapsed card and 1 for the expanded panel; type is 1 only
        // for btnInteractTa.
        Trackers.getInstance().sendTrackData(TrackMatchPartnerClick().apply {
            this.tid = tid
            this.from = from
            this.type = type
        })
    }
}
