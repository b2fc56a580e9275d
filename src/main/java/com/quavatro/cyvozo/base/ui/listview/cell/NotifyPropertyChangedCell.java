package com.quavatro.cyvozo.base.ui.listview.cell;

import com.galleza.lovepiggy.ActionBarDrawerToggle;
import com.galleza.lovepiggy.ReflectiveRowAdapter;

public interface NotifyPropertyChangedCell<T> extends ActionBarDrawerToggle<T> {
	/**
	 * Gives the cell its adapter; the wildcard accepts any element type.
	 */
	public void setAdapter(ReflectiveRowAdapter<?> adapter);
}
