/*
 * Shows a bottom sheet with a paged gift wall so the user can pick one gift for a wish. showDialog
 * passes the preselected gift ID in the arguments and keeps onSelect on the instance. When the
 * view is created, initGiftWall builds the wall configuration from the current live room.
 * observeData then subscribes to the view model's gift list and asks it to load gifts with that
 * same configuration, so the builder must exist first. The chosen gift is kept in selectedGift,
 * which is set both when the list arrives and when the user taps a tile, and the submit button
 * hands it to onSelect before closing.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.galleza.lovepiggy.IndicatorVisibilityListener
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.wish.viewmodel.WishSelectGiftViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.logger.IKLog

/**
 * @Description: 选择礼物的Dialog.
 */
class GiftWishSelectGiftDialog : BottomBaseDialog() {
    /**
     * Receives whatever selectedGift holds at submit time, which can be null.
     */
    var onSelect: ((GiftModel?) -> Unit)? = null
    /**
     * Created on first use and scoped to this fragment instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(WishSelectGiftViewModel::class.java)
    }
    private var selectedGift: GiftModel? = null
    /**
     * Kept so that observeData can read the title, creator ID and live ID from it; if it were
     * still null, the load would get empty strings and 0.
     */
    private var builder: GiftWallDelegate.Builder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_gift_wish_select_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubmit()
        observeData()
    }

    /** 初始化提交以及取消逻辑. */
    private fun initSubmit() {
        // Runs before the listeners and before observeData, so builder is already set when
        // loadGifts reads it.
        initGiftWall()
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            IKLog.d("giftWishSelectGiftDialog.selectGiftClick", "currentSelectGift $selectedGift")
            // The button is disabled whenever selectedGift is null, so a tap normally delivers a
            // gift.
            onSelect?.invoke(selectedGift)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }
    }

    /** 监听数据变更. */
    private fun observeData() {
        // Falls back to 0 when no arguments were given.
        val giftId = arguments?.getInt(CURRENT_SELECTED_GIFT_ID) ?: 0
        // On every list emission the wall is refilled and the preselected ID is selected again.
        // The wall's own selected model then becomes selectedGift, and submit is enabled only when
        // that model exists.
        viewModel.giftList.observe(viewLifecycleOwner, {
            requireView().findViewById<GiftWallSliderContainerView>(R.id.giftWallSliderContainerView)
                ?.showGifts(it?.toMutableList())
            requireView().findViewById<GiftWallSliderContainerView>(R.id.giftWallSliderContainerView)
                ?.selectById(giftId)
            selectedGift =
                requireView().findViewById<GiftWallSliderContainerView>(R.id.giftWallSliderContainerView).mSelectedModel
            requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled = selectedGift != null
        })

        viewModel.loadGifts(
            builder?.selectTitle ?: "",
            builder?.creatorId ?: 0,
            builder?.liveId ?: "",
        )
    }

    private fun initGiftWall() {
        // The creator ID and live ID come from the room currently held by RoomManager.
        val liveModel = RoomManager.ins().getCurrentLive()
        builder = GiftWallDelegate.Builder(context)
            .setColumns(2)
            .setRows(4)
            .setIndicator(R.drawable.indicator_wish_giftwall)
            .setIndicatorColor(R.color.white)
            .selectTitle("")
            .setCreatorId(liveModel.creator.id)
            .setLiveId(liveModel.id)
            .setTextColor(R.color.white)
            .setShowTitle(true)
            .setShowIndicator(true)
        val apply = builder
        // four rows of tiles: the pager is made four rows high before setUp takes its height
        requireView().findViewById<ViewPager>(R.id.giftWallSliderViewPager).layoutParams.height =
            resources.getDimensionPixelSize(R.dimen.gift_wish_select_pager_height)
        requireView().findViewById<GiftWallSliderContainerView>(R.id.giftWallSliderContainerView)
            .setUp(apply, object : IndicatorVisibilityListener {
                // A null model is ignored. Otherwise the container updates the model's selection,
                // and the model's isSelected flag afterwards decides both selectedGift and whether
                // submit is enabled.
                override fun onGiftSelected(model: GiftModel?, manual: Boolean) {
                    model?.apply {
                        requireView().findViewById<GiftWallSliderContainerView>(R.id.giftWallSliderContainerView)
                            ?.setSelected(this, manual)
                        selectedGift = if (isSelected) {
                            this
                        } else {
                            null
                        }
                        requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled =
                            isSelected
                    }
                }

                // Page changes need no handling in this dialog.
                override fun onPositionChanged(page: Int, pageSize: Int) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val CURRENT_SELECTED_GIFT_ID = "CURRENT_SELECTED_GIFT_ID"

        fun showDialog(
            fragmentManager: FragmentManager,
            selectedGiftId: Int,
            onSelect: (GiftModel?) -> Unit
        ) {
            // Same order as in the range dialog: the arguments and callback are in place before
            // show.
            GiftWishSelectGiftDialog().apply {
                arguments = bundleOf(
                    CURRENT_SELECTED_GIFT_ID to selectedGiftId
                )
                this.onSelect = onSelect
                show(fragmentManager, "")
            }
        }
    }
}
