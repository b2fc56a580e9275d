package com.galleza.lovepiggy;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Steps shared by the chat's message list streams.
 */
public final class ListTransformers {

    private ListTransformers() {
    }

    /**
     * Drops null lists and hands the rest on on the io scheduler, where the steps that follow
     * (storing the messages) run.
     */
    public static <T> Observable.Transformer<List<T>, List<T>> create() {
        return new Observable.Transformer<List<T>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<List<T>> source) {
                return source.filter(new Func1<List<T>, Boolean>() {
                    @Override
                    public Boolean call(List<T> list) {
                        return list != null;
                    }
                }).observeOn(rx.schedulers.Schedulers.io());
            }
        };
    }
}
