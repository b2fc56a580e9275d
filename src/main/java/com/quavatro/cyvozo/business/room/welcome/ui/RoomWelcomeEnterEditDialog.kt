/*
 * Dialog for adding or editing a single line of room text. The caller calls setup with the
 * existing model and a callback. setup picks the mode, the title and the starting text, then shows
 * the dialog. Cancel sends (0, null) to the callback, and save sends the current mode and the
 * field's text. A text watcher keeps the save button enabled only while the field holds text.
 */
package com.quavatro.cyvozo.business.room.welcome.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.galleza.lovepiggy.MainThreadHandler
import com.galleza.lovepiggy.KeyboardUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import kotlinx.android.synthetic.main.view_room_welcome_edit.*

class RoomWelcomeEnterEditDialog(context: Context, private val editType:Int) : CommonDialog(context) {
    // Receives 0 with null on cancel, or the mode (1 or 2) with the field's text on save; it is
    // null until setup runs.
    private var callback: ((Int?, String?) -> Unit)? = null

    // 1 修改模式，2 新增模式
    private var mode: Int? = null

    init {
        setContentView(R.layout.view_room_welcome_edit)
        etEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                btnSave.isEnabled = !p0?.toString().isNullOrEmpty()
            }
        })

        btnCancel.setOnClickListener {
            KeyboardUtils.hideKeyboard(etEdit, context)
            callback?.invoke(0, null)
        }
        btnSave.setOnClickListener {
            KeyboardUtils.hideKeyboard(etEdit, context)
            callback?.invoke(mode, etEdit.text?.toString())
        }
    }

    fun setup(data: WelcomEnterRoomTextModel?, callback: ((Int?, String?) -> Unit)?) {
        this.callback = callback
        // Example: content "Hi" gives mode 1 (edit); null data, null content or empty content
        // gives mode 2 (add).
        mode = if (!data?.content?.toString().isNullOrEmpty()) {
            // 修改模式
            1
        } else {
            // 新增模式
            2
        }
        // 1111 为欢迎语编辑，其余为新人语编辑
        tvTitle.text = if (mode == 2) {
            if(editType== 1111){
                context.getString (R.string.welcome_text_add_title)
            }else{
                context.getString (R.string.newcomer_text_add_title)

            }

        } else {
            if(editType==1111){
                context.getString (R.string.welcome_text_update_title)
            }else{
                context.getString (R.string.newcomer_text_update_title)
            }
        }

        // This is only the starting state; the setText call below fires afterTextChanged, which
        // sets the button again from the actual text.
        btnSave.isEnabled = mode == 1
        data?.let { model ->
            etEdit.setText(model.content)
            // Puts the cursor at the end of the loaded text, and uses 0 when the text is null.
            etEdit.setSelection(etEdit.text?.length ?: 0)
        }
        super.show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Asks for the soft keyboard 100 ms after the window attaches, not inside the attach
        // callback itself.
        MainThreadHandler.postDelayed({
            KeyboardUtils.showKeyboard(context, etEdit)
        }, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hides the keyboard whenever the dialog leaves the window, which also covers dismissals
        // that skip both buttons.
        KeyboardUtils.hideKeyboard(etEdit, context)
    }

}
