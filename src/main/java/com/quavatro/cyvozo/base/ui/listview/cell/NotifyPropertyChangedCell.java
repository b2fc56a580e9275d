/*
 * Row view interface that extends ListRowView with a way to receive a ReflectiveRowAdapter.
 */
package com.quavatro.cyvozo.base.ui.listview.cell;

import com.galleza.lovepiggy.ListRowView;
import com.galleza.lovepiggy.ReflectiveRowAdapter;

public interface NotifyPropertyChangedCell<T> extends ListRowView<T> {
	public void setAdapter(ReflectiveRowAdapter<?> adapter);
}
