package com.galleza.lovepiggy;

/**
 * Actions of a user row that change after a request: the follow button's state.
 */
public interface CellActions {
    void updateFollowState(boolean newState);
}
