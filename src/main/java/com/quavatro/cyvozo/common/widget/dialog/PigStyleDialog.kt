/*
 * Builds a confirmation dialog with an optional pig image, title, content and two buttons. Builder
 * collects the values, and build passes them to the private constructor, whose init block fills
 * dialog_pig straight away. Each part is hidden when it has no value. A button appears only when
 * it has both text and a callback. The numbered aliases at the end of Builder forward to the named
 * setters.
 */
package com.quavatro.cyvozo.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galleza.lovepiggy.AppContextProvider
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

class PigStyleDialog private constructor(
    context: Context,
    private val pigType: Int,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val positiveText: CharSequence?,
    private val negativeText: CharSequence?,
    private val positiveCallback: ((Dialog) -> Unit)?,
    private val negativeCallback: ((Dialog) -> Unit)?
) : CommonDialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_pig)
        // Type 1 and type 2 each choose a drawable. Any other value hides the image entirely.
        when (pigType) {
            1 -> findViewById<ImageView>(R.id.ivPig).setImageDrawable(ContextCompat.getDrawable(AppContextProvider.getAppContext(), R.drawable.dialog_one_pig_bg))
            2 -> findViewById<ImageView>(R.id.ivPig).setImageDrawable(ContextCompat.getDrawable(AppContextProvider.getAppContext(), R.drawable.dialog_two_pig_bg))
            else -> findViewById<ImageView>(R.id.ivPig).visibility = View.GONE
        }
        // The title is hidden when it is null or empty; its text is still assigned either way.
        findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE.takeIf { !title.isNullOrEmpty() } ?: View.GONE
        findViewById<TextView>(R.id.tvTitle).text = title
        // LinkMovementMethod makes clickable spans in the content respond to taps. The transparent
        // highlight color hides the tint that a pressed link would otherwise show.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvContent).highlightColor = ContextCompat.getColor(AppContextProvider.getAppContext(), R.color.transparent)
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE.takeIf { !content.isNullOrEmpty() } ?: View.GONE
        // Text alone doesn't show a button; without a callback the button stays gone, and the
        // reverse is also true.
        findViewById<TextView>(R.id.tvPositiveBtn).visibility = View.VISIBLE.takeIf {
            positiveCallback != null && !positiveText.isNullOrEmpty()
        } ?: View.GONE
        findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.VISIBLE.takeIf {
            negativeCallback != null && !negativeText.isNullOrEmpty()
        } ?: View.GONE
        findViewById<TextView>(R.id.tvPositiveBtn).text = positiveText
        findViewById<TextView>(R.id.tvNegativeBtn).text = negativeText
        // Each callback receives this dialog. The listener itself never dismisses the dialog, so
        // the callback must do that if it should close.
        findViewById<TextView>(R.id.tvPositiveBtn).setOnClickListener {
            positiveCallback?.invoke(this)
        }
        findViewById<TextView>(R.id.tvNegativeBtn).setOnClickListener {
            negativeCallback?.invoke(this)
        }
    }

    class Builder(val context: Context) {

        /**
         * Defaults to 1, so a builder that never sets a type shows the first pig image.
         */
        private var pigType: Int = 1
        private var title: CharSequence? = null
        private var content: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null
        private var positiveCallback: ((Dialog) -> Unit)? = null
        private var negativeCallback: ((Dialog) -> Unit)? = null

        fun setPigType(type: Int): Builder {
            this.pigType = type
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setPositiveText(positiveText: CharSequence?): Builder {
            this.positiveText = positiveText
            return this
        }

        fun setNegativeText(negativeText: CharSequence?): Builder {
            this.negativeText = negativeText
            return this
        }

        fun setPositiveCallback(positiveCallback: (Dialog) -> Unit): Builder {
            this.positiveCallback = positiveCallback
            return this
        }

        fun setNegativeCallback(negativeCallback: (Dialog) -> Unit): Builder {
            this.negativeCallback = negativeCallback
            return this
        }

        /**
         * Each call creates a new dialog whose views are filled in during construction. Changes
         * made to the builder afterwards don't reach a dialog that was already built.
         */
        fun build(): PigStyleDialog {
            return PigStyleDialog(context, pigType, title, content, positiveText, negativeText, positiveCallback, negativeCallback)
        }

        /*
         * The numbered names of the family screens: message and type are the content and pig
         * type; button 2 is the positive button, which runs the button 1 click, and button 1 the
         * negative one, which runs the button 2 click.
         */

        fun setMessage(message: CharSequence?): Builder = setContent(message)

        /**
         * Same as setPigType: for example, setType(2) shows the second pig image.
         */
        fun setType(type: Int): Builder = setPigType(type)

        fun setButton1Text(text: CharSequence?): Builder = setNegativeText(text)

        fun setButton2Text(text: CharSequence?): Builder = setPositiveText(text)

        fun setButton1Click(callback: (Dialog) -> Unit): Builder = setPositiveCallback(callback)

        fun setButton2Click(callback: (Dialog) -> Unit): Builder = setNegativeCallback(callback)

        /**
         * Same as build, so each call also returns a new dialog.
         */
        fun create(): PigStyleDialog = build()

    }

    companion object {

    }
}
