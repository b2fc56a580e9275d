/*
 * Feeds a ViewPager banner that seems to loop without end: with two or more items it reports
 * Integer.MAX_VALUE pages and maps each page index back onto the item list by modulo. Subclasses
 * supply one BaseViewHolder per page. instantiateItem creates the holder, adds a click listener
 * that reports the real item index, binds the item and adds the view to the container. setItems
 * replaces the list and makes every page rebuild.
 */
package com.quavatro.cyvozo.base.ui.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBasePagerAdapter<T> extends PagerAdapter {
    /**
     * This runs as a field initializer, so an override of initialCapacity() runs before subclass
     * fields are set and must not depend on them.
     */
    private ArrayList<T> items = new ArrayList<>(initialCapacity());

    public OnItemClickListener getOnItemClickListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public int viewType;
    public int layoutResId;

    @Override
    public int getCount() {
        int count = items.size();
        // One item gives one fixed page and an empty list gives none.
        if (count > 1) {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public BannerBasePagerAdapter(int moduleType, int layoutId) {
        this.viewType = moduleType;
        this.layoutResId = layoutId;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page.
        return POSITION_NONE;//结构变动刷新
    }

    /**
     * 默认capacity
     */
    protected int initialCapacity() {
        return 5;
    }

    /**
     * 初始化viewHolder
     */
    protected abstract BaseViewHolder<T> createViewHolder();

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseViewHolder<T> holder = createViewHolder();
        // A null holder gives a null page object, and nothing is added to the container.
        if (holder == null) {
            return null;
        }
        View view = holder.getView();

        final int realPosition = getRealPosition(position);

        if (view != null) {
            // The click handler is only attached if a listener exists when the page is created; at
            // click time the listener is checked again.
            if (listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, realPosition);
                        }

                    }
                });
            }
        }
        // Binds even when the view is null; the second argument is the raw pager index, not the
        // item index.
        holder.bind(items.get(realPosition), position);
        if (view != null) {
            container.addView(view);
        }
        return view;
    }


    public int getRealPosition(int position) {
        // E.g. with 3 items, position 7 gives 1, and a negative remainder such as -1 is moved up
        // to 2.
        int realPosition = position % items.size();
        realPosition = realPosition < 0 ? items.size() + realPosition : realPosition;
        return realPosition;
    }

    public void setItems(List<T> list) {
        this.items.clear();
        // A null or empty list leaves the adapter empty.
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        // Returns the internal list itself; changes made to it only show after
        // notifyDataSetChanged.
        return items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public static abstract class BaseViewHolder<T> {
        public int layoutId;
        public int type;

        public View view;

        public View getView() {

            return view;
        }

        public BaseViewHolder(LayoutInflater inflater, int layoutId, int type) {
            try {
                // Inflates getLayoutId(), not the layoutId argument, with no parent, so layout
                // params on the XML root are not applied; abstract methods run here before
                // subclass fields are initialized.
                this.view = inflater.inflate(getLayoutId(), null);
                if (view != null) {
                    initView(view);
                }
                this.layoutId = layoutId;
                this.type = type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 尽量避免在初始化过程中耗时过大，导致卡顿
         */
        protected abstract void initView(View itemView);

        /**
         * layoutId
         */
        protected abstract int getLayoutId();

        /**
         * 绑定数据
         */
        public abstract void bind(T model, int position);
    }
}
