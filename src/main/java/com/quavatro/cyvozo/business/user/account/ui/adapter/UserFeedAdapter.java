/*
 * Shows at most four feed thumbnails in square cells sized from the screen width. setFeeds stores
 * the list and getItemCount caps it at four. createItemHolder sizes each cover once.
 * bindItemHolder picks which URL to load by feed type and shows an overlay icon for type 2.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.internalClear;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.LimitRecyclerView;
import com.quavatro.cyvozo.user.account.contribution.list.FeedModel;

import java.util.List;

public class UserFeedAdapter extends RecyclerView.Adapter<UserFeedAdapter.FeedViewHolder> implements LimitRecyclerView.cancelAll {
    /**
     * Null until setFeeds is called; only the first four entries are ever bound.
     */
    private List<FeedModel> feeds;
    private LayoutInflater inflater;

    static class FeedViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        ImageView stopImage;

        public FeedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public UserFeedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setFeeds(List<FeedModel> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, seven feeds give 4, three give 3 and null gives 0.
        if (feeds == null) {
            return 0;
        } else if (feeds.size() > 4) {
            return 4;
        } else {
            return feeds.size();
        }
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public FeedViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.home_feed_item, parent, false);
        FeedViewHolder holder = new FeedViewHolder(itemView);
        holder.cover = itemView.findViewById(R.id.img_cover);
        holder.stopImage = itemView.findViewById(R.id.image_stop);
        // Four equal squares share the screen width minus 80dp. At 1080px wide and density 3 this
        // is (1080 - 240) / 4 = 210px per side. It depends only on the screen, so it is set once
        // per holder.
        int width = (ApplicationContextHolder.getDisplayMetrics().widthPixels - DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 80.0F)) / 4;
        holder.cover.getLayoutParams().height = width;
        holder.cover.getLayoutParams().width = width;
        return holder;
    }

    public void bindItemHolder(FeedViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled holder's previous image and overlay
        // state.
        FeedModel model = feeds.get(position);
        if (null == model) {
            return;
        }
        // Type 2 loads data.cover and shows stopImage, while any other type loads data.url and
        // hides it. Both request a 600x600 resize. Setting visibility in both branches keeps
        // recycled holders from showing a stale overlay.
        if (model.type == 2) {
            DraweeImageLoader.load(holder.cover, ImageUrls.resizedUrl(model.data.cover, 600, 600), ImageRequest.CacheChoice.DEFAULT);
            holder.stopImage.setVisibility(View.VISIBLE);
        } else {
            DraweeImageLoader.load(holder.cover, ImageUrls.resizedUrl(model.data.url, 600, 600), ImageRequest.CacheChoice.DEFAULT);
            holder.stopImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(LimitRecyclerView recyclerView) {
        return internalClear.cancel(this, recyclerView);
    }

    @Override
    public String toString() {
        return "UserFeedAdapter";
    }
}
