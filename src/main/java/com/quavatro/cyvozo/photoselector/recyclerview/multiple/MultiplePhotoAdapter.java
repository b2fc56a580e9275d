/*
 * Adapter for a grid in which several photos can be picked, up to a limit. The selection is kept
 * in step in two places: the isSelected flag on each PhotoInfo and the ordered selectedPhotos
 * list, whose order gives each badge number. Each holder is bound with this adapter as its
 * listener, so its two clicks come back through the two cancelAll overloads. The overload taking a
 * PhotoInfo is passed straight to the outer listener; the overload taking counts toggles the
 * selection, refreshes rows and then reports the new count outward.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.multiple;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.setPromptText;
import com.quavatro.cyvozo.photoselector.album.PhotoAlbum;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiplePhotoAdapter extends RecyclerView.Adapter implements setPromptText {
    private List<PhotoInfo> photos;
    private setPromptText listener;
    private int imageSize;
    /**
     * Read on every toggle and bind; cells already drawn keep the covers computed from the value
     * they saw.
     */
    public int maxCount;
    /**
     * setAlbum replaces this with the album's own list, so later changes here alter that album's
     * selectedList.
     */
    private ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MultiplePhotoViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public MultiplePhotoAdapter(List<PhotoInfo> photoList, int max, int imageSize, setPromptText listener) {
        this.photos = photoList;
        this.imageSize = imageSize;
        this.listener = listener;
        this.maxCount = max;
    }

    public void setAlbum(PhotoAlbum album, boolean clearSelection) {
        this.photos = album.photoList;
        this.selectedPhotos = album.selectedList;
        // Clearing resets every photo's flag as well as the list, so no stale badge survives the
        // refresh below.
        if (clearSelection) {
            for (PhotoInfo photo : this.photos) {
                photo.isSelected = false;
            }
            this.selectedPhotos.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    @NonNull
    public MultiplePhotoViewHolder createPhotoViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiplePhotoViewHolder holder = MultiplePhotoViewHolder.create(parent, this.imageSize);
        return holder;
    }

    public void bindItem(@NonNull MultiplePhotoViewHolder holder, int position) {
        // The holder gets the live selection list to work out its cover and its badge number.
        holder.bind(this.photos.get(position), position, this.selectedPhotos, this.maxCount, this);
    }

    @Override
    public void cancelAll(int position, PhotoInfo photo) {
        if (this.listener != null) {
            this.listener.cancelAll(position, photo);
        }
    }

    @Override
    public void cancelAll(int position, int selectedCount, int maxCount) {
        // The selectedCount and maxCount arguments are not read; this method uses the list size
        // and the maxCount field instead.
        int selectedPosition = this.selectedPhotos.size();
        PhotoInfo photo = this.photos.get(position);
        int index = this.selectedPhotos.indexOf(photo);
        if (photo.isSelected) {
            this.selectedPhotos.remove(photo);
            photo.isSelected = false;
            // Only the last-picked photo can be dropped without renumbering others, and only while
            // the selection was not full. With [A, B, C] and a limit of 9, removing C redraws one
            // cell. Removing A renumbers B and C, and dropping from a full selection must hide
            // every cover, so both of those cases refresh everything.
            if (index == selectedPosition - 1 && selectedPosition != this.maxCount) {
                notifyItemChanged(position);
            } else {
                notifyDataSetChanged();
            }
        } else {
            if (this.selectedPhotos.size() < this.maxCount) {
                this.selectedPhotos.add(photo);
                photo.isSelected = true;
                // Reaching the limit covers every unselected cell, so the whole grid is redrawn.
                if (this.selectedPhotos.size() == this.maxCount) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(position);
                }
            } else {
                // A tap on an unselected photo while the selection is full changes nothing and is
                // reported through this callback.
                if (this.listener != null) {
                    this.listener.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(position, this.selectedPhotos.size(), this.maxCount);
                }
            }
        }
        // Runs after every toggle, including a refused one, with the count after the change.
        if (this.listener != null) {
            this.listener.cancelAll(position, this.selectedPhotos.size(), this.maxCount);
        }
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        return this.selectedPhotos;
    }

    /**
     * Left empty; the adapter only calls this overload on its outer listener.
     */
    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int position, int count, int maxCount) {
    }
}
