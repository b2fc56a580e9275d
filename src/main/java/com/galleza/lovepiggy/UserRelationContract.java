package com.galleza.lovepiggy;

/**
 * The follow relation between the signed-in user and a shown user.
 */
public interface UserRelationContract {

    /** A screen that shows the relation and is told when the follow state changed. */
    interface RelationView {
        void onAttentionChanged(boolean isAttentionChange);
    }
}
