/*
 * Draws one row of the letter-indexed country list, showing the name and, when this row starts a
 * new first letter of sortKey, a letter header. It finds the previous row's item through the
 * adapter given by setAdapter, so rows need their adapter before binding.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.AreaCodeCountry;
import com.galleza.lovepiggy.ReflectiveRowAdapter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.listview.cell.NotifyPropertyChangedCell;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import java.util.Locale;

public class CountryListCell extends CustomBaseViewLinear implements NotifyPropertyChangedCell {

	private TextView alphaView;
	private TextView nameView;

	private ReflectiveRowAdapter<AreaCodeCountry> adapter;

	public CountryListCell(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.alphalistview_item;
	}

	@Override
	public void initViews() {
		this.alphaView = (TextView) findViewById(R.id.tai_first_alpha);
		this.nameView = (TextView) findViewById(R.id.tai_name);
	}

	@Override
	public void bindData(Object data, int position) {
		if (data == null) {
			return;
		}

		AreaCodeCountry item = (AreaCodeCountry) data;

		String title = item.name;
		if (!TextUtils.isEmpty(title)) {
			this.nameView.setText(title);
		}

		// Rows Benin, Brazil, Chad: Benin shows header B, Brazil shows none, Chad shows C;
		// position 0 always shows a header because lastKey is empty.
		String currentKey = item.sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH);

		AreaCodeCountry lastItem = position - 1 >= 0 ? this.adapter.getItem(position - 1) : null;
		String lastKey = lastItem != null ? lastItem.sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH) : "";
		if (!(lastKey.equals(currentKey))) {
			this.setAlphabetVisible(true);
			this.alphaView.setText(currentKey);
		} else {
			this.setAlphabetVisible(false);
		}
	}

	/**
	 * Header lines and letter view appear together while the bottom divider line takes the
	 * opposite visibility.
	 */
	private void setAlphabetVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		int reverseVisibility = !visible ? View.VISIBLE : View.GONE;

		this.findViewById(R.id.line_black_top).setVisibility(visibility);
		this.alphaView.setVisibility(visibility);
		this.findViewById(R.id.line_alphabet).setVisibility(visibility);
		// Only rows without a header show this divider.
		this.findViewById(R.id.line_black).setVisibility(reverseVisibility);
	}

	@Override
	public void setAdapter(ReflectiveRowAdapter adapter) {
		this.adapter = adapter;
	}
}
