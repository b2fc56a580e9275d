/*
 * Shows a skill album preview screen that can save, replace or delete the picture at the current
 * position. start packs the URL list, index and album type into the launch intent. initContent
 * creates the upload view model and observes its uploaded URL. saveImage fetches the current image
 * on a background pool, writes it as a JPEG and returns to the main thread to update the UI.
 * showActionDialog sends a chosen photo to the view model for upload, or deletes the current
 * image, and broadcasts either change on the event bus.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.galleza.lovepiggy.DraweeImageLoader
import com.galleza.lovepiggy.BackgroundThreads
import com.galleza.lovepiggy.AlbumImageDeleteEvent
import com.galleza.lovepiggy.AlbumImageUpdateEvent
import com.galleza.lovepiggy.ImageFileUtils
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.MainThreadToast
import com.galleza.lovepiggy.EventBusWrapper
import com.galleza.lovepiggy.ActivityStartHelper
import com.galleza.lovepiggy.BitmapHelpers
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.business.user.album.BaseAlbumPreviewActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel

import java.io.File

class SkillAlbumPreviewActivity : BaseAlbumPreviewActivity() {

    companion object {
        /**
         * A null context does nothing. The extras are stored under the keys imgUrls, position and
         * type.
         */
        fun start(context: Context?, urls: ArrayList<String>?, currentItem: Int, albumType: String?) {
            context?.let {
                val intent = Intent(context, SkillAlbumPreviewActivity::class.java)
                intent.apply {
                    putExtra("imgUrls", urls)
                    putExtra("position", currentItem)
                    putExtra("type", albumType)
                }.also {
                    ActivityStartHelper.startActivity(context, it)
                }
            }
        }
    }

    override fun initContent(rootView: View) {
        super.initContent(rootView)
        // The view model is scoped to this activity, so uploads started from the dialog report
        // back through the observer below.
        viewModel = ViewModelProviders.of(this)[SkillUploadImageViewModel::class.java]

        viewModel?.uploadedUrl?.observe(this, object : Observer<String> {
            // position is read when the upload result arrives, not when the upload began. If the
            // user pages away meanwhile, the new URL applies to the page shown at that moment.
            override fun onChanged(path: String) {
                removeImage(position, path)

                EventBusWrapper.getDefault().post(AlbumImageUpdateEvent(position, path))
            }
        })
    }

    override fun saveImage() {
        // This blocks repeat taps while the save runs. The callback below turns it back on when
        // the save ends.
        downloadButton.isClickable = false

        BackgroundThreads.BACKGROUND_POOL.get().execute {
            // The path is fixed before the fetch starts. Its file name carries the current time in
            // milliseconds, giving INKE_<millis>.jpg inside the camera directory.
            val savePath = "${ImageFileUtils.getCameraDirectory()}${File.separator}INKE_${System.currentTimeMillis()}.jpg"

            // imgUrls and position are read on the background thread. The list element is cast to
            // String, and both size arguments are passed as 0.
            DraweeImageLoader.fetchBitmap(0, imgUrls[position] as String, 0, 0,
                    object : DraweeImageLoader.BitmapFetchCallback {
                        override fun onBitmapFetched(code: Int, bitmap: Bitmap?) {
                            if (BitmapHelpers.isBitmapValid(bitmap)) {
                                val suc = ImageFileUtils.saveAsFile(
                                        bitmap,
                                        savePath,
                                        Bitmap.CompressFormat.JPEG,
                                        true)
                                // The button, gallery registration and toast are handled through
                                // mainHandler on the main looper. The image is added to the
                                // gallery only when saveAsFile reports success.
                                mainHandler.post {
                                    downloadButton.isClickable = true
                                    if (suc) {
                                        ImageFileUtils.addToGallery(this@SkillAlbumPreviewActivity, savePath)
                                        MainThreadToast.showText("已保存到系统相册")
                                    }
                                }
                            } else {
                                // An invalid bitmap only makes the button clickable again, with no
                                // file written and no message shown.
                                mainHandler.post {
                                    downloadButton.isClickable = true
                                }
                            }
                        }
                    })
        }
    }

    override fun showActionDialog() {
        PhotoActionChooseDialog(this@SkillAlbumPreviewActivity)
                .apply {
                    setOptions(true, true, 4)
                    setOnActionListener(object : PhotoActionChooseDialog.OnPhotosSelectedListener {
                        override fun onPhotosSelected(choosePhotos: List<PhotoInfo>?) {
                            // Only the first selected photo is used, and an empty or null list is
                            // ignored.
                            if (!choosePhotos.isNullOrEmpty()) {
                                IKLog.i("裁剪后图片 ${choosePhotos[0].path}")

                                // If the chosen file is missing, a toast is shown and nothing is
                                // uploaded.
                                if (!File(choosePhotos[0].path).exists()) {
                                    MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.userhome_pic_noexsists))
                                    return
                                }

                                // The resulting URL comes back through the uploadedUrl observer
                                // set up in initContent.
                                viewModel?.let { viewModel ->
                                    viewModel.uploadImage(choosePhotos[0].path)
                                }
                            }
                        }
                    })
                    setOnDeleteListener(object : PhotoActionChooseDialog.OnDeleteListener {
                        override fun onDelete() {
                            // The index is copied before removeImage runs, so the event carries
                            // the index of the image that was removed.
                            val deletePosition = position
                            removeImage(deletePosition)

                            EventBusWrapper.getDefault()
                                    .post(AlbumImageDeleteEvent(deletePosition))
                        }
                    })
                }
                .show()
    }

    /**
     * This stays null until initContent runs, so each use goes through a safe call.
     */
    private var viewModel: SkillUploadImageViewModel? = null
    /**
     * This handler is bound to the main looper and used by the saveImage callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

}
