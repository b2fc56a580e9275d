/*
 * Draws one row of the plain or search-result country list: the country name and a divider that is
 * hidden on the last row.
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

public class CountryListAutoComCell extends CustomBaseViewLinear implements NotifyPropertyChangedCell<Object> {
	private TextView nameView;
	private View dividerView;

	/**
	 * Set through setAdapter; bindData reads its count, so it has to be set before binding.
	 */
	private ReflectiveRowAdapter<AreaCodeCountry> adapter;

	public CountryListAutoComCell(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.country_autocom_drop_down;
	}

	@Override
	public void initViews() {
		this.nameView = (TextView) findViewById(R.id.tai_name);
		this.dividerView = findViewById(R.id.line_black);
	}

	@Override
	public void bindData(Object data, int position) {
		if (data == null) {
			return;
		}

		// With 5 items, position 4 is last and hides the divider; every other row shows it.
		if (position == this.adapter.getCount() - 1) {
			this.dividerView.setVisibility(View.GONE);
		} else {
			this.dividerView.setVisibility(View.VISIBLE);
		}

		String title = ((AreaCodeCountry) data).name;
		// An empty name leaves the text view holding whatever it showed before.
		if (!TextUtils.isEmpty(title)) {
			this.nameView.setText(title);
		}
	}

	@Override
	public void setAdapter(ReflectiveRowAdapter adapter) {
		this.adapter = adapter;
	}

}
