package com.galleza.lovepiggy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the registered notes pages into their loading state: check() tells every page that is
 * still alive that its notes are loading (the page leaves that state itself when its list
 * arrives). Pages are held weakly, so a dropped page is not kept.
 */
public class NotesStatusHelper {

    private final List<WeakReference<NotesLoadContract.LoadView>> views = new ArrayList<>();

    public void register(NotesLoadContract.LoadView view) {
        if (view != null) {
            views.add(new WeakReference<>(view));
        }
    }

    public void check() {
        for (int i = views.size() - 1; i >= 0; i--) {
            NotesLoadContract.LoadView view = views.get(i).get();
            if (view == null) {
                views.remove(i);
            } else {
                view.onLoadingChanged(true);
            }
        }
    }
}
