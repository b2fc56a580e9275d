package com.galleza.lovepiggy;

import java.util.List;

/**
 * A list view of accompaniments that a LoadMoreHelper pages into: the first page replaces the
 * items, later pages are appended.
 */
public interface AccoListView<T> {

    void setData(List<T> data);

    void appendData(List<T> data);
}
