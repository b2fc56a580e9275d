package com.galleza.lovepiggy;

/**
 * Given by a page that opens a user card outside a room: the card tells it when the follow state
 * toward that user changed, so the page's own follow control stays in step.
 */
public interface RoomFollowHelper {

    void setFollowed(boolean followed);
}
