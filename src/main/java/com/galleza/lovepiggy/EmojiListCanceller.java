package com.galleza.lovepiggy;

import rx.Observable;

import com.quavatro.cyvozo.req.EmojiListModel;

public class EmojiListCanceller {

    // Keeps only successful responses that carry emoji data and caches them before unwrapping.
    public static Observable<EmojiListModel> loadEmojiList(String giftWishId, int state) {
        // The cache is written in doOnNext, which runs before map, so data is saved before the
        // subscriber gets the unwrapped value.
        return EmojiApi.fetch(giftWishId, state)
                .filter(marks -> marks.isSuccess() && marks.getData() != null && !ObjectUtils.isEmpty(marks.getData().data))
                .doOnNext(marks -> {
                    EmojiCache.getInstance()
                            .save(marks.getData(), giftWishId);
                })
                .map(Response::getData);
    }
}
