/*
 * EditText that removes tab and newline characters from pasted text. On paste, it swaps the
 * clipboard for a cleaned plain-text copy of the first clip item, lets the default paste run, and
 * then puts the original clip back. Other menu actions, empty clipboards and empty text go
 * straight to the default handling.
 */
package com.quavatro.cyvozo.business.room.welcome.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import java.util.regex.Pattern

class WelcomeEnterEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            manager?.primaryClip?.let { clipData ->
                if (clipData.itemCount > 0) {
                    // 截取第一个，居多都是纯文本
                    val receivedText = clipData.getItemAt(0)?.coerceToText(context)
                    // 4. 对粘贴内容进行处理，替换其中的回车符  \t,\n
                    if (!receivedText.isNullOrEmpty()) {
                        val cleanedText = cancelAll(receivedText)
                        // 5. 创建全新的、经过清理的剪贴板内容
                        val newClip = ClipData.newPlainText(null, cleanedText)
                        // 6. 将清理后的内容写回系统剪贴板
                        manager.setPrimaryClip(newClip)
                        // The default paste reads the cleaned clip written just above, and the
                        // original is restored right after, so the user's clipboard ends up
                        // unchanged.
                        val handled = super.onTextContextMenuItem(id)
                        manager.setPrimaryClip(clipData)
                        return handled
                    }

                }
            }
            // 7. 调用原始的粘贴功能，此时系统会从我们修改过的剪贴板中读取内容进行粘贴
        }
        return super.onTextContextMenuItem(id)
    }

    private fun cancelAll(input: CharSequence?): String {
        // Example: "a\tb\nc" becomes "abc"; carriage returns and other whitespace are kept.
        return if (input.isNullOrEmpty()) "" else Pattern.compile("[\t\n]").matcher(input).replaceAll("")
    }


}
