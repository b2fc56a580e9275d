/*
 * Shows a user's works on a profile page, each item pairing a cover image with a title. setMovies
 * stores the list and redraws; onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindItemHolder. Side margins depend on whether an item is first, last or in
 * between. A tap reports the item's position to the registered OnItemClickListener.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.internalClear;
import com.galleza.lovepiggy.DisplayUnits;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.VerifyInfo;
import com.quavatro.cyvozo.business.user.account.ui.LimitRecyclerView;

import java.util.List;

/**
 * 首页个人主页作品适配器
 */
public class GalleryProductionAdapter extends RecyclerView.Adapter<GalleryProductionAdapter.ViewHolder> implements LimitRecyclerView.cancelAll {
    /**
     * The constructor leaves image and title null; createItemHolder fills them in right after
     * construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null until setMovies is called, so getItemCount reports zero. The caller's list is kept as
     * given, so later edits to it show only after another setMovies or notify call.
     */
    private List<VerifyInfo.MovieInfo> movies;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional; taps do nothing while this is null.
     */
    private OnItemClickListener listener;

    public GalleryProductionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties the view.
     */
    public void setMovies(List<VerifyInfo.MovieInfo> movies) {
        this.movies = movies;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    /**
     * viewType is ignored, so every row uses the same layout. Inflating with attachToRoot false
     * still gives the view LayoutParams from the RecyclerView parent, which bindItemHolder casts
     * to RecyclerView.LayoutParams.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.homepage_productions_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.image = itemView.findViewById(R.id.img_movie);
        holder.title = itemView.findViewById(R.id.txt_movie_name);
        return holder;
    }

    public void bindItemHolder(ViewHolder holder, final int position) {
        VerifyInfo.MovieInfo info = movies.get(position);
        // A null entry returns early, so a recycled holder keeps whatever it showed before.
        if (null == info) {
            return;
        }
        // Margins are reset on every bind because holders are recycled: 16dp outer edge on the
        // first and last items and 5dp elsewhere, so neighbours sit 10dp apart. With a single
        // item, position 0 matches first and its right margin is only 5dp.
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = DisplayUnits.dpToPx(context, 16.0F);
            params.rightMargin = DisplayUnits.dpToPx(context, 5.0F);
            holder.itemView.setLayoutParams(params);
        } else if (position == movies.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = DisplayUnits.dpToPx(context, 5.0F);
            params.rightMargin = DisplayUnits.dpToPx(context, 16.0F);
            holder.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = DisplayUnits.dpToPx(context, 5.0F);
            params.rightMargin = DisplayUnits.dpToPx(context, 5.0F);
            holder.itemView.setLayoutParams(params);
        }
        // The raw imgUrl goes through ImageUrls before loading, and the request uses the
        // small-image cache.
        DraweeImageLoader.load(holder.image, ImageUrls.INotificationSideChannel(info.imgUrl), ImageRequest.CacheChoice.SMALL);
        holder.title.setText(info.title);
        // A new listener is set on each bind and captures the bound position. The index it reports
        // is only refreshed when the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(LimitRecyclerView recyclerView) {
        return internalClear.cancel(this, recyclerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public String toString() {
        return "GalleryProductionAdapte";
    }
}
