/*
 * Tracks when each permission was last requested, asks for missing permissions in fixed groups,
 * and builds the prompt texts and dialogs shown around those requests. A record or prepare call
 * stamps the current time into one of five PermissionRecord fields, and the matching is...Expired
 * check later tests whether two days have passed since then. requestPermissions maps one of three
 * request codes to a PermissionGroups list and asks only for what is not yet granted. The message
 * builders start from the apply_for_permission string and add one line per missing permission.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.common.R

object PermissionHelper {
	/**
	 * Each record is shared by its record method and its expiry check, so both read and write the
	 * same last-request time.
	 */
	private val cameraRecord = PermissionRecord.create("lpandroid.permission.CAMERA", 0L)
	private val storageRecord = PermissionRecord.create("lpandroid.permission.WRITE_EXTERNAL_STORAGE", 0L)
	private val recordAudioRecord = PermissionRecord.create("lpandroid.permission.RECORD_AUDIO", 0L)
	private val locationRecord = PermissionRecord.create("lpandroid.permission.ACCESS_FINE_LOCATION", 0L)
	private val phoneStateRecord = PermissionRecord.create("lpandroid.permission.READ_PHONE_STATE", 0L)

	/**
	 * 记录相机权限的最后一次请求时间
	 */
	@JvmStatic
	fun recordCameraRequest() {
		// Stamps wall-clock time now, so the camera expiry window counts two days from this call.
		cameraRecord.record(System.currentTimeMillis())
	}

	/**
	 * 记录存储权限的最后一次请求时间
	 */
	@JvmStatic
	fun recordStorageRequest() {
		storageRecord.record(System.currentTimeMillis())
	}

	/**
	 * 记录录音权限的最后一次请求时间
	 */
	@JvmStatic
	fun recordAudioRequest() {
		recordAudioRecord.record(System.currentTimeMillis())
	}

	/**
	 * 记录位置权限的最后一次请求时间
	 */
	@JvmStatic
	fun recordLocationRequest() {
		locationRecord.record(System.currentTimeMillis())
	}

	/**
	 * 记录电话权限的最后一次请求时间
	 */
	@JvmStatic
	fun recordPhoneStateRequest() {
		phoneStateRecord.record(System.currentTimeMillis())
	}

	/**
	 * These three codes are the only values requestPermissions accepts; any other code makes it
	 * return without asking for anything.
	 */
	private const val CAMERA_REQUEST_CODE = 0x101
	private const val STORAGE_REQUEST_CODE = 0x102
	private const val LOCATION_REQUEST_CODE = 0x103

	/** Notes a camera request (its time counts for isCameraExpired). */
	@JvmStatic
	fun prepareCamera() = recordCameraRequest()

	@JvmStatic
	fun prepareStorage() = recordStorageRequest()

	@JvmStatic
	fun prepareLocation() = recordLocationRequest()

	@JvmStatic
	fun cameraRequestCode(): Int = CAMERA_REQUEST_CODE

	@JvmStatic
	fun storageRequestCode(): Int = STORAGE_REQUEST_CODE

	@JvmStatic
	fun locationRequestCode(): Int = LOCATION_REQUEST_CODE

	/**
	 * Asks host for the permissions of the group of requestCode (camera with storage, storage,
	 * location) that are not granted yet; nothing is asked when all of them are.
	 */
	@JvmStatic
	fun requestPermissions(host: Any, requestCode: Int) {
		// A camera request uses the cameraStorage group rather than a camera-only list.
		val group = when (requestCode) {
			CAMERA_REQUEST_CODE -> PermissionGroups.cameraStorage
			STORAGE_REQUEST_CODE -> PermissionGroups.storage
			LOCATION_REQUEST_CODE -> PermissionGroups.location
			else -> return
		}
		// Filtering first means a granted permission is never asked for again; if none is missing,
		// InkePermission.requestPermissions is not called at all.
		val missing = group.filter { !InkePermission.hasPermission(it) }
		if (missing.isNotEmpty()) {
			InkePermission.requestPermissions(host, null, requestCode, *missing.toTypedArray())
		}
	}

	/**
	 * 判断是否过期 2天有效
	 */
	@JvmStatic
	fun isStorageExpired(): Boolean {
		// 2 * 24 * 3600 * 1000 = 172,800,000 ms, which still fits in Int before being added to the
		// Long. A request recorded at time T expires only once now exceeds T + 172,800,000; at
		// exactly that instant it is still valid.
		return storageRecord.lastRecorded() + (2 * 24 * 3600 * 1000) < System.currentTimeMillis()
	}

	@JvmStatic
	fun isCameraExpired(): Boolean {
		return cameraRecord.lastRecorded() + (2 * 24 * 3600 * 1000) < System.currentTimeMillis()
	}

	@JvmStatic
	fun isStorageAndCameraExpired(): Boolean {
		// Both checks must be expired, so a recent request for either camera or storage keeps this
		// false.
		return isStorageExpired() && isCameraExpired()
	}

	@JvmStatic
	fun isRecordAudioExpired(): Boolean {
		return recordAudioRecord.lastRecorded() + (2 * 24 * 3600 * 1000) < System.currentTimeMillis()
	}

	@JvmStatic
	fun isLocationExpired(): Boolean {
		return locationRecord.lastRecorded() + (2 * 24 * 3600 * 1000) < System.currentTimeMillis()
	}

	@JvmStatic
	fun isPhoneStateExpired(): Boolean {
		return phoneStateRecord.lastRecorded() + (2 * 24 * 3600 * 1000) < System.currentTimeMillis()
	}

	@JvmStatic
	fun isPhoneStateAndStorageExpired(): Boolean {
		return isPhoneStateExpired() && isStorageExpired()
	}

	@JvmStatic
	fun cameraAndStorageMessage(): String {
		val builder = StringBuilder(ResourceUtils.getString(R.string.apply_for_permission))
		// Index 0 drives the camera line and index 1 the storage line, each added only while that
		// permission is missing; with both granted, only the heading string is returned.
		if (!InkePermission.hasPermission(PermissionGroups.cameraStorage[0])) {
			builder.append("\n[相机权限]：读写设备上的照片及文件，用于上传图片")
		}
		if (!InkePermission.hasPermission(PermissionGroups.cameraStorage[1])) {
			builder.append("\n[存储权限]：用于存储及读取应用信息、缓存应用数据")
		}
		return builder.toString()
	}

	@JvmStatic
	fun storageAndDeviceMessage(): String {
		val builder = StringBuilder(ResourceUtils.getString(R.string.apply_for_permission))
		// No request code maps to storageDevice, so requestPermissions never asks for this group.
		if (!InkePermission.hasPermission(PermissionGroups.storageDevice[0])) {
			builder.append("\n[存储权限]：用于存储及读取应用信息、缓存应用数据")
		}
		if (!InkePermission.hasPermission(PermissionGroups.storageDevice[1])) {
			builder.append("\n[设备信息权限]：用于为您提供账号相关的安全服务同时为您提供更精准的个性化信息服务")
		}
		return builder.toString()
	}

	@JvmStatic
	fun recordAudioMessage(): String {
		val builder = StringBuilder(ResourceUtils.getString(R.string.apply_for_permission))
		if (!InkePermission.hasPermission(PermissionGroups.recordAudio[0])) {
			builder.append("\n[录音权限]：用于发送语音消息、实时语音通话")
		}
		return builder.toString()
	}

	@JvmStatic
	fun locationMessage(): String {
		val builder = StringBuilder(ResourceUtils.getString(R.string.apply_for_permission))
		// All location permissions go to one hasPermission call, so the single location line
		// depends on the group as a whole.
		if (!InkePermission.hasPermission(*PermissionGroups.location)) {
			builder.append("\n[位置权限]：用于根据所处的地理位置信息提供个性化的内容")
		}
		return builder.toString()
	}

	@JvmStatic
	fun storageMessage(): String {
		val builder = StringBuilder(ResourceUtils.getString(R.string.apply_for_permission))
		if (!InkePermission.hasPermission(PermissionGroups.storage[0])) {
			builder.append("\n[存储权限]：用于存储及读取应用信息、缓存应用数据")
		}
		return builder.toString()
	}

	@JvmStatic
	fun showConfirmDialog(context: Context, message: String) {
		showTwoButtonDialog(
				context,
				message,
				"取消",
				"确定",
				object : InkeDialogTwoButton.OnButtonClickListener {
					override fun onConfirm(dialog: InkeDialogTwoButton) {
						// Confirm opens the app settings page before closing the dialog; cancel
						// only closes it.
						PermissionGroups.openAppSettings(context)
						dialog.cancel()
					}

					override fun onCancel(dialog: InkeDialogTwoButton) {
						dialog.cancel()
					}
				}
		)
	}

	/**
	 * 公共确认框
	 */
	private fun showTwoButtonDialog(
			context: Context?,
			title: String,
			cancelText: String,
			confirmText: String,
			listener: InkeDialogTwoButton.OnButtonClickListener
	) {
		if (context == null) {
			return
		}
		val dialog = InkeDialogTwoButton(context)
		dialog.hideTitle()
		dialog.setTitle(title)
		dialog.setCancelText(cancelText)
		dialog.setConfirmText(confirmText)
		dialog.setContentGravity(Gravity.START)
		// A touch outside the dialog leaves it open.
		dialog.setCanceledOnTouchOutside(false)
		dialog.setOnBtnClickListener(listener)
		// Any exception from show is printed and swallowed, so callers never see it.
		try {
			dialog.show()
		} catch (ep: Exception) {
			ep.printStackTrace()
		}
	}

	/**
	 * 公共提示框
	 */
	@JvmStatic
	fun showOneButtonDialog(context: Context?, title: String, onDismissAction: () -> Unit) {
		// With a null context nothing is shown and onDismissAction never runs.
		if (context == null) {
			return
		}
		val dialog = InkeDialogOneButton(context)
		dialog.hideTitleAndLine()
		dialog.setTitle(title)
		dialog.setContentGravity(Gravity.START)
		dialog.setConfirmText(ResourceUtils.getString(R.string.i_know))
		// The action is tied to dismissal rather than to the button, so it runs however the dialog
		// goes away.
		dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
			override fun onDismiss(dialog: DialogInterface) {
				onDismissAction()
			}
		})
		try {
			dialog.show()
		} catch (ep: Exception) {
			ep.printStackTrace()
		}
	}
}
