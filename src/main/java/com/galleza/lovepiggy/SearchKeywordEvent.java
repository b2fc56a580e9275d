package com.galleza.lovepiggy;

/**
 * A keyword picked from the search history or suggestions; another name for
 * {@link SearchTextEvent}, so the search page handles it as one.
 */
public class SearchKeywordEvent extends SearchTextEvent {
    public SearchKeywordEvent(String keyword) {
        super(keyword);
    }
}
