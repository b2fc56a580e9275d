/*
 * Runs posted events on the dispatcher's executor, one after another in queue order. post queues
 * an Event and submits this runnable only while the running flag is false, and run hands each
 * queued event to the dispatcher until the queue stays empty.
 */
package com.galleza.lovepiggy;

import android.util.Log;

final class EventQueueRunner implements Runnable {

    private volatile boolean running;

    private final MessageQueue queue;

    private final EventDispatcher dispatcher;

    EventQueueRunner(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new MessageQueue();
    }

    public void post(Topic topic, Object body) {
        Event event = Event.obtain(topic, body);
        synchronized (this) {
            queue.offer(event);
            if (!running) {
                running = true;
                dispatcher.executor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                Event event = queue.poll(1000);
                if (event == null) {
                    // An empty timed poll is checked again under the lock that post holds, so an
                    // event offered in the meantime is either taken here or, once running is
                    // false, makes post submit a new task.
                    synchronized (this) {
                        event = queue.poll();
                        if (event == null) {
                            running = false;
                            return;
                        }
                    }
                }
                dispatcher.dispatch(event);
            }
        } catch (InterruptedException e) {
            Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // Also clears the flag after an interrupt, so the next post starts a fresh drain.
            running = false;
        }
    }
}
