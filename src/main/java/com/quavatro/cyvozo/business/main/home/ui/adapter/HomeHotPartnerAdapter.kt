/*
 * Lists recommended partners, each showing a portrait, a nature tag and a nickname over an
 * animated SVGA head background. Two SVGA backgrounds are parsed asynchronously when the adapter
 * is built. Rows alternate between them by position, with a matching red or purple tag and
 * head-layer drawable. The animation starts on bind and attach, and stops on detach. Recycling
 * stops the animation and clears it.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.AppContextHolder
import com.galleza.lovepiggy.DraweeImageLoader
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

class HomeHotPartnerAdapter : BaseNewRecyclerAdapter<HomeRecommendPartnerModel>() {

    /**
     * Both stay null until parsing completes, or for good if it fails. Rows bound before then get
     * a null video item.
     */
    private var redVideo: SVGAVideoEntity? = null
    private var purpleVideo: SVGAVideoEntity? = null

    /**
     * Parsing uses the application context, so the parser does not hold the hosting screen.
     */
    private val svgaParser = SVGAParser(AppContextHolder.getAppContext())

    init {
        setItemLayout(R.layout.item_home_hot_recommend_anchor)
        svgaParser.parse("home_hot/recommend_partner_purple_bg.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                purpleVideo = videoItem
                val data = getItems()
                // Rows may already be bound with a null background when parsing finishes.
                // Rebinding every row picks up the new video, and an empty list skips the redraw.
                if (data != null && !data.isEmpty()) {
                    notifyDataSetChanged()
                }
            }

            // A failed parse leaves purpleVideo null, so odd rows keep no animated background.
            override fun onError() {

            }

        })
        svgaParser.parse("home_hot/recommend_partner_red_bg.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                redVideo = videoItem
                val data = getItems()
                if (data != null && !data.isEmpty()) {
                    notifyDataSetChanged()
                }
            }

            override fun onError() {

            }
        })
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachHolder(holder as BaseRecyclerViewHolder<HomeRecommendPartnerModel>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as BaseRecyclerViewHolder<HomeRecommendPartnerModel>)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<HomeRecommendPartnerModel> {
        return ViewHolder(view)
    }

    fun attachHolder(holder: BaseRecyclerViewHolder<HomeRecommendPartnerModel>) {
        // The base attach runs first. The SVGA animation then resumes whenever the row comes back
        // on screen.
        super.onViewAttachedToWindow(holder)
        if (holder is ViewHolder) {
            IKLog.d("testtest", "innner onViewAttachedToWindow")
        }
        (holder as? ViewHolder)?.apply {
            this.startSvga()
        }
    }

    fun detachHolder(holder: BaseRecyclerViewHolder<HomeRecommendPartnerModel>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ViewHolder) {
            IKLog.d("testtest", "innner onViewDetachedFromWindow")
        }
        (holder as? ViewHolder)?.apply {
            this.stopSvga()
        }
    }

    inner class ViewHolder(view: View) : BaseRecyclerViewHolder<HomeRecommendPartnerModel>(view) {

        override fun bind(position: Int, item: HomeRecommendPartnerModel?) {
            super.bind(position, item)
            item?.apply {
                DraweeImageLoader.load(itemView.findViewById<SafetySimpleDraweeView>(R.id.sdvHead), this.user.portrait, ImageRequest.CacheChoice.DEFAULT)
                // Even positions get the red set and odd positions the purple set. For example,
                // rows 0, 1 and 2 show red, purple and red.
                val currentPosition = currentPosition()
                if (currentPosition % 2 == 0) {
                    itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg).setVideoItem(redVideo)
                    itemView.findViewById<TextView>(R.id.tvTag).setBackgroundResource(R.drawable.bg_home_recommend_anchor_tag_red)
                    itemView.findViewById<View>(R.id.vHeadLayer).setBackgroundResource(R.drawable.home_recommend_anchor_head_red)
                } else {
                    itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg).setVideoItem(purpleVideo)
                    itemView.findViewById<TextView>(R.id.tvTag).setBackgroundResource(R.drawable.bg_home_recommned_anchor_tag_purple)
                    itemView.findViewById<View>(R.id.vHeadLayer).setBackgroundResource(R.drawable.home_recommend_anchor_head_purple)
                }
                // The animation starts on every bind, so a rebind after a parse completes plays
                // the new video at once.
                itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg).startAnimation()
                itemView.findViewById<TextView>(R.id.tvTag).apply {
                    text = nature_name
                }
                itemView.findViewById<TextView>(R.id.tvName).apply {
                    text = user.unicodeNick
                }

            }
        }

        override fun onRecycle() {
            super.onRecycle()
            // Stopping before clear leaves no animation running on a view that is about to show
            // another partner.
            itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg).stopAnimation()
            itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg).clear()
        }

        fun startSvga() {
            // The safe call does nothing if the row's layout has no svgaHeadBg view.
            itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg)?.startAnimation()
        }

        fun stopSvga() {
            itemView.findViewById<SVGAImageView>(R.id.svgaHeadBg)?.stopAnimation()
        }
    }

    companion object

}
