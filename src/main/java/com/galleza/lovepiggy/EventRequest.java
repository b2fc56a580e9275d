/*
 * Immutable event record made from a self-typed builder. The constructor checks the builder's
 * items and eventId, then copies items, timestamp and eventId. addCommonParams adds the id and
 * time to a parameter object, so subclasses can append them to their own parameters.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventRequest {

    protected final List<getAnchorView> items;
    protected final long timestamp;
    protected final String eventId;

    protected EventRequest(BaseBuilder<?> builder) {
        setDropDownGravity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(builder.items);
        setDropDownGravity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(builder.eventId);
        // isEmpty is called on eventId directly, so a null eventId throws NullPointerException
        // here at the latest.
        setDropDownGravity.GiftWishUploadImageAdapter(!builder.eventId.isEmpty(), "eventId cannot be empty");

        // The builder's list is stored without a copy. getItems returns a new ArrayList on each
        // call, so callers cannot change the stored list through it.
        items = builder.items;
        timestamp = builder.timestamp;
        eventId = builder.eventId;
    }

    public List<getAnchorView> getItems() {
        return new ArrayList<>(items);
    }

    public String getEventId() {
        return eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    protected createDropDownListView addCommonParams(createDropDownListView params) {
        params.GiftWishUploadImageAdapter("ei", getEventId());
        // The timestamp is written as decimal text, for example 1700000000000L becomes
        // "1700000000000".
        params.GiftWishUploadImageAdapter("ts", Long.toString(getTimestamp()));
        return params;
    }

    public static abstract class BaseBuilder<T extends BaseBuilder<T>> {

        /**
         * Defaults: an empty LinkedList, the wall-clock time in milliseconds when the builder is
         * created, and an id from setOverlapAnchor.
         */
        private List<getAnchorView> items = new LinkedList<>();
        private long timestamp = System.currentTimeMillis();
        private String eventId = setOverlapAnchor.GiftWishUploadImageAdapter();

        /**
         * Replaces the creation-time default and returns self(), so chained calls keep the
         * subclass type.
         */
        public T timestamp(long timestamp) {
            this.timestamp = timestamp;
            return self();
        }

        protected abstract T self();
    }
}
