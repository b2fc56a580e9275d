/*
 * Adapter for a grid where a single tap picks one photo. It binds each cell with its PhotoInfo and
 * registers itself as the cell's click listener. It then forwards each click, with its position
 * and photo, to the listener given at construction. It keeps no selection state; switching albums
 * only replaces the list and redraws the grid.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.single;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.OnSinglePhotoClickListener;
import com.quavatro.cyvozo.photoselector.album.PhotoAlbum;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import java.util.List;

public class SinglePhotoAdapter extends RecyclerView.Adapter implements OnSinglePhotoClickListener {
    private List<PhotoInfo> photos;
    private OnSinglePhotoClickListener listener;
    private int imageSize;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SinglePhotoViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public SinglePhotoAdapter(List<PhotoInfo> photoList, int imageSize, OnSinglePhotoClickListener listener) {
        this.photos = photoList;
        this.imageSize = imageSize;
        this.listener = listener;
    }

    public void setAlbum(PhotoAlbum album) {
        // The album's list is used directly, not copied.
        photos = album.photoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return photos == null ? 0 : photos.size();
    }

    @NonNull
    public SinglePhotoViewHolder createPhotoViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SinglePhotoViewHolder.create(parent, imageSize);
    }

    public void bindItem(@NonNull SinglePhotoViewHolder holder, int position) {
        holder.bind(photos.get(position), position, this);
    }

    @Override
    public void onPhotoClick(int position, PhotoInfo photo) {
        // With a null listener, taps are ignored.
        if (listener != null) {
            listener.onPhotoClick(position, photo);
        }
    }

}
