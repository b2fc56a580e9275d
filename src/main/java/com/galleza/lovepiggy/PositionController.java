/*
 * Contract for a controller fed a Source and driven by start, pause, resume, seek, stop and
 * release, and asked for a Rectangle per timestamp. Callback reports start, events and stop.
 */
package com.galleza.lovepiggy;

public interface PositionController {

    void setSource(Source audio);

    void start();

    void stop();

    void pause();

    void resume();

    void seek(long position);

    void release();

    Rectangle getRectangle(long timeStamp);

    void clear();

    interface Callback {
        void onStart();

        void onEvent(Event event);

        void onStop();
    }

    void update(long time, long mediaId, long period);

    WidgetContainer.Entry register(Key key);

    void setIndex(int endIndex);

    void setPosition(long seek);

}
