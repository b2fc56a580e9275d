package com.galleza.lovepiggy;

/**
 * A notes page that shows whether its notes are still being loaded.
 */
public interface NotesLoadContract {

    interface LoadView {
        void onLoadingChanged(boolean isLoading);
    }
}
