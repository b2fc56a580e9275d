/*
 * Shows notes on the home screen, grouped by tag: a ViewPager2 has one page per tag, and each page
 * is a vertical stack of note rows whose height comes from the screen width. Callers must call
 * setTagList first to build the adapter and tabs. After that, bindContentData and addContentData
 * push items into the holder of the page that is currently selected. New rows go in at the top.
 * Once three rows are present, an animator slides the new row down, then fades out the bottom row,
 * removes it and returns it to a one-slot view pool for reuse. Show, click and "more" events are
 * sent through Trackers.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.galleza.lovepiggy.ActivityLauncher
import com.galleza.lovepiggy.AppResources
import com.galleza.lovepiggy.FromEntityRegistry
import com.galleza.lovepiggy.ImageUrlUtils
import com.galleza.lovepiggy.FastClickUtils
import com.galleza.lovepiggy.UserDisplayUtils
import com.galleza.lovepiggy.ScreenUtil
import com.galleza.lovepiggy.UserUtils
import com.galleza.lovepiggy.dp
import com.galleza.lovepiggy.playAnimation
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel.HomeNotesItemData
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel.HomeNotesTagModel
import com.quavatro.cyvozo.business.main.home.ui.HomeNotesActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesMoreClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesShow
import com.quavatro.cyvozo.tracker.Trackers
import kotlinx.android.synthetic.main.item_page_note_list_item.view.*
import kotlinx.android.synthetic.main.item_pager_item_home_note.view.*
import kotlinx.android.synthetic.main.layout_pager_home_notes.view.*

class HomeNotesView : ConstraintLayout {

    // Stays null until setTagList runs, so content calls made before that do nothing because of
    // the safe calls on adapter.
    private var adapter: NotePagerAdapter? = null

    // Height in pixels of one note row, set in every constructor; the pager is sized to show
    // exactly two rows.
    private var rowHeight: Int = 0

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_pager_home_notes, this)
        // Opens HomeNotesActivity and passes the selected page index as "pager_index", so that
        // screen can open on the same tag.
        ivAllNoteEntry.setOnClickListener {
            Trackers.getInstance().sendTrackData(TrackNotesMoreClick())
            val intent = Intent(context, HomeNotesActivity::class.java)
            intent.putExtra("pager_index", noteViewPager.currentItem)
            ActivityLauncher.startActivity(context, intent)
        }
        // The width minus 15dp on each side is scaled by 74/345 with integer division. For
        // example, a width of 1080 px at density 3 gives (1080 - 90) * 74 / 345 = 212, so the
        // pager is 424 px tall.
        rowHeight =
            (ScreenUtil.getScreenWidth(context) - 15.dp * 2) * 74 / 345
        noteViewPager.layoutParams.height = rowHeight * 2
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_pager_home_notes, this)
        ivAllNoteEntry.setOnClickListener {
            Trackers.getInstance().sendTrackData(TrackNotesMoreClick())
            val intent = Intent(context, HomeNotesActivity::class.java)
            intent.putExtra("pager_index", noteViewPager.currentItem)
            ActivityLauncher.startActivity(context, intent)
        }
        rowHeight =
            (ScreenUtil.getScreenWidth(context) - 15.dp * 2) * 74 / 345
        noteViewPager.layoutParams.height = rowHeight * 2
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_pager_home_notes, this)
        ivAllNoteEntry.setOnClickListener {
            Trackers.getInstance().sendTrackData(TrackNotesMoreClick())
            val intent = Intent(context, HomeNotesActivity::class.java)
            intent.putExtra("pager_index", noteViewPager.currentItem)
            ActivityLauncher.startActivity(context, intent)
        }
        rowHeight =
            (ScreenUtil.getScreenWidth(context) - 15.dp * 2) * 74 / 345
        noteViewPager.layoutParams.height = rowHeight * 2
    }

    // Replaces any earlier adapter, which drops its holders and rows. Titles are collected in tag
    // order, so tab i names page i.
    fun setTagList(tags: ArrayList<HomeNotesTagModel>) {
        adapter = NotePagerAdapter(tags)
        noteViewPager.adapter = adapter

        val titles = ArrayList<String>()
        tags.forEach {
            titles.add(it.tag_name)
        }
        noteViewPagerTabs.setupWithViewPager(noteViewPager, titles)
    }

    // Only the holder of the selected page receives items; if that page has not been bound yet,
    // holderAt returns null and the items are dropped. A null or empty list still clears the page
    // and shows its empty view, but no show event is sent.
    fun bindContentData(items: List<HomeNotesItemData>?) {
        IKLog.d("HomeHot/note/bindContentData size=" + items?.size)
        adapter?.holderAt(noteViewPager.currentItem)?.setItems(items)
        if (items.isNullOrEmpty()) {
            return
        }
        trackShow(items)
    }

    // Adds one row on top of the selected page and reports only that item as shown.
    fun addContentData(item: HomeNotesItemData) {
        IKLog.d("HomeHot/note/addContentData name=" + item.content)
        adapter?.holderAt(noteViewPager.currentItem)?.addItem(item)
        trackShow(listOf(item))
    }

    // Builds one Info per item, tagged with the id and name of the page selected at send time and
    // page type "1", and sends them all as a single event.
    private fun trackShow(items: List<HomeNotesItemData>) {
        val adapter = adapter ?: return
        val model = adapter.tags[noteViewPager.currentItem]

        val trackInfos = ArrayList<TrackNotesShow.Info>()
        for (homeNotesItemData in items) {
            trackInfos.add(
                TrackNotesShow.Info(
                    homeNotesItemData.live_id,
                    model.tag_id.toString(),
                    model.tag_name,
                    "1"
                )
            )
        }

        Trackers.getInstance().sendTrackData(TrackNotesShow().apply {
            infos = trackInfos
        })
    }

    // Registered on attach and unregistered on detach, so the pager never holds this callback
    // while the view is off screen.
    private val pageChangeCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onPageChanged(position)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        noteViewPager.registerOnPageChangeCallback(pageChangeCallBack)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        noteViewPager.unregisterOnPageChangeCallback(pageChangeCallBack)
    }

    fun onPageChanged(position: Int) {
    }


    // Creates one page per tag, in list order.
    inner class NotePagerAdapter(val tags: ArrayList<HomeNotesTagModel>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Keeps at most one spare row view. It is shared by every page holder this adapter
         * creates, and the slide-out animation fills it.
         */
        private val viewPool = Pools.SimplePool<View>(1)

        /**
         * Holders are keyed by tag_id, not by position. A holder stays here after it is recycled
         * until another bind for the same tag replaces it. Tags that share an id share one entry,
         * and the last one bound wins.
         */
        private val holders = SparseArray<NotePageViewHolder>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindHolder(holder as NotePageViewHolder, position)

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) =
            attachHolder(holder as NotePageViewHolder)

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) =
            detachHolder(holder as NotePageViewHolder)

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) =
            recycleHolder(holder as NotePageViewHolder)

        fun createHolder(parent: ViewGroup, viewType: Int): NotePageViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_pager_item_home_note, parent, false)
            return NotePageViewHolder(view, viewPool)
        }

        override fun getItemCount(): Int = tags.size

        /**
         * Records the holder before binding, so holderAt can find it once the page is bound.
         */
        fun bindHolder(holder: NotePageViewHolder, position: Int) {
            holders.put(tags[position].tag_id, holder)
            holder.bind(tags[position])
        }

        /**
         * This only returns a page whose holder has been bound, and null before that.
         */
        fun holderAt(position: Int): NotePageViewHolder? = holders[tags[position].tag_id]

        /**
         * Each lifecycle hook first runs the RecyclerView default and then lets the holder pause,
         * resume or recycle the portraits in its rows.
         */
        fun attachHolder(holder: NotePageViewHolder) {
            super.onViewAttachedToWindow(holder)
            holder.attach()
        }

        fun detachHolder(holder: NotePageViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.detach()
        }

        fun recycleHolder(holder: NotePageViewHolder) {
            super.onViewRecycled(holder)
            holder.recycle()
        }

    }

    inner class NotePageViewHolder(view: View, private val viewPool: Pools.SimplePool<View>) :
        RecyclerView.ViewHolder(view) {

        /**
         * Set by bind; read when a row is clicked to fill the tag fields of the click event.
         */
        var tagModel: HomeNotesTagModel? = null
            private set
        /**
         * Flips after each row is added, so rows alternate between orange and pink styles.
         * setItems resets it, so the first row of a fresh list is orange.
         */
        private var isPink = false
        var itemCount = 0

        private var animator: ValueAnimator? = null

        /**
         * Each bind creates a new 600 ms animator from 0 to rowHeight. On each frame the head
         * row's topMargin runs from -rowHeight to 0, sliding it in from above, while the third row
         * fades out. For example, with rowHeight 212 and value 106, the margin is -106 and the
         * alpha is 0.5. At the end value, the third row is removed and released to the pool.
         */
        fun bind(model: HomeNotesTagModel) {
            tagModel = model
            animator = ValueAnimator.ofInt(0, rowHeight).apply {
                duration = 600
                addUpdateListener {
                    if (itemView.noteItemContainer.childCount < 3) return@addUpdateListener
                    val headView = itemView.noteItemContainer.getChildAt(0)
                    val bottomView = itemView.noteItemContainer.getChildAt(2)
                    val distance = it.animatedValue as Int
                    (headView.layoutParams as LinearLayout.LayoutParams).topMargin =
                        distance - rowHeight
                    bottomView.alpha = 1 - distance * 1.0f / rowHeight
                    headView.requestLayout()
                    if (distance == rowHeight) {
                        itemView.noteItemContainer.removeView(bottomView)
                        viewPool.release(bottomView)
                    }
                }
            }
        }

        /**
         * Removed views are not returned to the pool. Each item is inserted at index 0, so the
         * last item in the list ends up on top. With four items, the third starts the animator and
         * the fourth ends it first, which drops the bottom row and reuses its view. The page then
         * settles at two rows.
         */
        fun setItems(items: List<HomeNotesItemData>?) {
            itemView.noteItemContainer.removeAllViews()
            if (items.isNullOrEmpty()) {
                itemView.noteItemEmptyView.visibility = View.VISIBLE
                return
            }
            itemCount = 0
            isPink = false
            itemView.noteItemEmptyView.visibility = View.GONE
            items.forEach {
                addItemView(it)
            }
        }

        /**
         * Unlike setItems, this keeps the existing rows and the colour sequence.
         */
        fun addItem(item: HomeNotesItemData) {
            itemView.noteItemEmptyView.visibility = View.GONE
            addItemView(item)
        }

        /**
         * A pooled view has alpha reset to 1, because the fade left it at 0; otherwise a fresh row
         * is inflated. Any leftover parent is detached before the view is added again.
         */
        private fun addItemView(item: HomeNotesItemData) {
            val noteItemView: View? =
                viewPool.acquire()?.apply { alpha = 1f } ?: ViewGroup.inflate(
                    context, R.layout.item_page_note_list_item, null
                )
            if (noteItemView?.parent != null) {
                (noteItemView.parent as ViewGroup).removeView(noteItemView)
            }
            if (noteItemView == null) return
            bindItemView(item, noteItemView)
            isPink = !isPink
            val lp = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                rowHeight
            )
            // Ending a running slide jumps it to its final value, which removes the old bottom
            // row, so the count below is taken with the page back at two rows.
            if (animator?.isRunning == true) animator?.end()
            // Only when two rows are already shown does the new row start one row height above
            // view, hidden, before the animator slides it in. With fewer rows it appears at once.
            lp.topMargin = if (itemView.noteItemContainer.childCount != 2) 0 else rowHeight * -1
            itemView.noteItemContainer.addView(noteItemView, 0, lp)
            if (itemView.noteItemContainer.childCount > 2) {
                animator?.start()
            }
        }

        /**
         * Every field and listener is set on each call, because pooled views carry state from an
         * earlier note. The label stays hidden unless tag_name is non-empty.
         */
        fun bindItemView(item: HomeNotesItemData, view: View) {
            val labelView = view.findViewById<TextView>(R.id.noteLabel)
            labelView.visibility = View.GONE
            if (!TextUtils.isEmpty(item.tag_name)) {
                labelView.visibility = View.VISIBLE
                labelView.text = item.tag_name
            }

            if (isPink) {
                view.containerLayout.setBackgroundResource(R.drawable.home_hot_note_pink_bg)
                view.noteContent.setTextColor(AppResources.get().getColor(R.color.black_33))
                labelView.setBackgroundResource(R.drawable.home_note_label_pink_bg)
                view.tvNoteRoomEntry.setTextColor(context.resources.getColor(R.color.inke_color_1))
                view.tvNoteRoomEntry.setBackgroundResource(R.drawable.home_note_room_entry)
                view.roomAudience.setTextColor(context.resources.getColor(R.color.inke_color_1))
                // The live icon animates only when audience_num is above zero.
                view.liveIcon.playAnimation(R.drawable.anim_live_pink, item.audience_num > 0)
            } else {
                view.containerLayout.setBackgroundResource(R.drawable.home_hot_note_orange_bg)
                view.noteContent.setTextColor(AppResources.get().getColor(R.color.black_33))
                labelView.setBackgroundResource(R.drawable.home_note_label_orange_bg)
                view.tvNoteRoomEntry.setTextColor(context.resources.getColor(R.color.orange_FF9900))
                view.tvNoteRoomEntry.setBackgroundResource(R.drawable.home_note_room_entry)
                view.roomAudience.setTextColor(context.resources.getColor(R.color.orange_FF9900))
                view.liveIcon.playAnimation(R.drawable.anim_live_orange, item.audience_num > 0)
            }
            view.userHead.setPortrait(
                ImageUrlUtils.toPortraitUrl(item.sender_head),
                item.sender_frame,
                item.sender_frame_dy,
                item.headFramePluginUrl
            )
            view.noteContent.text = item.content
            view.roomAudience.text = UserDisplayUtils.formatCount(item.audience_num, 1)
            view.userHead.setOnClickListener {
                DMGT.startUserHome(context, item.sender_id)
            }
            view.containerLayout.setOnClickListener {
                // FastClickUtils filters repeated taps before the app enters the room and sends
                // the click event, which uses the page's tag.
                if (!FastClickUtils.isFastClick(it)) {
                    DMGT.gotoRoom(context, item.live_id, FromEntityRegistry.findEntity("home_notes_list"))
                    Trackers.getInstance().sendTrackData(TrackNotesClick().apply {
                        live_id = item.live_id
                        page_type = "1"
                        tag_id = tagModel?.tag_id?.toString().orEmpty()
                        tag_name = tagModel?.tag_name
                    })
                }
            }
        }

        /**
         * Rows with no userHead are skipped by the null-safe call; the same loop shape is used to
         * pause and recycle.
         */
        fun attach() {
            for (i in 0 until itemView.noteItemContainer.childCount) {
                itemView.noteItemContainer.getChildAt(i).userHead?.resume()
            }
        }

        fun detach() {
            for (i in 0 until itemView.noteItemContainer.childCount) {
                itemView.noteItemContainer.getChildAt(i).userHead?.pause()
            }
        }

        fun recycle() {
            for (i in 0 until itemView.noteItemContainer.childCount) {
                itemView.noteItemContainer.getChildAt(i).userHead?.recycle()
            }
        }
    }

}
