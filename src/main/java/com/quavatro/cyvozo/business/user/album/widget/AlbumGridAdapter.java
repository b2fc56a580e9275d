/*
 * Lays out album photos as square grid cells for editing. An item whose pic is empty is drawn as
 * the add-photo tile; any other item loads its picture and, unless its state is 1, shows an
 * overlay layout on top of it. A click on a cell calls the listener with the position and whether
 * the cell held a photo, so the caller can tell the add tile apart from a real photo.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ImageHelper;
import com.galleza.lovepiggy.ImageLoader;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

import java.util.ArrayList;

public class AlbumGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<AlbumItem> items;
    private AlbumView.OnItemClickListener listener;

    private int itemSize;
    private int topMargin;


    public AlbumGridAdapter(Context context, ArrayList<AlbumItem> _items) {
        this.context = context;
        this.items = _items;
        // Three cells fit across the screen with 42dp left over. Example: a 1080px screen at
        // density 3 leaves 1080 - 126 = 954, so each cell is 318px; integer division drops any
        // remainder.
        itemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(this.context, 42.0F)) / 3;
        topMargin = DisplayUtils.dip2px(this.context, 5.0F);
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every cell uses the same view type and layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.album_edit_recycler_item, parent, false);
        RecyclerView.ViewHolder holder = new TextViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;

        // The photo and the overlay share one params object, so the overlay covers the photo
        // exactly, with the same top margin.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(itemSize, itemSize);
        params2.topMargin = topMargin;

        textViewHolder.photo.setLayoutParams(params2);
        textViewHolder.mattLayout.setLayoutParams(params2);
        // The overlay is reset to hidden on every bind because holders are recycled; otherwise a
        // reused cell could keep an overlay from an earlier item.
        textViewHolder.mattLayout.setVisibility(View.GONE);
        boolean isPhoto=false;
        // pic must be non-null, since equals is called on it; the empty string marks the add-photo
        // entry.
        if (items.get(position).pic.equals("")) {
            /**
             * 用于增加照片的数据项
             * pic 设为""
             */
            ImageHelper.setImageRes(textViewHolder.photo, R.drawable.icon_album_add,
                    true);
        } else {
            // Any state other than 1 shows the overlay over the photo.
            if (items.get(position).state != 1) {
                textViewHolder.mattLayout.setVisibility(View.VISIBLE);
            }

            String url = items.get(position).pic;
            ImageLoader.loadResizedImage(url, textViewHolder.photo, R.drawable.default_icon_3, itemSize, itemSize);
            isPhoto = true;
        }

        // The flag is copied to a final local so the click handler can use it; position is fixed
        // at bind time as well.
        final boolean finalIsPhoto = isPhoto;
        textViewHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the click happens, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onItemClick(v, position, finalIsPhoto);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(AlbumView.OnItemClickListener adapter) {
        listener = adapter;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        SafetySimpleDraweeView photo;
        RelativeLayout mattLayout;

        public TextViewHolder(View view) {
            super(view);
            photo = (SafetySimpleDraweeView) view.findViewById(R.id.subject_title);
            mattLayout = (RelativeLayout) view.findViewById(R.id.album_item_matt_layout);
        }
    }

}
