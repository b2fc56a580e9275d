/*
 * Shows a dimmed full-screen overlay that steps the audience through numbered guide images in a
 * voice room. A caller starts it with updateGuide(mode, index). Each image tap raises guideIndex
 * by one and calls updateGuide again with the mode read from RoomManager. At step 5 or 8 the tap
 * goes through the skip button, which sets the overlay GONE. updateGuide clears and rebuilds the
 * image's constraints per step, using baseTopMargin from init for steps 1 and 2.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.DpConverter
import com.galleza.lovepiggy.ScreenHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.manager.RoomManager

/**
 * 语音房（非事务）观众端新手引导
 */
class AudioNewcomerGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Current step, 0 until updateGuide runs; image taps read it to choose between advancing and
     * closing, and updateGuide overwrites it with the index it is given.
     */
    private var guideIndex: Int = 0
    private var baseTopMargin: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_newcomer_guide, this)

        // With an Activity context the top offset comes from that Activity, otherwise from
        // DpConverter.dpToPx(20). The skip button and the step 1 (mode 2) and step 2 images are
        // placed relative to it.
        baseTopMargin = if (context is Activity) {
            ScreenHelper.getScreenWidth(context)
        } else {
            DpConverter.dpToPx(20)
        }

        setupViews(context)
    }

    private fun setupViews(context: Context) {
        // 背景
        setBackgroundColor(ContextCompat.getColor(context, R.color.inke_color_black_tran_70))

        val btnSkipView = findViewById<TextView>(R.id.btnSkipView)
        (btnSkipView?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = baseTopMargin
        btnSkipView?.setOnClickListener {
            visibility = View.GONE
        }
        // Android marks a view clickable even when given a null listener, so taps on the dimmed
        // background are consumed here instead of reaching views beneath the overlay.
        setOnClickListener(null)

        findViewById<ImageView>(R.id.imgGuideView)?.setOnClickListener {
            // 5,8 为最后一步引导
            if (guideIndex == 5 || guideIndex == 8) {
                findViewById<TextView>(R.id.btnSkipView)?.performClick()
            } else {
                // The mode is read again on every tap; with no current live it falls back to 0,
                // and updateGuide then hides the overlay.
                val mode = RoomManager.ins().currentLive?.mode ?: 0
                // Starting at 1, taps give 2, 3, 4, then 5, whose tap closes; starting at 6, taps
                // give 7, then 8, whose tap closes.
                guideIndex++
                updateGuide(mode, guideIndex)
            }
        }
    }

    /**
     * mode 1 传统音乐房， 2 交友游戏房
     */
    fun updateGuide(mode: Int, index: Int) {
        if (mode != 1 && mode != 2) {
            visibility = View.GONE
            return
        }
        guideIndex = index

        // For steps 6 to 8 the skip button is hidden, so only the image tap at step 8 closes the
        // overlay from here.
        val btnSkipView = findViewById<TextView>(R.id.btnSkipView)
        // 前5步显示跳过按钮
        btnSkipView.visibility = if (index <= 5) View.VISIBLE else View.GONE

        val imgGuideView = findViewById<ImageView>(R.id.imgGuideView)
        // If the image or its ConstraintLayout params are missing, the method stops here, after
        // the skip button's visibility is already set.
        val layoutParams = imgGuideView?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // The same params object is reused across steps, so anchors left from an earlier step,
        // such as topToTop from step 2, would otherwise combine with step 3's bottomToBottom.
        run {
            // 重置边距与约束
            layoutParams.topMargin = 0
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.topToTop = ConstraintSet.UNSET
            layoutParams.leftToLeft = ConstraintSet.UNSET
            layoutParams.rightToRight = ConstraintSet.UNSET
            layoutParams.bottomToBottom = ConstraintSet.UNSET
        }

        // Steps 3 to 8 use fixed parent-edge anchors for both modes; an index outside 1 to 8
        // matches no branch and keeps the previous drawable with every anchor cleared.
        when (index) {
            1 -> {
                if (mode == 1) {// 传统音乐房 topToTop
                    layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                    layoutParams.topToTop = ConstraintSet.PARENT_ID
                    layoutParams.topMargin = DpConverter.dpToPx(10)
                    imgGuideView.setImageResource(R.drawable.image_guide_classic_first)
                } else { // 交友游戏房 topToTop
                    layoutParams.rightToRight = ConstraintSet.PARENT_ID
                    layoutParams.topToTop = ConstraintSet.PARENT_ID
                    // Mode 2 raises the first image above baseTopMargin by DpConverter.dpToPx(20)
                    // plus DpConverter.dpToPx(10).
                    layoutParams.topMargin = baseTopMargin - DpConverter.dpToPx(20) - DpConverter.dpToPx(10)
                    layoutParams.rightMargin = DpConverter.dpToPx(65)
                    imgGuideView.setImageResource(R.drawable.image_guide_friend_first)
                }
            }
            2 -> {
                layoutParams.rightToRight = ConstraintSet.PARENT_ID
                layoutParams.topToTop = ConstraintSet.PARENT_ID
                if (mode == 1) { // 传统音乐房 topToTop
                    // Example with a non-Activity context: baseTopMargin is dpToPx(20), so the
                    // image top sits dpToPx(20) + dpToPx(261) below the parent top.
                    layoutParams.topMargin = baseTopMargin + DpConverter.dpToPx(261)
                    imgGuideView.setImageResource(R.drawable.image_guide_classic_second)
                } else { // 交友游戏房 topToTop
                    // The added left anchor constrains the image on both sides, unlike mode 1,
                    // which keeps only the right anchor.
                    layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                    layoutParams.rightToRight = ConstraintSet.PARENT_ID
                    layoutParams.leftMargin = DpConverter.dpToPx(66)
                    layoutParams.topMargin = baseTopMargin + DpConverter.dpToPx(150)
                    imgGuideView.setImageResource(R.drawable.image_guide_friend_second)
                }
            }
            3 -> {
                layoutParams.rightToRight = ConstraintSet.PARENT_ID
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                imgGuideView.setImageResource(R.drawable.image_guide_third)
            }
            4 -> {
                layoutParams.rightToRight = ConstraintSet.PARENT_ID
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                imgGuideView.setImageResource(R.drawable.image_guide_fourth)
            }
            5 -> {
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                imgGuideView.setImageResource(R.drawable.image_guide_fifth)
            }
            6 -> {
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                layoutParams.bottomMargin = DpConverter.dpToPx(270)
                imgGuideView.setImageResource(R.drawable.image_guide_sixth)
            }
            7 -> {
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                layoutParams.bottomMargin = DpConverter.dpToPx(210)
                imgGuideView.setImageResource(R.drawable.image_guide_seventh)
            }
            8 -> {
                layoutParams.rightToRight = ConstraintSet.PARENT_ID
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                layoutParams.rightMargin = DpConverter.dpToPx(4)
                imgGuideView.setImageResource(R.drawable.image_guide_eight)
            }
        }

        // Reassigning through setLayoutParams requests a new layout; changing fields on the
        // existing object alone would not reposition the image.
        imgGuideView.layoutParams = layoutParams
    }
}
