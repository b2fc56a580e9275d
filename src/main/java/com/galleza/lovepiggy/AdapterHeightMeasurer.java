/*
 * Measures the height of one item of a LimitRecyclerView's adapter by creating a fresh view holder
 * and measuring it with no size limits; it returns -1 when the adapter is empty.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.user.account.ui.LimitRecyclerView;

public final class AdapterHeightMeasurer {
    public static int measureHeight(@NonNull LimitRecyclerView.HeightMeasurer holder, @NonNull LimitRecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int onMeasureHeight = -1;
        if (adapter.getItemCount() > 0) {
            // View type -1 is passed, so the adapter must be able to create a holder for it; the
            // holder is never bound, so the height is that of the unfilled layout.
            RecyclerView.ViewHolder onCreateViewHolder = adapter.onCreateViewHolder(parent, -1);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, which lets the view take its
            // natural height.
            onCreateViewHolder.itemView.measure(0, 0);
            int onMeasureHeight2 = onCreateViewHolder.itemView.getMeasuredHeight();
            onMeasureHeight = onMeasureHeight2;
        }
        Log.d("feature-user-profile", "Adapter: onMeasureHeight: " + onMeasureHeight + " " + adapter.toString());
        return onMeasureHeight;
    }
}
