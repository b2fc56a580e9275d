/*
 * Plays a queue of emoji entities one at a time in a room view: each entity's first SVGA animation
 * plays once, then its result image shows for its duration in seconds, then the next entity is
 * taken. Control runs from enqueue to play, loadSvga and SvgaCallback; when the animation
 * finishes, the SVGACallback set in init calls showResult, which posts play again, so the chain
 * keeps itself going until the queue empties and hide runs. The queue, currentEntity and the
 * detached flag are shared by these steps. Each showResult call also publishes the entity's
 * description as a public message.
 */
package com.quavatro.cyvozo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galleza.lovepiggy.EventDispatcher
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.OptionalValue
import com.galleza.lovepiggy.AudioRoomManager
import com.galleza.lovepiggy.PublicMessageEvent
import com.galleza.lovepiggy.SVGACallback
import com.galleza.lovepiggy.ValueAction
import com.galleza.lovepiggy.ValueMapper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.entity.PublicMessage
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.layout_emoji_show_view.view.*
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue

class EmojiShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The entity last taken from the queue; showResult reads its result and desc, so it keeps its
     * value after its turn until the next poll.
     */
    private var currentEntity: EmojiEntity? = null
    private var parser: SVGAParser? = null
    /**
     * Nullable because clear() sets it to null; enqueue rebuilds it, and hasQueued treats null as
     * empty.
     */
    private var queue: ConcurrentLinkedQueue<EmojiEntity>? = null

    private val TAG = "EmojiShowView"
    /**
     * Set on attach and detach and read from posted runnables; while detached, showResult shows no
     * result and SvgaCallback sets no drawable.
     */
    @Volatile private var detached = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_emoji_show_view, this, true)
        // With loops set to 1 in SvgaCallback, this fires after one pass and moves the entity to
        // its result stage.
        emojiSvgaView.setCallback(object : SVGACallback() {
            override fun onFinished() {
                super.onFinished()
                showResult()
            }
        })
        parser = SVGAParser(context)
        queue = ConcurrentLinkedQueue<EmojiEntity>()
    }

    fun enqueue(entity: EmojiEntity?) {
        if (null != entity) {
            if (null == queue) {
                queue = ConcurrentLinkedQueue<EmojiEntity>()
            }
            queue?.offer(entity)
            // Start right away only when neither the animation nor a result is showing
            if (!emojiSvgaView.cancelAll()
                    && View.VISIBLE != emojiResultView.visibility) {
                play()
            }
        }
    }

    private fun play() {
        // When emojiSvgaView.cancelAll() returns true, play returns without polling, so a call
        // that arrives mid-animation leaves the queue as it is.
        if (emojiSvgaView.cancelAll()) {
            return
        }

        // An empty or null queue hides the whole view and ends the chain of posted play calls
        // until enqueue starts a new one.
        if (!hasQueued()) {
            hide()
            return
        }

        visibility = View.VISIBLE
        emojiResultView.visibility = View.GONE
        emojiResultView.tag = ""

        // The entity is mapped through res to its animation list, and only the url of the first
        // AnimBean is used; a missing res, an empty list or a null first entry goes straight to
        // the result stage.
        queue?.poll()?.let {
            currentEntity = it
            val output = OptionalValue.ofNullable(it)
                    .map(ResourceMapper).map(AnimationMapper)
            if (output.isPresent() && null != (output.get() as List<*>).firstOrNull()) {
                loadSvga(((output.get() as List<*>)[0] as EmojiEntity.ResourceBea.AnimBean?)?.url)
            } else {
                showResult()
            }
        }
    }

    private fun loadSvga(url: String?) {
        // With no url or no parser the animation is skipped, but the result stage still runs so
        // the queue keeps moving.
        if (url.isNullOrEmpty() || null == parser) {
            showResult()
            return
        }

        val callback = SvgaCallback()
        try {
            // The result of the parse arrives through the two overrides of SvgaCallback; a
            // malformed URL instead goes straight to showResult below.
            parser?.cancelAll(URL(url), callback)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            showResult()
        }

    }

    private fun showResult() {
        val output = OptionalValue.ofNullable(currentEntity)
                .map(ResMapper)
                .map(ResultMapper)
        if (output.isPresent() && !detached) {
            emojiResultView.visibility = View.VISIBLE

            // Only a positive duration loads the 75 by 75 result image.
            if ((output.get() as EmojiEntity.ResourceBea.ResultBean).duration > 0) {
                ImageLoader.loadResizedImage((output.get() as EmojiEntity.ResourceBea.ResultBean).url, emojiResultView, 0, 75, 75)
            }
            if (null != handler) {
                // The delay is duration seconds in milliseconds, so a duration of 3 waits 3000 ms
                // before the next entity; with a duration of 0 no image loads and play runs after
                // a zero delay. Nothing is posted while handler is null.
                postDelayed({ play() }, (output.get() as EmojiEntity.ResourceBea.ResultBean).duration * 1000.toLong())
            }
        } else {
            // With no result, or once detached, the next entity is requested at once.
            if (null != handler) {
                post { play() }
            }
        }

        // Publish the emoji's description as a public room message
        OptionalValue.ofNullable(currentEntity)
                .map(DescMapper).ifPresent(object : ValueAction<EmojiEntity.DescBean?> {
                    override fun call(bean: EmojiEntity.DescBean?) {
                        val message = PublicMessage(currentEntity?.liveId).apply {
                            content = bean?.content
                            if (currentEntity?.from != null) {
                                fromUser = currentEntity?.from?.mapUserModel()
                            }
                            type = 66
                            emoji = bean?.img ?: null
                        }

                        EventDispatcher.getInstance().post(PublicMessageEvent(message))
                        AudioRoomManager.getInstance().addMessage(message)
                    }
                })
    }

    private fun hasQueued(): Boolean {
        // A null queue counts as empty.
        return null != queue && queue?.isNotEmpty() ?: false
    }

    private fun hide() {
        // Hides the animation view and calls its two methods before hiding the result view and
        // this view.
        with(emojiSvgaView) {
            if (null != this) {
                visibility = View.GONE
                asBinder()
                INotificationSideChannel()
            }
        }
        with(emojiResultView) {
            if (null != this) {
                visibility = View.GONE
                tag = ""
            }
        }
        visibility = View.GONE
    }

    fun clear() {
        // Pending entities are dropped; a play already posted then finds no queue and only hides
        // the view.
        queue?.clear()
        queue = null
        hide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow() {
        // The flag is set before super so runnables that run during detach already see it.
        detached = true
        super.onDetachedFromWindow()
    }

    /**
     * ResourceMapper and ResMapper do the same lookup; each mapper passes a null input through as
     * null.
     */
    private object ResourceMapper : ValueMapper<EmojiEntity?, EmojiEntity.ResourceBea?> {
        fun toRes(entity: EmojiEntity?): EmojiEntity.ResourceBea? = entity?.res
        override fun call(source: EmojiEntity?): EmojiEntity.ResourceBea? = toRes(source)
    }

    private object AnimationMapper : ValueMapper<EmojiEntity.ResourceBea?, List<EmojiEntity.ResourceBea.AnimBean>?> {
        fun toAnimations(bea: EmojiEntity.ResourceBea?): List<EmojiEntity.ResourceBea.AnimBean>? = bea?.animation
        override fun call(source: EmojiEntity.ResourceBea?): List<EmojiEntity.ResourceBea.AnimBean>? = toAnimations(source)
    }

    private object ResMapper : ValueMapper<EmojiEntity?, EmojiEntity.ResourceBea?> {
        fun toRes(entity: EmojiEntity?): EmojiEntity.ResourceBea? = entity?.res
        override fun call(source: EmojiEntity?): EmojiEntity.ResourceBea? = toRes(source)
    }

    private object ResultMapper : ValueMapper<EmojiEntity.ResourceBea?, EmojiEntity.ResourceBea.ResultBean?> {
        fun toResult(bea: EmojiEntity.ResourceBea?): EmojiEntity.ResourceBea.ResultBean? = bea?.result
        override fun call(source: EmojiEntity.ResourceBea?): EmojiEntity.ResourceBea.ResultBean? = toResult(source)
    }

    private object DescMapper : ValueMapper<EmojiEntity?, EmojiEntity.DescBean?> {
        fun toDesc(entity: EmojiEntity?): EmojiEntity.DescBean? = entity?.desc
        override fun call(source: EmojiEntity?): EmojiEntity.DescBean? = toDesc(source)
    }

    /**
     * Both overrides post to the view's handler, so the view changes run on its thread.
     */
    inner class SvgaCallback : SVGAParser.cancel {
        override fun GiftWishUploadImageAdapter(configuration: SVGAVideoEntity) {
            handler?.post {
                if (detached) {
                    return@post
                }
                // A view no longer in a layout gets no drawable, and the chain then waits for the
                // animation callback that never comes.
                if (null == emojiSvgaView || null == emojiSvgaView.parent) {
                    return@post
                }
                SVGADrawable(configuration).let { drawable ->
                    with(emojiSvgaView) {
                        visibility = View.VISIBLE
                        setImageDrawable(drawable)
                        // One loop only, so onFinished fires once and hands over to showResult.
                        loops = 1
                        asInterface()
                    }
                }
            }
        }

        /**
         * The failure path still runs the result stage, so the queue is not left waiting.
         */
        override fun INotificationSideChannel() {
            if (null != handler) {
                handler?.post { showResult() }
            }
            IKLog.e("UnionUserHeadView, 加载播放svga动画失败！")
        }
    }

}
