package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatMessage;

/**
 * Store look-ups of the chat that run off the main thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * The stored row id of the message with this seq id, looked up on the io scheduler when the
     * chain is subscribed; nothing is emitted when no such message is stored.
     */
    public static Chain<Long> fromMessageStore(final long seqId) {
        return Chain.just(seqId).observeOn(SchedulerProvider.ioScheduler()).map(new Func<Long, Long>() {
            @Override
            public Long call(Long seq) {
                ChatMessage message = ChatDbManager.findMessageBySeqId(seq);
                return message != null ? message.getId() : null;
            }
        }).takeWhile(new Func<Long, Boolean>() {
            @Override
            public Boolean call(Long id) {
                return id != null;
            }
        });
    }
}
