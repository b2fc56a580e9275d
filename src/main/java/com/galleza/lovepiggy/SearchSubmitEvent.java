package com.galleza.lovepiggy;

/**
 * Asks the open search page to submit what is in its search box.
 */
public class SearchSubmitEvent {
}
