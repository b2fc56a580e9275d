/*
 * Base for dialog fragments shown as a full-width sheet whose height follows its content. onCreate
 * applies the bottom sheet style before the dialog is built. onStart runs once the dialog window
 * exists and sets that window's gravity, size and show animation. Subclasses move the sheet by
 * overriding getDialogGravity.
 */
package com.quavatro.cyvozo.common.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.LeakDialogFragment
import com.quavatro.cyvozo.common.R

abstract class BottomBaseDialog : LeakDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when it is called before the dialog is created, which is why
        // it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.IkBottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The window is null when there is no dialog, and then none of the layout changes are
        // applied.
        window?.let { iwindow ->
            iwindow.attributes?.apply {
                gravity = getDialogGravity()//会出现在屏幕中的位置
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }.let {
                // Assigning the attributes back is what pushes the changed gravity and size to the
                // window.
                iwindow.attributes = it
            }
            iwindow.setWindowAnimations(com.quavatro.cyvozo.R.style.AnimationBottomShow) //添加动画
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The default of BOTTOM or CENTER_HORIZONTAL pins the sheet to the bottom edge, centered.
     */
    open fun getDialogGravity(): Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
}
