package com.ralmevia.chatdata.entity;

import java.util.Comparator;

/**
 * Conversation-list order: pinned contacts (higher top_weight) first, then the most recent
 * (higher sort_key) first.
 */
public class ContactSorter implements Comparator<IChatContact> {

    public ContactSorter() {
    }

    @Override
    public int compare(IChatContact left, IChatContact right) {
        if (left == null || right == null)
            return 0;
        if (left.getTop_weight() != right.getTop_weight()) {
            return left.getTop_weight() > right.getTop_weight() ? -1 : 1;
        }
        if (left.getSort_key() != right.getSort_key()) {
            return left.getSort_key() > right.getSort_key() ? -1 : 1;
        }
        return 0;
    }
}
