package com.galleza.lovepiggy;

/**
 * A keyword picked on the search page (e.g. a history tag), for the page to search it.
 */
public class SearchKeywordEvent {
    public final String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
