/*
 * Declares only a nested Callback contract for adding recommend items, checking for more and
 * showing an empty view.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;

public interface RecommendListView {

    interface Callback {
        void addItem(RecommendItem item);

        boolean hasMore();

        void addAll(ArrayList<RecommendItem> recommendItems);

        void setNoDataView();
    }
}
