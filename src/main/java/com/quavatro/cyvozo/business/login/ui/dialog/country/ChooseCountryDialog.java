/*
 * Shows a bottom dialog listing countries and areas read from an XML asset, lets the user pick one
 * or narrow the list by typing, and passes the pick to a listener before closing. The constructor
 * wires the views, uses the language integer to choose between the letter-indexed list with its
 * alphabet bar and the plain list, then loads the data. loadCountries fills allCountries and the
 * shared letter index. Search text swaps the list's adapter between the two, and onItemClick reads
 * whichever adapter is attached.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galleza.lovepiggy.ClassResolver;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.AreaCodeListParser;
import com.galleza.lovepiggy.AreaCodeCountryListener;
import com.galleza.lovepiggy.AreaCodeCountry;
import com.galleza.lovepiggy.ReflectiveRowAdapter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ChooseCountryDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener,
		ChooseCountryAutoComCell.OnSearchTextChangedListener {
	private AreaCodeCountryListener countryChosenListener;

	private GlobalTitleBar titleBar;
	private ChooseCountryAutoComCell autoCompleteView;
	private AlphabetListView alphabetListView;

	private ReflectiveRowAdapter<AreaCodeCountry> countryAdapter;
	private ReflectiveRowAdapter<AreaCodeCountry> autoComAdapter;

	// 索引列表
	private ArrayList<AreaCodeCountry> allCountries;
	/**
	 * Section name to its countries, taken as is from the parser; every key in sectionKeys is
	 * expected to have a list here.
	 */
	private HashMap<String, ArrayList<AreaCodeCountry>> sectionMap;
	private ArrayList<String> sectionKeys;

	/**
	 * Uppercase first letter of sortKey mapped to the first row position with that letter, used by
	 * the alphabet bar to jump.
	 */
	private HashMap<String, Integer> alphabetIndex;

	// 语言种类: 1 - 中文, 2 - 英文, 其它值为其它语言
	private int language = 1;

	/**
	 * True selects countryAdapter with the visible alphabet bar; false selects autoComAdapter with
	 * the bar hidden.
	 */
	private boolean useChineseList = true;

	public ChooseCountryDialog(Activity context) {
		super(context, R.style.BottomShowDialog);
		setOwnerActivity(context);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_choose_country);

		this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
		this.titleBar.setTitle(ApplicationContextHolder.getResString(R.string.login_choose_country_district));
		this.titleBar.setStyle(0);
		this.titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {

			@Override
			public void onBackClick() {
				dismiss();
			}
		});
		this.autoCompleteView = (ChooseCountryAutoComCell) findViewById(R.id.autotext_places);
		this.autoCompleteView.setOnTextChangedListener(this);

		this.alphabetListView = (AlphabetListView) findViewById(R.id.tsc_aListView);
		this.alphabetListView.setOverlay((TextView) findViewById(R.id.txt_overlay));
		this.alphabetListView.listView.setOnItemClickListener(this);

		this.countryAdapter = new ReflectiveRowAdapter<>(CountryListCell.class);
		this.autoComAdapter = new ReflectiveRowAdapter<>(CountryListAutoComCell.class);

		this.alphabetIndex = new HashMap<>();
		// The map is handed to the view while still empty; loadCountries fills this same object
		// later in the constructor.
		this.alphabetListView.setAlphabetIndex(alphabetIndex);

		this.allCountries = new ArrayList<>();

		this.language = context.getResources().getInteger(R.integer.current_language);
		// Values 1 and 2 both keep the indexed list; any other value uses the plain list.
		switch (language) {
			case 1:
				// 中文
				useChineseList = true;
				break;
			case 2:
				// 英文
				useChineseList = true;
				break;
			default:
				// 其它语言
				useChineseList = false;
		}
		this.alphabetListView.alphabetView.setVisibility(useChineseList ? View.VISIBLE : View.GONE);
		this.alphabetListView.listView.setAdapter(useChineseList ? this.countryAdapter : this.autoComAdapter);

		// Runs last because loadCountries decides which adapter gets the data from useChineseList.
		this.loadCountries(language);
	}

	@Override
	public void onClick(View v) {
		// Only a view with id back dismisses; other ids do nothing.
		switch (v.getId()) {
			case R.id.back:
				dismiss();
				break;
		}
	}

	public void setOnCountryChosenListener(AreaCodeCountryListener l) {
		this.countryChosenListener = l;
	}

	/**
	 * 加载本地区域码配置文件
	 */
	private void loadCountries(int language) {
		AssetManager assets = getOwnerActivity().getAssets();
		InputStream inputStream = null;
		String areaFile;
		// 中文
		if (language == 1) {
			areaFile = "areacode_cn.xml";
		} else if (language == 2) {
			// 英文
			areaFile = "areacode_en.xml";
		} else {
			areaFile = "areacode_cn.xml";
		}
		try {
			// 通过反射调用读取方法打开区域码文件
			float maxVolume = AudioTrack.getMaxVolume();
			float minVolume = AudioTrack.getMinVolume();
			// Gets a class through ClassResolver and calls its static cancel method with the
			// assets and file name, taking the returned InputStream.
			Class<?> clz = (Class<?>) ClassResolver.resolve(TextUtils.lastIndexOf("", '0', 0, 0) + 1,
					(char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25980),
					30 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
			inputStream = (InputStream) clz.getMethod("cancel", AssetManager.class, String.class).invoke(null, assets, areaFile);
		} catch (Throwable t) {
			// Reflective calls wrap failures, so the cause is unwrapped; Errors are rethrown,
			// while other failures are only printed and inputStream stays null.
			Throwable cause = t.getCause() != null ? t.getCause() : t;
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			cause.printStackTrace();
		}

		AreaCodeListParser parser = new AreaCodeListParser(inputStream);
		ArrayList<String> tempList = new ArrayList<>();

		tempList = parser.sectionKeys;
		this.sectionKeys = tempList;
		this.sectionMap = parser.sectionMap;

		// Flattens the sections into allCountries in sectionKeys order, so the index positions
		// below match list rows.
		for (int i = 0; i < sectionKeys.size(); i++) {
			String key = sectionKeys.get(i);
			ArrayList<AreaCodeCountry> list = sectionMap.get(key);
			for (int j = 0; j < list.size(); j++) {
				AreaCodeCountry item = list.get(j);
				this.allCountries.add(item);
			}
		}

		// Records a letter when it differs from the previous row's, e.g. sortKeys Aland, Angola,
		// Benin give A→0 and B→2; a later non-adjacent run of a letter overwrites its position,
		// and an empty sortKey throws.
		int loop = 0;
		while (loop < this.allCountries.size()) {
			AreaCodeCountry item = this.allCountries.get(loop);
			String currentKey = item.sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH);

			AreaCodeCountry lastItem = loop - 1 >= 0 ? this.allCountries.get(loop - 1) : null;
			String lastKey = lastItem != null ? lastItem.sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH) : "";
			if (!(lastKey.equals(currentKey))) {
				this.alphabetIndex.put(currentKey, loop);
			}
			++loop;
		}

		if (this.useChineseList) {
			this.countryAdapter.setList(this.allCountries);
		} else {
			this.autoComAdapter.setList(this.allCountries);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taking the item from the parent's adapter works for both the indexed list and a search
		// result list.
		if (this.countryChosenListener != null) {
			this.countryChosenListener.onAreaCodeCountryChosen((AreaCodeCountry) parent.getAdapter().getItem(position));
		}
		this.dismiss();
	}

	/**
	 * @param text 字符串用以匹配
	 */
	@Override
	public void onSearchTextChanged(String text) {
		// Empty text restores the adapter and index bar that the constructor chose, with the full
		// list.
		if (TextUtils.isEmpty(text)) {
			this.autoComAdapter.setList(this.allCountries);
			this.alphabetListView.listView.setAdapter(this.useChineseList ? this.countryAdapter : this.autoComAdapter);
			this.alphabetListView.alphabetView.setVisibility(this.useChineseList ? View.VISIBLE : View.GONE);
		} else {
			ArrayList<AreaCodeCountry> result = this.filterCountries(text);
			this.autoComAdapter.setList(result);
			// With no matches the attached adapter and alphabet bar are left unchanged.
			if (!CollectionHelpers.isEmpty(result)) {
				this.alphabetListView.listView.setAdapter(this.autoComAdapter);

				this.alphabetListView.alphabetView.setVisibility(View.GONE);
			}
		}
	}

	private ArrayList<AreaCodeCountry> filterCountries(String text) {
		ArrayList<AreaCodeCountry> list = new ArrayList<>();
		if (!TextUtils.isEmpty(text)) {
			for (AreaCodeCountry item : this.allCountries) {
				// Case-sensitive substring match on name, keeping the order of allCountries.
				if (item.name.contains(text)) {
					list.add(item);
				}
			}
		}
		return list;
	}
}
