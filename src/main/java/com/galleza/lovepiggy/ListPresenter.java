package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * Fills the rows of a paged list page: attach gives it the page and the list the page shows,
 * loadMore asks for the next page.
 */
public abstract class ListPresenter {

    protected DataView view;
    protected ArrayList<ListItem> items;

    public void attach(DataView view, ArrayList<ListItem> items) {
        this.view = view;
        this.items = items;
    }

    public abstract void loadMore();
}
