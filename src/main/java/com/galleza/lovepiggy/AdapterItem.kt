package com.galleza.lovepiggy

/** An item of BaseNewRecyclerAdapter that gives its own stable id and view type. */
interface AdapterItem {
    val itemId: Long
    val itemType: Int
}
