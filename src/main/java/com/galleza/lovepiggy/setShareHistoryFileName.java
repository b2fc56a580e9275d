/*
 * Declares one method that maps a setQueryRefinement and a SwitchCompat to a
 * notifyDataSetInvalidated, and may throw IOException.
 */
package com.galleza.lovepiggy;

import java.io.IOException;

public interface setShareHistoryFileName {

    /**
     * Shared instance that returns null for every call and never throws.
     */
    setShareHistoryFileName GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = new setShareHistoryFileName() {
        @Override
        public notifyDataSetInvalidated INotificationSideChannel(setQueryRefinement request, SwitchCompat forwarder) {
            return null;
        }
    };

    notifyDataSetInvalidated INotificationSideChannel(setQueryRefinement request, SwitchCompat forwarder) throws IOException;

}
