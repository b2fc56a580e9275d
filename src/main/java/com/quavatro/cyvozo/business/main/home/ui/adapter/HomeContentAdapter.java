/*
 * RecyclerView adapter for the home content list, built on HomeHeadAndFootBaseAdapter. It turns
 * each content view-type code into a holder. It forwards the attach, detach and recycle callbacks
 * to handlers that also resume, pause and stop any HomeRecentItemHolder row.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.HomeItem;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeAnnounceViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeBroadcastViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeDefaultHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeFeedHeadHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeFeedHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomePastViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecentItemHolder;

public class HomeContentAdapter extends HomeHeadAndFootBaseAdapter {

    /**
     * Each lifecycle override assumes every holder this adapter handles is a
     * BaseRecycleViewHolder; any other holder type would throw ClassCastException.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onHolderAttached((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onHolderRecycled((BaseRecycleViewHolder) holder);
    }

    public HomeContentAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType) {

        // Header and footer types are caught by createHolder before this is called, so only
        // content codes arrive here; any code not listed, such as 0 or 6, gets HomeDefaultHolder.
        switch (viewType) {
            //feed流
            case 2:
                return HomeFeedHolder.create(inflater, parent);
            //feed流头
            case 3:
                return HomeFeedHeadHolder.create(inflater, parent);
            case 4:
                return HomeRecentItemHolder.create(inflater, parent);
            case 1:
                return HomePastViewHolder.create(inflater, parent);
            // 滚动表白
            case 5:
                return HomeBroadcastViewHolder.create(inflater, parent);
            // 公告
            case 7:
                return HomeAnnounceViewHolder.create(inflater, parent);
            default:
                return HomeDefaultHolder.create(inflater, parent);
        }
    }


    /**
     * Same value as getHeaderCount, i.e. the number of header views before the first data row.
     */
    public int getHeaderSize() {
        return getHeaderCount();
    }

    /**
     * View被回收时调用
     */
    public void onHolderRecycled(@NonNull BaseRecycleViewHolder<HomeItem> holder) {

        // Calls the superclass version directly; calling onViewRecycled here would re-enter this
        // class's override and loop back into this method.
        super.onViewRecycled(holder);

        // Recent-item rows get stop here, pause on detach and resume on attach; other holder types
        // get only the default handling.
        if (holder instanceof HomeRecentItemHolder) {
            HomeRecentItemHolder recentHolder = (HomeRecentItemHolder) holder;
            recentHolder.stop();
        }
    }

    /**
     * 在View显示到屏幕上的时候调用
     */
    public void onHolderAttached(@NonNull BaseRecycleViewHolder<HomeItem> holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof HomeRecentItemHolder) {
            HomeRecentItemHolder recentHolder = (HomeRecentItemHolder) holder;
            recentHolder.resume();
        }
    }


    /**
     * 在View从屏幕上移走调用
     */
    public void onHolderDetached(@NonNull BaseRecycleViewHolder<HomeItem> holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof HomeRecentItemHolder) {
            HomeRecentItemHolder recentHolder = (HomeRecentItemHolder) holder;
            recentHolder.pause();
        }
    }

}
