package com.galleza.lovepiggy;

/**
 * The logged-in user's info changed (e.g. after a login from the login dialog).
 */
public class UserInfoChangedEvent {
}
