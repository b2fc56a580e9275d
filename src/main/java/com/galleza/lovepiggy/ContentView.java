package com.galleza.lovepiggy;

/**
 * Cancel handle of a sent message.
 */
public class ContentView {

    public static final ContentView EMPTY = new ContentView();

    public static ContentView of(Runnable onCancel) {
        return new ContentView() {
            @Override
            public void cancel() {
                onCancel.run();
            }
        };
    }

    public void cancel() {
    }
}
