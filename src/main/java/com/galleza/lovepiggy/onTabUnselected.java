package com.galleza.lovepiggy;

/** Listener that BaseRecyclerAdapter keeps for changes of its list size. */
public interface onTabUnselected {
}
