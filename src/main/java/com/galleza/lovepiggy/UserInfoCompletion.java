/*
 * Eagerly created singleton holding a set of pending keys, a value source, a current id and a
 * count.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import java.util.HashSet;

public class UserInfoCompletion {

    private static final UserInfoCompletion INSTANCE = new UserInfoCompletion();

    private HashSet<String> pendingKeys;

    private ValueSource<Integer> source;


    private int currentId;
    private int count;

    private UserInfoCompletion() {
        this.pendingKeys = new HashSet<>();
        this.source = KeylineProvider.create();
        // -1 marks no current id; reset does not restore it.
        this.currentId = -1;
        this.count = 0;
    }

    public static UserInfoCompletion getInstance() {
        return INSTANCE;
    }

    /**
     * release
     */
    public void release() {
        Log.d("feature-user-profile", "UserInfoCompletion: release: ");
        // Only the constructor assigns the source, and the singleton is never rebuilt, so after
        // release the source stays null.
        source = null;
        reset();
    }

    /**
     * reset
     */
    public void reset() {
        Log.d("feature-user-profile", "UserInfoCompletion: reset: ");
        this.count = 0;
        pendingKeys.clear();
    }

}
