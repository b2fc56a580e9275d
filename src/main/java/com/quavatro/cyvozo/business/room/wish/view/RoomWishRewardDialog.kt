/*
 * Shows a wish reward in a bottom dialog: the reward text, a warning hint and, when the model has
 * photos, a swipeable pager of those photos with a page indicator. showReward stores the model and
 * shows the dialog, and onViewCreated later builds the whole UI from that stored model. The page
 * callback records the current page in selectedPosition, which the save button uses to choose
 * which photo to download. Saving first passes a storage permission check, then fetches and writes
 * the bitmap on a background pool and posts the result back through the main-thread handler.
 * onDestroy clears that handler.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.RepeatClickGuard
import com.galleza.lovepiggy.DraweeImageLoader
import com.galleza.lovepiggy.BackgroundThreads
import com.galleza.lovepiggy.PermissionTips
import com.galleza.lovepiggy.ConfirmDialogs
import com.galleza.lovepiggy.RuntimePermissions
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.MainThreadToast
import com.galleza.lovepiggy.GiftWishTracker
import com.galleza.lovepiggy.ImageFileUtils
import com.galleza.lovepiggy.CommonUiUtils
import com.galleza.lovepiggy.BitmapHelpers
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import java.io.File

class RoomWishRewardDialog : BottomBaseDialog(), InkePermission.PermissionCallbacks {
    /**
     * Set only by showReward before the dialog is shown; while it is null, onViewCreated wires the
     * buttons but fills no text and sets no photos.
     */
    private var wishRewardModel: WishRewardModel? = null
    /**
     * Index into the photo list with null and empty entries removed; it starts at 0 and is also
     * reported, plus one, as the saved picture type.
     */
    private var selectedPosition: Int = 0
    /**
     * Main-looper handler that background save callbacks post to before touching views; its queue
     * is emptied in onDestroy.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keeps selectedPosition and the indicator dot in step with the page the user swipes to.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedPosition = position
            // view is null once the fragment's view is gone, so the indicator update is skipped
            // rather than crashing.
            val indicatorView: SlidingIndicator? = view?.findViewById(R.id.indicatorView)
            if (indicatorView != null) {
                indicatorView.setSelectedIndex(selectedPosition)
            }
        }
    }

    /**
     * Acts as a toggle: if the dialog is already added, it is dismissed and the new model is
     * ignored. If activity is null, the model is stored but nothing is shown.
     */
    fun showReward(activity: FragmentActivity?, model: WishRewardModel) {
        if (isAdded) {
            dismiss()
        } else {
            wishRewardModel = model
            if (activity != null) {
                show(activity.supportFragmentManager, "RoomWishReward")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            // Back press and outside taps cannot close the dialog; within this class it closes
            // only through the confirm dialog or a second showReward call.
            dialog.setCancelable(false)
        }
        // Runs on every onStart, so the show event is tracked again each time the dialog returns
        // to the foreground.
        GiftWishTracker.trackRewardShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.dialog_room_wish_reward,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is local and reachable afterwards only through the pager.
        val adapter: RewardPhotoAdapter = RewardPhotoAdapter()

        val viewPager = requireView().findViewById<ViewPager2>(R.id.photoViewPager)
        viewPager?.adapter = adapter
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)

        requireView().findViewById<ImageView>(R.id.btnDelete).setOnClickListener {
            showConfirmDialog()
        }


        requireView().findViewById<TextView>(R.id.btnSave).setOnClickListener(View.OnClickListener { v ->
            if (RepeatClickGuard.isFastClick(v)) {
                return@OnClickListener
            }

            // Without storage permission the tap only requests it (request code 100) or shows a
            // tip when it cannot be requested; it does not resume after a grant, so the user must
            // tap save again.
            if (!InkePermission.hasPermissions(*RuntimePermissions.STORAGE)) {
                val activity = getActivity()
                if (activity != null) {
                    if (PermissionTips.canRequestStorage()) {
                        InkePermission.requestPermissions(
                            activity, ApplicationContextHolder.getResString(
                                R.string.apply_for_permission
                            ), 100, *RuntimePermissions.STORAGE
                        )
                    } else {
                        PermissionTips.showTipDialog(
                            activity,
                            PermissionTips.storageTip()
                        )
                    }
                }
                return@OnClickListener
            }

            // With photos the button saves the current one; without photos its label is the
            // save-text string and it copies the reward text instead.
            if (wishRewardModel != null && !wishRewardModel!!.rewardPhotos.isNullOrEmpty()) {
                val btnSave = requireView().findViewById<TextView>(R.id.btnSave)
                // Saving is disabled for the duration of a save so repeated taps do not queue more
                // downloads. It is enabled again when the save ends.
                btnSave.isClickable = false

                // selectedPosition comes from the page callback and is used here as an index into
                // the rewardPhotos list with null or empty entries dropped, as in the pager.
                val imageUrl = wishRewardModel?.rewardPhotos?.filter { !it.isNullOrEmpty() }?.getOrNull(selectedPosition)
                // A null or empty URL at selectedPosition schedules no download and re-enables the
                // button at once.
                if (!imageUrl.isNullOrEmpty()) {
                    BackgroundThreads.BACKGROUND_POOL.get().execute {
                        // The file name carries the current time in milliseconds, for example
                        // INKE_<millis>.jpg, so repeated saves do not overwrite each other.
                        val savePath = ImageFileUtils.getCameraDirectory() + File.separator + "INKE_" + System.currentTimeMillis() + ".jpg"
                        DraweeImageLoader.fetchBitmap(
                            0, imageUrl, 0, 0,
                            object : DraweeImageLoader.BitmapFetchCallback {
                                override fun onBitmapFetched(index: Int, bitmap: Bitmap?) {
                                    if (BitmapHelpers.isBitmapValid(bitmap)) {
                                        val isSave = ImageFileUtils.saveAsFile(
                                            bitmap, savePath,
                                            Bitmap.CompressFormat.JPEG, true
                                        )

                                        // The fetch callback may not run on the main thread, so
                                        // the button and toasts are handled via the handler; view
                                        // may already be null here.
                                        handler.post {
                                            view?.findViewById<TextView>(R.id.btnSave)?.isClickable = true
                                            if (isSave) {
                                                ImageFileUtils.addToGallery(getActivity(), savePath)
                                                MainThreadToast.showText("已保存到系统相册")
                                            } else {
                                                MainThreadToast.showText("保存图片失败")
                                            }
                                        }
                                    } else {
                                        // An invalid bitmap only re-enables the button; no toast
                                        // is shown.
                                        handler.post {
                                            view?.findViewById<TextView>(R.id.btnSave)?.isClickable = true
                                        }
                                    }
                                }
                            }
                        )
                    }
                } else {
                    btnSave.isClickable = true
                }

                // Position 0 is reported as type 1. This is tracked as soon as the save is
                // scheduled, before the outcome is known, and also when the URL was empty.
                val picType = selectedPosition + 1
                GiftWishTracker.trackRewardSave(picType)

            } else {
                copyContent()
            }
        })

        // This button is hidden when there are no photos, so it is only reachable next to the
        // pager.
        requireView().findViewById<ImageView>(R.id.btnCopyContent)?.setOnClickListener(View.OnClickListener { v ->
            if (RepeatClickGuard.isFastClick(v)) {
                return@OnClickListener
            }
            copyContent()
        })

        if (wishRewardModel != null) {
            val saveTxt: String?
            val btnSave = requireView().findViewById<TextView>(R.id.btnSave)
            // With no photos, the pager, indicator and copy button are hidden and only the text
            // content remains.
            if (wishRewardModel!!.rewardPhotos.isNullOrEmpty()) {
                requireView().findViewById<ViewPager2>(R.id.photoViewPager).visibility = View.GONE
                requireView().findViewById<SlidingIndicator>(R.id.indicatorView)?.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btnCopyContent).visibility = View.GONE
                saveTxt = ApplicationContextHolder.getResString(R.string.room_wish_reward_save_text)
            } else {
                requireView().findViewById<ImageView>(R.id.btnCopyContent).visibility = View.VISIBLE
                requireView().findViewById<ViewPager2>(R.id.photoViewPager).visibility = View.VISIBLE

                // The indicator appears only for two or more non-empty photos; for example, [a,
                // "", b] counts 2 and is shown, while [a, null] counts 1 and is hidden.
                requireView().findViewById<SlidingIndicator>(R.id.indicatorView)?.let { indicator ->
                    indicator.visibility =
                        if ((wishRewardModel!!.rewardPhotos?.count { !it.isNullOrEmpty() } ?: 0) < 2) View.GONE else View.VISIBLE
                }

                // Uses the same non-empty filter as the save handler so that pager positions and
                // save indices match.
                adapter.setPhotos(
                    wishRewardModel!!.rewardPhotos!!.filter { !it.isNullOrEmpty() }.toList()
                )
                requireView().findViewById<SlidingIndicator>(R.id.indicatorView)?.setCount(wishRewardModel!!.rewardPhotos?.count { !it.isNullOrEmpty() } ?: 0)
                // On a first show selectedPosition is 0, so the first dot is marked.
                requireView().findViewById<SlidingIndicator>(R.id.indicatorView)?.setSelectedIndex(selectedPosition)
                saveTxt = ApplicationContextHolder.getResString(R.string.room_wish_reward_save_picture)
            }
            btnSave.text = saveTxt

            requireView().findViewById<TextView>(R.id.txtWarningHint)?.text = wishRewardModel!!.warnHint
            requireView().findViewById<TextView>(R.id.txtContentView)?.text = wishRewardModel!!.rewardContent
        }
    }

    /**
     * Confirming closes both the confirm dialog and this dialog; cancelling closes only the
     * confirm dialog.
     */
    private fun showConfirmDialog() {
        ConfirmDialogs.showTwoButtonDialog(
            getContext(), ApplicationContextHolder.getResString(R.string.room_wish_reward_warn_dialog),
            ContextCompat.getColor(ApplicationContextHolder.getAppContext(), R.color.color_confirm),
            object : InkeDialogTwoButton.OnButtonClickListener {
                override fun onConfirm(inkeDialog: InkeDialogTwoButton) {
                    inkeDialog.dismiss()
                    dismiss()
                }

                override fun onCancel(inkeDialog: InkeDialogTwoButton) {
                    inkeDialog.dismiss()
                }
            }
        )
    }

    private fun copyContent() {
        // The copy is tracked before the attempt, so failed copies are counted too.
        GiftWishTracker.trackRewardCopy()
        try {
            CommonUiUtils.copyToClipboard(getContext(), wishRewardModel?.rewardContent)
        } catch (throwable: Throwable) {
            // Any failure is logged and swallowed, so the dialog stays open without feedback.
            IKLog.e(throwable, "拷贝失败")
        }
    }

    override fun onDestroy() {
        // Drops pending save results so no toast or view update runs after destruction.
        handler.removeCallbacksAndMessages(null)
        view?.findViewById<ViewPager2>(R.id.photoViewPager)?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun permissionsDenied(requestCode: Int, perms: MutableList<String?>?) {
        // Reacts only when the first denied permission equals the first storage permission, and
        // then offers a tip for reaching settings.
        if (perms != null && !perms.isEmpty() && perms.get(0) == RuntimePermissions.STORAGE[0]) {
            val activity = getActivity()
            if (activity != null) {
                RuntimePermissions.showSettingsTip(
                    activity, RuntimePermissions.getStorageTip(
                        activity
                    ), "取消", false
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val activity = getActivity()
        if (activity != null) {
            // Hands the result to InkePermission together with the activity; with no activity the
            // result is dropped.
            InkePermission.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                activity
            )
        }
    }

    /**
     * Left empty: a grant triggers nothing, and saving waits for the next tap.
     */
    override fun permissionsGranted(requestCode: Int, perms: MutableList<String?>?) {
    }

    /**
     * Pager adapter with one page per photo URL; its list comes only through setPhotos.
     */
    inner class RewardPhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var photos: List<String>? = null


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createPhotoHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPhoto(holder as PhotoHolder, position)
        }

        override
        fun getItemCount(): Int {
            // Reports zero pages until setPhotos is called.
            return photos?.size ?: 0
        }

        fun setPhotos(photos: List<String>) {
            this.photos = photos
            // Replaces the whole list and rebinds every page.
            notifyDataSetChanged()
        }

        fun createPhotoHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward_photo, parent, false)
            return PhotoHolder(view)
        }

        fun bindPhoto(holder: PhotoHolder, position: Int) {
            val view = holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.photoView)
            // position is always below photos.size because getItemCount reports that size.
            DraweeImageLoader.load(view, photos?.get(position), ImageRequest.CacheChoice.DEFAULT)
        }

        inner class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
