/*
 * Loads one page of an account list and reports it through a callback: onStart fires before the
 * request is made, then the response is observed on the callback scheduler and passed on as data
 * plus an int status code.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.tencent.bugly.crashreport.CrashReport;

public class AccountListLoader implements AccountListSource {

    @Override
    public void loadAccountList(int type, String accountId, int index,
                                final ResultCallback<AccoListModel> callback) {
        callback.onStart();

        AccountListApi.getInstance()
                .requestAccountList(type, accountId, index)
                .observeOn(SchedulerProvider.callbackScheduler())
                .subscribe(new RxSubscriber<ApiResponse<AccoListModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is reported as null data with status -1, and the exception
                        // goes to crash reporting rather than being rethrown.
                        callback.onResult(null, -1);
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(ApiResponse<AccoListModel> result) {
                        callback.onResult(result.getData(), StatusCodes.toCode(result.getStatus()));
                    }
                });
    }
}
