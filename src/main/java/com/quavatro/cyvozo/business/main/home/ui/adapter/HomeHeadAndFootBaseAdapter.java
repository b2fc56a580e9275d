package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.HomeItem;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeContentLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run as headers, then data, then footers. With 2 headers, 5 items and 1 footer,
 * positions 0–1 are headers, 2–6 are data and 7 is the footer, for 8 in total.
 */
public abstract class HomeHeadAndFootBaseAdapter extends InkeBaseRecyclerAdapter {
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    /**
     * 内容context
     */
    Context context;

    public Context getContext() {
        return context;
    }

    public HomeHeadAndFootBaseAdapter(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * 创建需要的viewHolder
     *
     * @param parent   view的parent
     * @param viewType view的type
     * @return BaseRecycleViewHolder
     */
    public abstract BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType);

    /**
     * 是否是头
     *
     * @param position 位置
     * @return true=在头；false=不在头
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 是否是尾
     *
     * @param position 位置
     * @return true=在尾；false=不在尾
     */
    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getDataCount();
    }


    /**
     * 返回内容数
     *
     * @return 内容数
     */
    public int getDataCount() {
        // Uses the parent count because getItemCount here also adds headers and footers.
        return super.getItemCount();
    }

    /**
     * 返回头的数量
     *
     * @return 头的数量
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * 返回尾的数量
     *
     * @return 尾的数量
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * 添加尾
     *
     * @param view 尾view
     */
    public void addFooterView(View view) {
        // The key doubles as the footer's view type, so it has to stay clear of the content types
        // handled by createContentHolder.
        int key = footerViews.size() == 0 ? 200000 : footerViews.keyAt(footerViews.size() - 1) + 1;
        footerViews.put(key, view);
        notifyItemInserted(footerViews.indexOfKey(key) + getHeaderCount() + getDataCount());
    }


    /**
     * 刷新尾
     *
     * @param view 尾view
     */
    public void updateFooterView(View view) {
        int index = footerViews.indexOfValue(view);
        if (index > -1) {
            notifyItemChanged(index + getHeaderCount() + getDataCount());
        }
    }

    /**
     * 移除尾
     *
     * @param view 尾view
     */
    public void removeFooterView(View view) {
        if (view != null) {
            int index = footerViews.indexOfValue(view);
            if (index > -1) {
                int headCont = getHeaderCount();
                int dataCont = getDataCount();
                footerViews.removeAt(index);
                // SparseArrayCompat keeps keys sorted, so the footer index matches its order on
                // screen. For example, 2 headers, 5 items and footer index 0 remove position 7.
                notifyItemRemoved(index + headCont + dataCont);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // A header's key is its view type. createHolder uses that key to find the view to
            // wrap.
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        }
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for header and footer positions.
        return getDataItem(position);
    }

    /**
     * 通过位置获取数据
     *
     * @param position 通过位置获取数据
     * @return 返回位置上的数据
     */
    public HomeItem getDataItem(int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // Shifts past the headers, so with 2 headers position 2 reads data item 0.
            return (HomeItem) super.getItem(position - getHeaderCount());
        }
        return null;
    }

    /**
     * 创建viewHolder
     *
     * @param parent   view的parent
     * @param viewType view的type
     * @return BaseRecycleViewHolder
     */
    @Override
    public BaseRecycleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before content types, so a matching content type
        // would get a header or footer view instead.
        if (headerViews.get(viewType) != null) {
            return new HeaderAndFooterViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new HeaderAndFooterViewHolder(footerViews.get(viewType));
        }
        return createContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routed through bindItem so header and footer positions are skipped.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public void bindItem(BaseRecycleViewHolder holder, int position) {
        // Header and footer views are never bound. Their holder's bindData does nothing.
        if (!isHeaderOrFooter(position)) {
            super.bindItem(holder, position);
        }
    }

    /**
     * 返回总数目
     *
     * @return 返回总数目
     */
    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }


    /**
     * The data rows (headers and footers not counted).
     */
    public List getData() {
        return getItems();
    }

    /**
     * Takes the given list as the data rows and shows them.
     */
    public void setData(List list) {
        setItems(list);
        notifyDataSetChanged();
    }

    /**
     * Appends data rows after the existing ones.
     */
    public void addData(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (getItems() == null) {
            setItems(new ArrayList());
        }
        int start = getHeaderCount() + getDataCount();
        getItems().addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Inserts a data row at an adapter position (headers counted), so getHeaderCount() puts it
     * first among the data rows.
     */
    public void insertData(Object item, int position) {
        if (getItems() == null) {
            setItems(new ArrayList());
        }
        int index = Math.max(0, Math.min(position - getHeaderCount(), getDataCount()));
        getItems().add(index, item);
        notifyItemInserted(index + getHeaderCount());
    }

    /**
     * Removes the data row at a data index (headers not counted).
     */
    public void removeData(int index) {
        if (getItems() == null || index < 0 || index >= getItems().size()) {
            return;
        }
        getItems().remove(index);
        notifyItemRemoved(index + getHeaderCount());
    }

    /**
     * Same as removeData.
     */
    public void removeItem(int index) {
        removeData(index);
    }

    /**
     * Drops every data row; headers and footers stay.
     */
    public void clearData() {
        if (getItems() != null) {
            getItems().clear();
        }
        notifyDataSetChanged();
    }

    private View loadMoreView;

    /**
     * Shows the given view as the list's footer, in place of an earlier load-more view.
     */
    public void setLoadMoreView(View view) {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView);
        }
        loadMoreView = view;
        if (view != null) {
            addFooterView(view);
        }
    }

    /**
     * Shows the loading row in the load-more footer, or hides the footer's content.
     */
    public void setLoading(boolean loading) {
        if (loadMoreView instanceof HomeContentLoadMoreView) {
            if (loading) {
                ((HomeContentLoadMoreView) loadMoreView).showLoadMore();
            } else {
                ((HomeContentLoadMoreView) loadMoreView).hideAll();
            }
        }
    }

    public boolean isHeaderOrFooter(int position) {

        return isHeaderPosition(position) || isFooterPosition(position);
    }

    public static class HeaderAndFooterViewHolder extends BaseRecycleViewHolder {

        public HeaderAndFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object itemModel, int position) {

        }

    }
}
