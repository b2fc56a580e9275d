/*
 * Pairs a Runnable with a Priority through AppCompatImageButton; run() simply runs the wrapped
 * obj.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.download.task.Priority;

public class setTextClassifier extends AppCompatImageButton<Runnable> implements Runnable {
    public setTextClassifier(Priority priority, Runnable obj) {
        super(priority, obj);
    }

    @Override
    public void run() {
        obj.run();
    }
}
