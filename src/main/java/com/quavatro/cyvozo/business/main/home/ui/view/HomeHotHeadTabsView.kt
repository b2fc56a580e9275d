/*
 * Frame layout that inflates the hot-tabs layout into itself in each of its three constructors. It
 * therefore shows the same content whether it is built in code or from XML, with or without a
 * default style.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.quavatro.cyvozo.R

class HomeHotHeadTabsView : FrameLayout {
    constructor(context: Context?) : super(context){
        inflate(getContext(), R.layout.layout_home_hot_tabs, this)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.layout_home_hot_tabs, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        inflate(getContext(), R.layout.layout_home_hot_tabs, this)
    }


}
