package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List helpers used by models and views.
 */
public final class ListHelpers {

    private ListHelpers() {
    }

    /** An empty list. */
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /** The first count items of list (all of them when it is shorter). */
    public static <T> List<T> firstItems(List<T> list, int count) {
        if (list == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(0, Math.max(0, Math.min(count, list.size()))));
    }

    /** The items of list that are not null, in order. */
    public static <T> List<T> nonNullItems(List<? extends T> list) {
        List<T> out = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    out.add(item);
                }
            }
        }
        return out;
    }
}
