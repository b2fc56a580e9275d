/*
 * Base pager adapter that builds a new holder view for every page. Once it has two or more items,
 * it reports Integer.MAX_VALUE pages so swiping loops. instantiateItem maps the pager position to
 * an item index with getRealPosition, binds that item and adds the holder's view, and destroyItem
 * removes it. getItemPosition always answers POSITION_NONE, so setItems followed by
 * notifyDataSetChanged rebuilds every page.
 */
package com.quavatro.cyvozo.business.room.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ImageBannerBasePagerAdapter<T> extends PagerAdapter {

    private HashMap<Integer, View> viewMap = new LinkedHashMap<>();
    
    private OnItemClickListener onItemClickListener;
    
    private ArrayList<T> items = new ArrayList<>(getInitialCapacity());
    protected int itemWidth;
    protected int itemHeight;

    public ImageBannerBasePagerAdapter(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // One item gives a count of 1 and no looping, and zero items give 0.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewMap.remove(position);
        container.removeView((View) object);        
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;  // 不缓存pager
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemViewHolder<T> holder = createViewHolder();
        View item = holder.getView();
        // The click listener captures the item index, not the pager position, so clicks report
        // indexes into items.
        final int realPosition = getRealPosition(position);
        if (item != null) {
            if (onItemClickListener != null) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(view, realPosition);
                    }
                });
            }
        }
        holder.bind(items.get(realPosition), position);
        viewMap.put(position, item);
        container.addView(item);
        return item;
    }

    // Maps a looping pager position onto an index into items.
    public int getRealPosition(int position) {
        // Items must be non-empty, because the modulo by zero throws. With 3 items, position 7
        // gives 1, and position -1 gives -1 plus 3, which is 2.
        int pos = position % items.size();
        if (pos < 0) {
            pos += items.size();
        }
        return pos; 
    }

    public void setItems(List<T> items) {
        this.items.clear();
        // The caller's elements are copied into this adapter's own list, so later changes to the
        // caller's list are not seen. Null or empty input leaves the adapter empty.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        // This is the live list, so changes made through it are not followed by
        // notifyDataSetChanged.
        return items;
    }

    protected int getInitialCapacity() {
        return 5;
    }

    protected abstract ItemViewHolder<T> createViewHolder();

    public abstract static class ItemViewHolder<T> {
        protected View itemView;
        int width, height;

        public ItemViewHolder(LayoutInflater inflater, int itemWidth, int itemHeight) {
            // getLayoutId and initViews run here, before subclass field initializers and before
            // width and height are set, so both are still 0 inside initViews. Inflating with a
            // null parent ignores the layout params of the layout's root.
            itemView = inflater.inflate(getLayoutId(), null);
            initViews(itemView);
            width = itemWidth;
            height = itemHeight;
        }

        public View getView() {
            return itemView;
        }

        public abstract void bind(T object, int position);

        protected abstract int getLayoutId();

        protected abstract void initViews(View view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
