package com.galleza.lovepiggy;

/**
 * Asks the open login page to close.
 */
public class LoginPageCloseEvent {
}
