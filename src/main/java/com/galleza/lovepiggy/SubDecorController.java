/*
 * Loads sub-decors from SubDecorDataSourceImpl and reports them to a callback on the Android main
 * thread. A non-empty list goes to onSubDecorsLoaded, while a null or empty list, or any error,
 * goes to onNoSubDecors. Each load's subscription is added to a RetryHelper held by the
 * controller.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import rx.Subscriber;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

public class SubDecorController {

    private SubDecorCallback callback;
    private RetryHelper subscriptions;
    private SubDecorDataSource dataSource;

    public SubDecorController(SubDecorCallback callback) {
        this.callback = callback;
        this.dataSource = new SubDecorDataSourceImpl();
        this.subscriptions = new RetryHelper();
    }

    public void load() {
        Subscription s = dataSource.loadSubDecors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<SubDecor>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and reported to the callback as having no sub-decors.
                        IKLog.d("onError:" + e.toString());
                        callback.onNoSubDecors();
                    }

                    @Override
                    public void onNext(ArrayList<SubDecor> decors) {
                        IKLog.d("onNext:" + decors);
                        if (decors == null || decors.isEmpty()) {
                            callback.onNoSubDecors();
                        } else {
                            callback.onSubDecorsLoaded(decors);
                        }
                    }

                });
        // Every load adds another subscription and does not cancel an earlier pending one, so the
        // callback can fire once for each call.
        subscriptions.add(s);
    }
}
