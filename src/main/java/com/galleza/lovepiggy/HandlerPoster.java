/*
 * Takes subscriber deliveries from any thread and runs them on the looper's thread in timed
 * batches. enqueue wraps the subscription and event in a pending post, queues it, and sends a
 * message only when no drain is active; handleMessage then invokes subscribers through the
 * EventBus until the queue empties or maxMillisInLoop runs out, in which case it sends itself
 * another message and returns. The handlerActive flag, set and cleared together with the queue,
 * stops enqueue from sending extra messages while a drain is pending or running.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import de.greenrobot.event.EventBusException;

final class HandlerPoster extends Handler {

    private final EventBus eventBus;
    private final PendingPostQueue pendingPostQueue;//消息队列
    private final int maxMillisInLoop;//最大处理消息时间
    private boolean handlerActive;//是否开始处理消息

    HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        this.pendingPostQueue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            pendingPostQueue.enqueue(pendingPost);
            // Only the first post after the queue ran dry sends a message; later posts are picked
            // up by the drain already under way.
            if (!handlerActive) {
                handlerActive = true;
                //开始发送消息
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = pendingPostQueue.poll();
                if (pendingPost == null) {
                    // Polling again under the lock that enqueue holds closes the gap where a post
                    // arrives between the empty poll and clearing handlerActive; without it that
                    // post would wait until some later enqueue.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = pendingPostQueue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                //PendingPost不为空的情况下，尝试发送
                eventBus.invokeSubscriber(pendingPost);
                // With maxMillisInLoop at 10 and subscribers taking 4 ms each, three posts run per
                // message: after the third, the elapsed 12 ms reaches the limit and the rest go to
                // a fresh message.
                long timeInMethod = SystemClock.uptimeMillis() - started;

                //如果处理消息总时间超过threshold值，则中断处理，稍后继续处理
                if (timeInMethod >= maxMillisInLoop) {
                    //一旦继续处理，会立即执行，而不会延迟，这样可以继续执行后续消息，
                    // 而不会等待阻塞太长时间。
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // The flag stays true only when a follow-up message was sent, so an exception from a
            // subscriber or a failed send clears it and the next enqueue starts a new drain.
            handlerActive = rescheduled;
        }
    }
}
