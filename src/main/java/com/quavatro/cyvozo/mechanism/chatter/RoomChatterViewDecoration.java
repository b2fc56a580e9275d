package com.quavatro.cyvozo.mechanism.chatter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 说明: 聊天item间距<br>
 */
public class RoomChatterViewDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public RoomChatterViewDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the top edge is set, so every item, the first included, gets the gap above it and
        // none below.
        outRect.top = offset;
    }
}
