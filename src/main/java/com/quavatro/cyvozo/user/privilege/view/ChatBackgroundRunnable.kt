/*
 * Applies a loaded bitmap as the stretchable background of both preview chat TextViews, and is run
 * on the UI thread through View.post; an invalid bitmap leaves padding and backgrounds unchanged.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.graphics.Bitmap
import android.widget.TextView
import com.galleza.lovepiggy.BitmapLoader
import com.galleza.lovepiggy.DisplayUtil
import com.galleza.lovepiggy.NinePatchHelper
import com.galleza.lovepiggy.ResourceUtil
import com.quavatro.cyvozo.R

/**
 * 设置Chat背景
 */
internal class ChatBackgroundRunnable constructor(private val view: UserChatSkinView,
												  private val bitmap: Bitmap?) : Runnable {

	override fun run() {
		if (BitmapLoader.isValidBitmap(bitmap)) {
			// Offsets for NinePatchHelper are derived from the bitmap size, left from width and
			// right from height, truncated then minus one; a width of 100 gives 46.75, then 46,
			// then 45.
			val left = (bitmap!!.getWidth() * 0.46753246f).toInt() - 1
			val right = (bitmap.getHeight() * 0.5952381f).toInt() - 1
			(view.findCachedView(R.id.txtChatDisplay) as TextView)
					.setPadding(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(18),
							DisplayUtil.dpToPx(7))
			(view.findCachedView(R.id.txtChatDisplay2) as TextView)
					.setPadding(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(18),
							DisplayUtil.dpToPx(7))

			var drawable = NinePatchHelper.createDrawable(ResourceUtil.getResources(), bitmap, left, right)
			(view.findCachedView(R.id.txtChatDisplay) as TextView)
					.background = drawable

			// A second drawable is built so each TextView owns its own instance, since one
			// Drawable keeps only one callback view.
			drawable = NinePatchHelper.createDrawable(ResourceUtil.getResources(), bitmap, left, right)
			(view.findCachedView(R.id.txtChatDisplay2) as TextView)
					.background = drawable
		}
	}
}
