/*
 * Frame layout whose children never receive touch events.
 */
package com.quavatro.cyvozo.mechanism.chatter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class RoomMarqueeLayout : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning true for every event takes each gesture from the start, so touches go to this
     * layout's own onTouchEvent instead of its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
