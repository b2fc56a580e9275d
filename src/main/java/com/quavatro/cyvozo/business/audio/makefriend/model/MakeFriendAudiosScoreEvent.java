package com.quavatro.cyvozo.business.audio.makefriend.model;

import java.util.List;

/**
 * The love values of the room's seat users.
 */
public class MakeFriendAudiosScoreEvent {
    private List<MakeFriendAudiosLoveValue> score;

    public List<MakeFriendAudiosLoveValue> getScore() {
        return score;
    }
}
