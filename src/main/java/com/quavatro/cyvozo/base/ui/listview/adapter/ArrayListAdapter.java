/*
 * Backs a list view with a List of items, turning each position into a row through a ViewHolder
 * that a subclass supplies. getCount and getItem read mList and treat a null list as empty, while
 * setList and addAll change it and then call notifyDataSetChanged so the list view redraws.
 * getView builds a holder only when no recycled row is given, and keeps it in the row's tag. On
 * reuse it fetches the holder back from that tag before binding the item.
 */
package com.quavatro.cyvozo.base.ui.listview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter实现基类
 * 
 * @param <T>
 *            相关子项
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;

	public ArrayListAdapter(Class<?> dataClass) {

	}

	/**
	 * The inflater is taken from this context once and later handed to createViewHolder for each
	 * new row.
	 */
	public ArrayListAdapter(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
	}

	public List<T> mList;
	public LayoutInflater mInflater;

	// -------- super funcs --------

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public T getItem(int position) {
		// A null list, or a position outside 0..size-1, yields null instead of throwing; for a
		// list of 3 items, position 3 returns null.
		return (mList != null && position >= 0 && position < mList.size()) ? mList
				.get(position) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("ArrayListAdapter", "getView:position:" + position);
		ViewHolder<T> holder;
		View view = convertView;
		if (view == null) {
			holder = createViewHolder(position, mInflater);
			view = holder.getView();
			if (view != null) {
				view.setTag(holder);
			}

		} else {
			// A recycled row carries the holder set when it was first made, so this cast relies on
			// every row passed back having come from this adapter.
			holder = (ViewHolder<T>) view.getTag();
		}
		if (view != null) {
			holder.bind(getItem(position), position);
		}
		return view;
	}

	// ------ users -------

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setList(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void addAll(List<T> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// With no list yet, the given list itself becomes the backing list, so later addAll calls
		// append into that same object.
		if (mList == null) {
			mList = list;
		} else {
			mList.addAll(list);
		}

		this.notifyDataSetChanged();
	}

	/**
	 * 创建视图对象
	 * 
	 * @param position
	 *            列表项
	 * @param i
	 *            Layout参数对象
	 * @return 自定义视图对象
	 */
	protected ViewHolder<T> createViewHolder(int position, LayoutInflater i) {
		return null;
	}

	public interface ViewHolder<T> {
		public void bind(T model, int position);

		public View getView();
	}

	public static abstract class BaseViewHolder<T> implements ViewHolder<T> {
		protected View itemView;

		public BaseViewHolder(LayoutInflater inflater) {
			itemView = inflater.inflate(getLayoutId(), null);
		}

		public View findView(int id) {
			if (itemView == null)
				return null;

			return itemView.findViewById(id);
		}

		@Override
		public View getView() {
			return itemView;
		}

		public abstract int getLayoutId();
	}
}
