/*
 * One cell of the multi-select grid. It shows a square thumbnail loaded from a local file path. A
 * dimming cover appears when the selection limit is reached and the photo is not in it, and a
 * badge shows the photo's 1-based place in the selection. State and click handlers are set anew on
 * each bind, so a recycled holder never keeps a previous photo's badge or position.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.multiple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.PhotoPickerImageLoader;
import com.galleza.lovepiggy.setPromptText;
import com.quavatro.cyvozo.photoselector.R;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import java.util.ArrayList;

public class MultiplePhotoViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView imageView;
    private View coverView;
    private FrameLayout selectFrame;
    private TextView selectText;
    private int imageSize;

    public static MultiplePhotoViewHolder create(ViewGroup parent, int imageSize) {
        // attachToRoot is false because RecyclerView adds item views itself; the parent is still
        // passed so the layout params resolve.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multiple_photo_item, parent, false);
        return new MultiplePhotoViewHolder(layout, imageSize);
    }

    public MultiplePhotoViewHolder(View itemView, int imageSize) {
        super(itemView);
        this.imageSize = imageSize;
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        coverView = itemView.findViewById(R.id.cover);
        selectFrame = (FrameLayout) itemView.findViewById(R.id.select_frame);
        selectText = (TextView) itemView.findViewById(R.id.tv_select);
    }

    public void bind(final PhotoInfo info, final int position, ArrayList<PhotoInfo> selectedList, final int maxCount, final setPromptText listener) {
        PhotoPickerImageLoader.loadResized(imageView, "file://" + info.path, imageSize, imageSize, ImageRequest.CacheChoice.SMALL);
        // Captured at bind time and passed on by the select click below.
        final int selectedCount = selectedList.size();
        if (!info.isSelected && selectedCount == maxCount) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
        if (info.isSelected) {
            selectText.setSelected(true);
            int index = selectedList.indexOf(info);
            // The third photo picked shows "3", since indexOf is 0-based.
            selectText.setText(String.valueOf(index + 1));
        } else {
            selectText.setSelected(false);
            selectText.setText("");
        }
        // A tap on the photo itself goes to cancelAll(position, info), which MultiplePhotoAdapter
        // passes outward without toggling anything.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelAll(position, info);
            }
        });
        // Only the select frame toggles the selection.
        selectFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelAll(position, selectedCount, maxCount);
            }
        });
    }

}
