/*
 * Lets the user pick and upload two images, a front in slot 0 and a back in slot 1, and then
 * submit both for certification. Each slot is filled from the album or the camera after permission
 * checks, uploaded through AvatarUploadHelper, and its returned url is stored in uploadedUrls
 * under the slot number. The flags facadeSet and obverseSet gate the commit button. The commit
 * sends both urls and pickMode to AuthUploader. Server state comes back through onAuthStatus,
 * which draws the status, and onUploadResult, which posts an AuthStatusEvent and closes the screen
 * on success.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.AuthStatusCallback
import com.galleza.lovepiggy.AuthStatusEvent
import com.galleza.lovepiggy.AuthUploader
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.EventCenter
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.PageFeatures
import com.galleza.lovepiggy.PermissionGroups
import com.galleza.lovepiggy.PermissionTipHelper
import com.galleza.lovepiggy.PhotoPicker
import com.galleza.lovepiggy.CommonUiUtils
import com.galleza.lovepiggy.ResourceUtils
import com.galleza.lovepiggy.ModelType
import com.galleza.lovepiggy.Toaster
import com.galleza.lovepiggy.UploadClient
import com.galleza.lovepiggy.UploadResultCallback
import com.galleza.lovepiggy.AvatarUploadHelper
import com.galleza.lovepiggy.ImageUrlUtils
import com.galleza.lovepiggy.ClickUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import kotlinx.android.synthetic.main.activity_upload_auth.*
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity implements the upload-result, auth-status and permission callbacks itself, so it
 * passes `this` both to AuthUploader and to InkePermission.
 */
@PageFeatures(statusBar = true, titleBar = true, swipeBack = true)
class UploadAuthActivity : CyvoZoBaseActivity(), UploadResultCallback, AuthStatusCallback,
    InkePermission.PermissionCallbacks {

    /**
     * Built in onCreate; it is nullable, so every call goes through ?. and does nothing if the
     * field is unset.
     */
    private var authUploader: AuthUploader? = null
    /**
     * Both of its listeners dismiss the dialog first, then set pickMode and start the matching
     * permission check.
     */
    private var chooseImageDialog: ChooseImageDialog? = null

    /**
     * Holds the source of the most recent pick and is passed as the third argument to submit; it
     * stays 0 if the user never picks.
     */
    private var pickMode = 0 // 1:相册,2:相机

    /**
     * Each flag turns true only after that slot's upload succeeds and is cleared again in
     * refreshSlot when a new upload starts; the commit button is enabled only when both are true.
     */
    private var facadeSet = false
    private var obverseSet = false
    /**
     * Read once when an upload starts and copied into ImageUploadCallback, so changing the slot
     * later does not send a pending result to the wrong side.
     */
    private var slot: Int = 0 // 当前操作插槽 0：正面，1：反面

    /**
     * Keys 0 and 1 hold the server urls; the commit needs size() == 2. A slot's entry is removed
     * when a new upload for it starts and when that upload fails, so an old url is never submitted
     * while its replacement is pending or after it fails.
     */
    private val uploadedUrls: SparseArray<String> = SparseArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_auth)
        mTitleBar.titleText.text = resources.getString(R.string.str_upload_auth_title)
        mTitleBar.setOnClick {
            finish()
        }
        authUploader = AuthUploader(this)
        chooseImageDialog = ChooseImageDialog(this)
        chooseImageDialog?.setOnPhotoAlbumClickListener {
            chooseImageDialog?.dismiss()
            pickMode = 1
            checkStoragePermissionAndPick()
        }

        chooseImageDialog?.setOnTakePhotoClickListener {
            chooseImageDialog?.dismiss()
            pickMode = 2
            checkCameraPermissionAndCapture()
        }

        // 默认正面状态 选择图片
        mFacadeContainer.setOnClickListener {
            // Rapid repeat taps are dropped so the dialog is not opened twice.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The slot must be set before the dialog opens, because the pick that follows uploads
            // into whichever slot is current.
            slot = 0
            showDialogIfAny()
        }
        mObverseContainer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            slot = 1
            showDialogIfAny()
        }
        mCommitBtn.setOnClickListener {
            IKLog.i("UploadAuthActivity", "mCommitBtn setOnClickListener size: ${uploadedUrls.size()}")
            // This check guards the submit directly, so it holds even if the button's clickable
            // state is out of step.
            if (uploadedUrls.size() == 2) {
                authUploader?.submit(uploadedUrls[0], uploadedUrls[1], pickMode)
                // Switches the button to the in-review text and disables it right away, before any
                // result arrives.
                updateCommitButtonForState(3)
            }
        }
        // Both flags are false at this point, so refreshCommitButtonBg starts the button greyed
        // out and not clickable.
        authUploader?.reset()
        refreshCommitButtonBg()
        showDefaultCards()
        showTips()
    }

    private fun showDefaultCards() {
        mDefaultFacadeImageView.visibility = View.VISIBLE
        mDefaultObverseImageView.visibility = View.VISIBLE
    }

    private fun showDialogIfAny() {
        chooseImageDialog?.show()
    }

    private fun checkCameraPermissionAndCapture() {
        // Every permission in the CAMERA_AND_STORAGE group must be held before the camera opens.
        if (InkePermission.hasPermissions(*PermissionGroups.CAMERA_AND_STORAGE)) {
            captureFromCamera()
            return
        }
        // Only the missing permissions are requested, under request code 100; if requesting is not
        // allowed, a tip dialog is shown instead.
        if (PermissionTipHelper.canRequestCamera()) {
            val missing = PermissionGroups.missing(this, PermissionGroups.CAMERA_AND_STORAGE)
            // If nothing is reported missing even though the check above failed, neither a request
            // nor a capture happens.
            if (missing.isNotEmpty()) {
                InkePermission.requestPermissions(
                    this,
                    ResourceUtils.getString(R.string.apply_for_permission),
                    100,
                    *missing)
            }
        } else {
            PermissionTipHelper.showTipDialog(this, PermissionTipHelper.cameraTip())
        }
    }

    private fun checkStoragePermissionAndPick() {
        // The gallery needs only external storage write permission; a request for it uses code
        // 200.
        if (InkePermission.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickFromGallery()
            return
        }
        if (PermissionTipHelper.canRequestStorage()) {
            InkePermission.requestPermissions(
                this,
                ResourceUtils.getString(R.string.apply_for_permission),
                200,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            PermissionTipHelper.showTipDialog(this, PermissionTipHelper.storageTip())
        }
    }

    private fun pickFromGallery() {
        // Only the first picked photo is used; an empty result or an empty path is ignored without
        // a message.
        PhotoPicker.pickOneFromAlbum(this, true, ASPECT_RATIO, 4, object : PhotoPicker.OnPhotosPickedListener {

            override fun onPhotosPicked(originPathList: List<PhotoInfo>?) {
                if (ListUtils.isEmpty(originPathList)) {
                    return
                }
                if (TextUtils.isEmpty(originPathList?.get(0)?.path)) {
                    return
                }
                uploadImage(originPathList?.get(0)?.path)
            }
        })
    }

    private fun captureFromCamera() {
        // Captures to a fresh uri from CommonUiUtils.insertImageUri with the same aspect ratio as
        // the gallery pick, and applies the same checks on the result.
        PhotoPicker.takePhoto(this, CommonUiUtils.insertImageUri(), true, ASPECT_RATIO, object : PhotoPicker.OnPhotosPickedListener {
            override fun onPhotosPicked(originPathList: List<PhotoInfo>?) {
                if (ListUtils.isEmpty(originPathList)) {
                    return
                }
                if (TextUtils.isEmpty(originPathList?.get(0)?.path)) {
                    return
                }
                uploadImage(originPathList?.get(0)?.path)
            }
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        IKLog.i("UploadAuthActivity", "onPermissionsGranted: ")
        // Nothing continues unless storage is held, whether granted in this request or earlier.
        if (perms == null || !InkePermission.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return
        }
        // For the camera request, the CAMERA_CAPTURE group is checked directly rather than read
        // from perms before capturing; code 200 goes straight to the gallery.
        if (requestCode == 100 && InkePermission.hasPermissions(
                *PermissionGroups.CAMERA_CAPTURE)) {
            captureFromCamera()
        } else if (requestCode == 200) {
            pickFromGallery()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        IKLog.i("UploadAuthActivity", "onPermissionsDenied: ")
        if (perms == null) {
            return
        }
        // When the camera is denied, storage is also marked if it was denied too, but only the
        // camera tip is shown; a denial of storage alone shows the storage tip.
        if (perms.contains(Manifest.permission.CAMERA)) {
            PermissionTipHelper.markCameraDenied()
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipHelper.markStorageDenied()
            }
            PermissionTipHelper.showTipDialog(this, PermissionTipHelper.cameraTip())
        } else if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipHelper.markStorageDenied()
            PermissionTipHelper.showTipDialog(this, PermissionTipHelper.storageTip())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the system result to InkePermission with this activity as the target, which leads
        // to onPermissionsGranted or onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onUploadResult(response: ModelType<BaseModel>) {
        // The event is posted whether the upload succeeded or not, carrying the response data and
        // code.
        EventCenter.get().post(AuthStatusEvent(response.data, response.code))
        if (response.success) {
            finish()
        } else {
            // On failure the button shows the failure text, turns grey and is disabled, and the
            // server's errorMsg is shown in a long toast.
            mCommitBtn.text = resources.getString(R.string.str_upload_auth_commit_fail)
            mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
            mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
            mCommitBtn.isClickable = false
            Toaster.show(this, response.errorMsg, Toast.LENGTH_LONG)
        }
    }

    override fun onAuthStatus(data: CertificationDataDetailModel) {

        // Runs in this order: the dialog gets the data, then the button state, then the example
        // image, then the status branch below; a status outside 0–3 gets only the first three
        // steps.
        chooseImageDialog?.showPhotoAlbum(data)

        updateCommitButtonForState(data.status)

        showExampleCard(data.example_card_img)

        // 0：待提交，1：认证通过，2：认证未通过，3：审核中
        when (data.status) {
            1 -> {
                mScrollView.visibility = View.GONE
                mAuthSuccessContainer.visibility = View.VISIBLE
            }

            2 -> {
                // The server reason is appended directly after the failure prefix string.
                mErrorTextView.text = resources.getString(R.string.str_auth_commit_fail) + data.reason
                mErrorTextView.visibility = View.VISIBLE
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_fail)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
                // Shows the previously submitted images and makes both containers clickable so the
                // user can pick again.
                showCardImages(data.card_img_url_f, data.card_img_url_b)

                mFacadeContainer.isClickable = true
                mObverseContainer.isClickable = true

                mFacadeContainer_no_pass.visibility = View.VISIBLE
                mObverseContainer_no_pass.visibility = View.VISIBLE
            }

            3 -> {
                showCardImages(data.card_img_url_f, data.card_img_url_b)
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_review)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false

                // While the submission is in review both containers stop taking taps, so the
                // images cannot be replaced.
                mFacadeContainer.isClickable = false
                mObverseContainer.isClickable = false

                mFacadeContainer_no_pass.visibility = View.GONE
                mObverseContainer_no_pass.visibility = View.GONE
            }

            0 -> {
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_commit)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }
        }

    }

    /**
     * Handles only states 2 and 3; any other value leaves the button unchanged. After a submit it
     * is called with 3.
     */
    private fun updateCommitButtonForState(state: Int) {
        when (state) {
            2 -> {
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_fail)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }

            3 -> {
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_review)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }
        }
    }

    private fun showExampleCard(url: String) {
        // The width is half the screen and the height is width / 1.647. For example, a 1080 px
        // screen gives 540 px wide and 327 px high, because toInt truncates 327.87.
        val imageWidth = DisplayUtils.screenWidth(this) / 2
        val imageHeight = imageWidth * 1.000f / 1.647f
        val imageUrl: String = url
        ImageLoader.loadResizedImage(imageUrl,
            mAuthExampleImageView,
            R.drawable.default_head2,
            imageWidth,
            imageHeight.toInt())
    }

    /**
     * For each side, hides the placeholder and the description and loads the server image into the
     * visible image view.
     */
    private fun showCardImages(facadeUrl: String, obverseUrl: String) {
        mDefaultFacadeImageView.visibility = View.GONE
        mFacadeDescTextView.visibility = View.GONE
        mFacadeImageView.visibility = View.VISIBLE
        FrescoHelper.loadDefault(mFacadeImageView, facadeUrl, ImageRequest.CacheChoice.DEFAULT)

        mDefaultObverseImageView.visibility = View.GONE
        mObverseDescTextView.visibility = View.GONE
        mObverseImageView.visibility = View.VISIBLE
        FrescoHelper.loadDefault(mObverseImageView, obverseUrl, ImageRequest.CacheChoice.DEFAULT)
    }

    /**
     * Called when an upload starts and when it succeeds or its response is rejected; the button is
     * enabled only when both slots have succeeded.
     */
    private fun refreshCommitButtonBg() {
        IKLog.i("UploadAuthActivity", "refreshCommitButtonBg: ")
        if (facadeSet && obverseSet) {
            mCommitBtn.background = resources.getDrawable(R.drawable.shape_meet_third_gradient_btn)
            mCommitBtn.setTextColor(resources.getColor(android.R.color.white))
            mCommitBtn.isClickable = true
        } else {
            mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
            mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
            mCommitBtn.isClickable = false
        }
    }

    private fun uploadImage(path: String?) {
        // Callers have already rejected empty paths. A file that does not exist gets a toast, and
        // the slot's state stays as it was.
        if (!File(path).exists()) {
            Toaster.show(ResourceUtils.getString(R.string.userhome_pic_noexsists))
            return
        }
        // Before uploading, the slot's view, url and flag are reset and the button is greyed, so
        // the old image cannot be submitted while the new one is uploading.
        refreshSlot(slot)
        uploadedUrls.remove(slot)
        refreshCommitButtonBg()
        // The callback captures the current slot value at this moment.
        AvatarUploadHelper.upload(path, ImageUploadCallback(slot))
    }

    /**
     * Shows the placeholder again and clears the flag for slot 0 or 1; any other value is ignored.
     */
    private fun refreshSlot(slot: Int) {
        if (slot == 0) {
            facadeSet = false
            mDefaultFacadeImageView.visibility = View.VISIBLE
            mFacadeImageView.visibility = View.GONE
        } else if (slot == 1) {
            obverseSet = false
            mDefaultObverseImageView.visibility = View.VISIBLE
            mObverseImageView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun showTips() {

        val string1 = SpannableString(resources.getString(R.string.str_upload_auth_tips1))
        // Each tip has a first-line indent of 0 and a 20 dp indent for every wrapped line after
        // it, and the span covers the whole text.
        string1.setSpan(LeadingMarginSpan.Standard(0, DisplayUtils.dp2px(baseContext, 20f)),
            0,
            string1.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mTipsDescTextView1.text = string1

        val string2 = SpannableString(resources.getString(R.string.str_upload_auth_tips2))
        string2.setSpan(LeadingMarginSpan.Standard(0, DisplayUtils.dp2px(baseContext, 20f)),
            0,
            string2.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mTipsDescTextView2.text = string2

        val string3 = SpannableString(resources.getString(R.string.str_upload_auth_tips3))
        string3.setSpan(LeadingMarginSpan.Standard(0, DisplayUtils.dp2px(baseContext, 20f)),
            0,
            string3.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mTipsDescTextView3.text = string3

        val string4 = SpannableString(resources.getString(R.string.str_upload_auth_tips4))
        string4.setSpan(LeadingMarginSpan.Standard(0, DisplayUtils.dp2px(baseContext, 20f)),
            0,
            string4.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mTipsDescTextView4.text = string4
    }

    /**
     * The index is fixed when the upload starts and decides which slot the result fills.
     */
    inner class ImageUploadCallback(private val index: Int) : UploadClient.Callback {
        override fun onSuccess(code: Int, response: String?) {
            // A response that cannot be parsed becomes null and goes to the failure branch below.
            val jsonObject: JSONObject? = try {
                JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
            // optInt returns 0 when "dm_error" is absent, so a valid JSON response with no such
            // key also counts as success.
            if (jsonObject != null && jsonObject.optInt("dm_error") == 0) {
                val url = jsonObject.optString("url")
                uploadedUrls.put(index, url)
                val urlWholePath = ImageUrlUtils.getImageUrl(url)
                if (index == 0) {
                    facadeSet = true
                    // refreshSlot made the placeholder visible when the upload started, so the new
                    // image is loaded here before the placeholder is hidden.
                    if (mDefaultFacadeImageView.visibility == View.VISIBLE) {
                        FrescoHelper.loadDefault(mFacadeImageView, urlWholePath, ImageRequest.CacheChoice.DEFAULT)
                    }
                    mFacadeImageView.visibility = View.VISIBLE
                    mFacadeDescTextView.visibility = View.GONE
                    mDefaultFacadeImageView.visibility = View.GONE

                    mFacadeContainer_no_pass.visibility = View.GONE
                } else if (index == 1) {
                    obverseSet = true
                    if (mDefaultObverseImageView.visibility == View.VISIBLE) {
                        FrescoHelper.loadDefault(mObverseImageView, urlWholePath, ImageRequest.CacheChoice.DEFAULT)
                    }
                    mObverseImageView.visibility = View.VISIBLE
                    mObverseDescTextView.visibility = View.GONE
                    mDefaultObverseImageView.visibility = View.GONE

                    mObverseContainer_no_pass.visibility = View.GONE
                }
            } else {
                // The slot's flag was already cleared when the upload started, so after this the
                // slot reads as empty and the button stays disabled.
                uploadedUrls.remove(index)
                Toaster.show(ResourceUtils.getString(R.string.business_ft_uploadodcard_fail))
            }

            // Runs after both outcomes so the button follows the two flags.
            refreshCommitButtonBg()
        }

        override fun onFailure(code: Int, response: String?, throwable: Throwable?) {
            // The button is not refreshed here; it is still disabled because uploadImage cleared
            // this slot's flag.
            uploadedUrls.remove(index)
            Toaster.show(ResourceUtils.getString(R.string.business_ft_uploadodcard_fail))
        }

    }

    companion object CONST {
        /**
         * The crop ratio passed to both the album picker and the camera capture.
         */
        public const val ASPECT_RATIO = 0.625f
    }
}
