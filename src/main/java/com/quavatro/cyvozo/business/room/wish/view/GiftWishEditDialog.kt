/*
 * Runs a bottom-sheet editor for the current room's gift wish, where the user picks a gift, a
 * count option, a receive range, a reward text and reward images, then submits, publishes or ends
 * the wish. Each choice is written into LiveData on GiftWishEditViewModel, and the observers in
 * setupSubscribes redraw the matching row and call checkComplete. Loading starts at the end of
 * setupSubscribes, after every observer exists, and applyDetail copies the loaded model into those
 * same LiveData fields. Image uploads run through SkillUploadImageViewModel, and image edits made
 * in the preview screen come back as bus events, which are handled only between onStart and
 * onDismiss.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.AlbumImageDeleteEvent
import com.galleza.lovepiggy.AlbumImageUpdateEvent
import com.galleza.lovepiggy.ConfirmDialogHelper
import com.galleza.lovepiggy.DisplayUtil
import com.galleza.lovepiggy.GiftWishTracker
import com.galleza.lovepiggy.ResourceUtil
import com.galleza.lovepiggy.ToastUtil
import com.galleza.lovepiggy.EventBusWrapper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditViewModel
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel
import kotlinx.android.synthetic.main.dialog_gift_wish_edit.*
import unnamed.GiftWishUploadImageAdapter

class GiftWishEditDialog : BottomBaseDialog(), TextWatcher {

    /**
     * Pixel gap set on both the left and right of every image item, so two neighbouring images end
     * up 6dp apart.
     */
    private val itemSpace = DisplayUtil.dpToPx(3)
    private var adapter: GiftWishUploadImageAdapter? = null
    /**
     * Created lazily and scoped to this dialog, so its upload status and uploaded URL belong to
     * this fragment's view model store.
     */
    private val uploadImageViewModel by lazy {
        ViewModelProvider(this).get(SkillUploadImageViewModel::class.java)
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(GiftWishEditViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun showDialog(manager: FragmentManager) {
            // Uses an empty tag and builds a new instance on every call, so nothing here stops two
            // of these dialogs from being open at once.
            GiftWishEditDialog().show(manager, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_gift_wish_edit, container, false)
    }

    /**
     * initView runs before setupSubscribes because the observers touch the adapter and views that
     * initView sets up, and setupSubscribes ends by requesting the data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupSubscribes()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again, for example on return from the album preview activity, and the
        // guard keeps the dialog from being registered twice.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Unregistering happens on dismissal rather than on stop, so update and delete events
        // posted while the preview activity covers the dialog are still received.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this)
        }
    }

    private fun initView() {
        tvEdit.setOnClickListener {
            showAgainTip()
            GiftWishTracker.trackEditClick()
        }
        ivTips.setOnClickListener {
            context?.let { GiftWishExplainDialog(it).show() }
        }
        clGiftSelect.setOnClickListener {
            // Passes the current gift id, which is the second element of the triple, or 0 when no
            // gift is set. A null result clears the selection; otherwise name, id and gold are
            // stored as one triple.
            GiftWishSelectGiftDialog.showDialog(childFragmentManager, viewModel.giftWishInfo.value?.second ?: 0) {
                viewModel.giftWishInfo.value = if (it == null) { null } else {
                    Triple(it.name, it.id, it.gold)
                }
            }
        }
        clGiftNumSelect.setOnClickListener {
            GiftWishGiftNumDialog.show(childFragmentManager, viewModel.selectedGift.value, viewModel.giftOptions) {
                viewModel.selectedGift.value = it
            }
        }
        clReceiveRange.setOnClickListener {
            // An unset range is passed as an empty list, so the range dialog always receives a
            // list.
            GiftWishReceiveRangeDialog.showDialog(childFragmentManager, viewModel.selectedNums.value ?: emptyList()) {
                viewModel.selectedNums.value = it
            }
        }

        // A tap anywhere on the reward row is forwarded to the reward text field.
        clRewardMode.setOnClickListener {
            etReward.performClick()
        }

        // This listener consumes taps on the overlay. The overlay is visible whenever
        // isSubmitEnabled is false, so those taps do not reach the controls beneath it.
        vStatus.setOnClickListener {
            //Empty
        }

        etReward.addTextChangedListener(this)
        // Caps the text at 15 characters. The second filter drops an insertion only when the whole
        // inserted source equals a single newline; returning null keeps any other input as typed.
        etReward.filters = arrayOf(
            InputFilter.LengthFilter(15),
                InputFilter { source, _, _, _, _, _ -> if (source == "\n") "" else null }
        )
        rvImage.layoutManager = SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvImage.isNestedScrollingEnabled = false
        rvImage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(itemSpace, 0, itemSpace, 0)
            }
        })

        adapter = GiftWishUploadImageAdapter(
                this::onAlbumPreview,
                this::onAlbumAdd, 3)
        rvImage.adapter = adapter

        // When the adapter is null, addItemVisible is null, so neither branch runs and the tap
        // does nothing.
        clImageUpload.setOnClickListener {
            if (adapter?.addItemVisible == true) {
                onAlbumAdd()
            } else if (adapter?.addItemVisible == false) {
                onAlbumPreview(0)
            }
        }

        tvBtn.setOnClickListener {
            // The action depends on the current state. State 1 only shows a toast, state 4 asks
            // for confirmation first, state 3 publishes to the current room, and any other value,
            // including null, submits the setup.
            when (viewModel.submitState.value) {
                1 -> {
                    ToastUtil.showRes(R.string.gift_wish_edit_checking_tip)
                }
                4 -> {
                    showOverTip()
                    GiftWishTracker.trackOverClick()
                }
                3 -> {
                    viewModel.postGiftWishPublish(RoomManager.ins().roomId)
                    GiftWishTracker.trackPublishClick()
                }
                else -> {
                    viewModel.postGiftWishEditSetup()
                    GiftWishTracker.trackSubmitClick()
                }
            }
        }
        // Both controls start disabled. applyDetail later enables the button, and the submitState
        // observer sets the field from isSubmitEnabled.
        etReward.isEnabled = false
        tvBtn.isEnabled = false
    }

    private fun setupSubscribes() {
        viewModel.giftWishInfo.observe(viewLifecycleOwner) {
            tvGiftSelect.visibility = if (it == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The text is formatted even when the value is null, but the row is hidden in that
            // case.
            tvGiftSelect.text = ResourceUtil.formatString(R.string.gift_wish_select_gift_detail, it?.first, it?.third)
            viewModel.checkComplete()
        }

        viewModel.selectedGift.observe(viewLifecycleOwner) {
            tvGiftNum.visibility = if (it == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvGiftNum.text = ResourceUtil.formatString(R.string.gift_wish_select_gift_num, it?.first, it?.second)
            viewModel.checkComplete()
        }

        // This dialog never writes tagText; the label is shown only when the text is non-empty.
        viewModel.tagText.observe(viewLifecycleOwner) {
            tvReceiveRange.visibility = if (!it.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvReceiveRange.text = it
            viewModel.checkComplete()
        }

        viewModel.rewardMode.observe(viewLifecycleOwner) {
            viewModel.checkComplete()
        }

        viewModel.imageUrls.observe(viewLifecycleOwner) {
            adapter?.setUrls(it ?: emptyList())
        }

        // Copies each state into buttonState so that the button's look follows it. The toasts fire
        // on every emission of 3 or 2, including the first load from applyDetail. isSubmitEnabled
        // then locks or unlocks the text field, the overlay and image adding together.
        viewModel.submitState.observe(viewLifecycleOwner) {
            viewModel.buttonState.value = it
            when (it) {
                3 -> {
                    ToastUtil.showRes(R.string.gift_wish_check_pass_tip)
                }
                2 -> {
                    ToastUtil.showRes(R.string.gift_wish_check_reject_tip)
                }
            }
            val isEditable = viewModel.isSubmitEnabled()
            etReward.isEnabled = isEditable
            vStatus.visibility = if (isEditable) View.GONE else View.VISIBLE
            adapter?.addEnabled = isEditable
            tvEdit.visibility = if (it == 3) View.VISIBLE else View.GONE
        }

        viewModel.buttonState.observe(viewLifecycleOwner) {
            // Example: state 4 gives the inke_color_1 text colour, the over background and the
            // over label. States 0, -2 and 1 get the disabled background, and -1 (set by
            // showAgainTip) gets the enabled background, white text and the submit label.
            val tvTextColor = when (it) {
                4 -> {
                    R.color.inke_color_1
                }
                else -> {
                    R.color.white
                }
            }
            tvBtn.setTextColor(ContextCompat.getColor(ResourceUtil.getAppContext(), tvTextColor))

            val tvBtnBg = when (it) {
                0,
                -2,
                1,
                -> {
                    R.drawable.shape_gift_wish_confirm_unable
                }
                4 -> {
                    R.drawable.bg_gift_wish_edit_over
                }
                else -> {
                    R.drawable.shape_gift_wish_confirm_enable
                }
            }
            tvBtn.background = ContextCompat.getDrawable(ResourceUtil.getAppContext(), tvBtnBg)
            tvBtn.setText(when (it) {
                1 -> R.string.gift_wish_edit_checking
                4 -> R.string.gift_wish_edit_over
                3 -> R.string.gift_wish_edit_publish
                else -> R.string.gift_wish_edit_submit_check
            })
        }

        viewModel.editModel.observe(viewLifecycleOwner) {
            applyDetail(it)
        }

        // The method reference is wrapped in Observer so that onAlbumAddSuccess receives each
        // uploaded URL.
        uploadImageViewModel.uploadedUrl.observe(
            viewLifecycleOwner,
            Observer(this::onAlbumAddSuccess)
        )

        viewModel.closeEvent.observe(viewLifecycleOwner) {
            if (it == true) {
                dismiss()
            }
        }

        // The request is sent last, so that any value it posts lands on observers that are already
        // attached.
        viewModel.getGiftWishEditSetup(RoomManager.ins().roomId)
    }

    /**
     * The gift triple is kept only when the name is non-empty and both id and price are present;
     * an empty name or a missing price yields null. A missing giftNum is looked up as 0. setText
     * also triggers afterTextChanged, which writes rewardMode as well. A null wishStatus counts as
     * 0, so it takes the edit-show branch of the tracker.
     */
    private fun applyDetail(it: GiftWishEditModel) {
        viewModel.giftWishInfo.value = it.giftName?.takeUnless { g -> g.isEmpty() }?.run {
            if (it.giftId != null && it.giftPrice != null) {
                Triple(this, it.giftId ?: 0, it.giftPrice ?: 0)
            } else {
                null
            }
        }
        viewModel.selectedGift.value = viewModel.findGiftOption(it.giftNum ?: 0)
        viewModel.selectedNums.value = it.slotList ?: emptyList()
        etReward.setText(it.rewardText)
        viewModel.rewardMode.value = it.rewardText
        viewModel.imageUrls.value = it.rewardPhotos?.toMutableList() ?: emptyList()
        viewModel.submitState.value = (it.wishStatus ?: 0)
        tvBtn.isEnabled = true
        if ((it.wishStatus ?: 0) >= 3) {
            GiftWishTracker.trackPublishShow()
        } else {
            GiftWishTracker.trackEditShow()
        }
    }

    /**
     * Ignores empty URLs and stops once the adapter already holds 4 entries. After adding, it
     * rebuilds imageUrls from the adapter's non-empty URLs, and the imageUrls observer pushes that
     * list back through setUrls.
     */
    private fun onAlbumAddSuccess(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val i = adapter?.dataList?.size ?: 0
        if (i >= 4) {
            return
        }
        adapter?.apply {
            addImage(url)
            viewModel.imageUrls.value = dataList.mapNotNull {
                it.url.takeUnless { url -> url.isNullOrEmpty() }
            }
        }
    }

    /**
     * The checks run in order: the image count limit, then an upload still in progress, and only
     * then does the photo chooser open.
     */
    private fun onAlbumAdd() {
        if ((adapter?.dataList?.size ?: 0) >= 4) {
            ToastUtil.showText("图片添加已达上限")
            return
        }
        if (uploadImageViewModel.status.value == SkillUploadImageViewModel.UploadStatus.LOADING) {
            ToastUtil.showRes(R.string.image_uploading)
            return
        }
        val dialog = PhotoActionChooseDialog(context as Activity)
        dialog.setOptions(true, true, 4)
        dialog.setOnActionListener(object : PhotoActionChooseDialog.OnPhotosSelectedListener {
            // Only the first selected photo is uploaded, and the code reads list[0] without
            // checking that the list is non-empty.
            override fun onPhotosSelected(list: MutableList<PhotoInfo>) {
                IKLog.i("裁剪后图片 ${list[0].path}")
                uploadImageViewModel.uploadImage(list[0].path)
            }
        })
        dialog.show()
    }

    /**
     * Blocked while an upload is running. Builds the list of non-empty URLs; if that list is
     * empty, nothing opens.
     */
    private fun onAlbumPreview(position: Int) {
        if (uploadImageViewModel.status.value == SkillUploadImageViewModel.UploadStatus.LOADING) {
            ToastUtil.showRes(R.string.image_uploading)
            return
        }
        val url = adapter?.run {
            data?.map {
                it.url.takeUnless { url -> url.isNullOrEmpty() }
            }?.filterNotNull()
        }
        if (!url.isNullOrEmpty()) {
            var pos = position
            // When the add tile is visible it occupies a slot ahead of the images. Example: a tap
            // on position 2 maps to URL index 1.
            if (adapter?.addItemVisible == true) {
                pos -= 1
            }
            // Any index outside the URL list falls back to 0.
            if (pos !in 0..(url.size - 1)) {
                pos = 0
                IKLog.d("GiftWishUploadImageAdapter.itemOnClick", "pos outOfIndex : $pos")
            }
            // The preview opens in edit mode when isSubmitEnabled is true and in view-only mode
            // otherwise.
            SkillAlbumPreviewActivity.start(context, ArrayList(url), pos, if (viewModel.isSubmitEnabled()) {
                "type_edit"
            } else {
                "type_preview"
            })
        }
    }

    /**
     * Confirming ends the wish for the current room. Both buttons close the prompt.
     */
    private fun showOverTip() {
        ConfirmDialogHelper.showTwoButtonDialog(context,
                ResourceUtil.getString(R.string.gift_wish_edit_over_tip),
                ContextCompat.getColor(ResourceUtil.getAppContext(), R.color.color_confirm), object : InkeDialogTwoButton.OnButtonClickListener {
            override fun onConfirm(dialog: InkeDialogTwoButton) {
                viewModel.overGiftWish(RoomManager.ins().roomId)
                dialog.dismiss()
            }

            override fun onCancel(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Confirming sets the state to -1, which the observers mirror to the button and use to
     * re-evaluate isSubmitEnabled. The next tap on the button then falls through to the submit
     * branch.
     */
    private fun showAgainTip() {
        ConfirmDialogHelper.showTwoButtonDialog(context,
                ResourceUtil.getString(R.string.gift_wish_edit_again_tip),
                ContextCompat.getColor(ResourceUtil.getAppContext(), R.color.color_confirm), object : InkeDialogTwoButton.OnButtonClickListener {
            override fun onConfirm(dialog: InkeDialogTwoButton) {
                viewModel.submitState.value = -1
                dialog.dismiss()
            }

            override fun onCancel(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Ignored when the event, its URL or its position is missing. Otherwise the image at that
     * position is replaced and imageUrls is resynced from the adapter's non-empty URLs.
     */
    fun onEventMainThread(event: AlbumImageUpdateEvent?) {
        event ?: return
        if (event.url.isNullOrEmpty()) {
            return
        }
        event.position?.toInt()?.let {
            adapter?.replaceImage(event.url, it)
            viewModel.imageUrls.value = adapter?.dataList?.mapNotNull {
                it.url.takeUnless { url -> url.isNullOrEmpty() }
            } ?: emptyList()
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: AlbumImageDeleteEvent?) {
        event ?: return
        event.position?.toInt()?.let {
            adapter?.removeImage(it)
            viewModel.imageUrls.value = adapter?.dataList?.mapNotNull {
                it.url.takeUnless { url -> url.isNullOrEmpty() }
            } ?: emptyList()
        }
    }

    /**
     * Empty text is stored as an empty string, not as null. The rewardMode observer then calls
     * checkComplete.
     */
    override fun afterTextChanged(s: Editable?) {
        viewModel.rewardMode.value = s?.toString() ?: null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // empty
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // empty
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
