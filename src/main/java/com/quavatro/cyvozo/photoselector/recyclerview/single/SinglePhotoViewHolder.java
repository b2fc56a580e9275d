/*
 * One cell of the single-pick grid: it inflates the item layout and loads a square thumbnail of a
 * local file. On each bind it sets a click handler that reports the bound position and photo to
 * the listener.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.OnSinglePhotoClickListener;
import com.galleza.lovepiggy.PhotoPickerImageLoader;
import com.quavatro.cyvozo.photoselector.R;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

public class SinglePhotoViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView imageView;
    private int imageSize;

    public static SinglePhotoViewHolder create(ViewGroup parent, int imageSize) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_photo_item, parent, false);
        return new SinglePhotoViewHolder(layout, imageSize);
    }

    public SinglePhotoViewHolder(View itemView, int imageSize) {
        super(itemView);
        this.imageSize = imageSize;
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

    public void bind(final PhotoInfo info, final int position, final OnSinglePhotoClickListener listener) {
        PhotoPickerImageLoader.loadResized(imageView, "file://" + info.path, imageSize, imageSize, ImageRequest.CacheChoice.SMALL);
        // Reset on every bind, so a recycled holder reports its new position and photo rather than
        // the earlier ones.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick(position, info);
            }
        });
    }

}
