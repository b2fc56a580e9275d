package com.galleza.lovepiggy;

/**
 * Loads one page of users that match a keyword. The callback gets the users (an
 * ArrayList of UserFollowingOrFanModel) with status 0, or null with another status on failure.
 */
public interface UserLoader {

    void loadUsers(String keyword, int start, int count, ResultCallback callback);
}
