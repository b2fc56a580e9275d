/*
 * Loads one page: it builds a request with the page, default params and headers, subscribes a
 * subscriber to it, and hands it to RetryHelper to run. The subscriber ignores errors and
 * completion and only calls onRetry for results whose notify flag is set.
 */
package com.galleza.lovepiggy;

import rx.Subscriber;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RequestLoader {
  protected RequestBuilder builder = new RequestBuilder();

  private RetryHelper retryHelper = new RetryHelper();

  public interface Callback {
    void onRetry();
  }

  public void load(int pageNo, int limit, final Callback callback) {
    Request request = builder.setPage(pageNo, limit)
        .setParams(RequestParams.defaults())
        .setHeaders(HeaderFactory.create())
        .subscribe(new Subscriber() {
          @Override
          public void onNext(Object o) {
            // The cast is unchecked, so an emitted object that is not a Result throws
            // ClassCastException here.
            onResult((Result<BaseModel>)o);
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onCompleted() {
          }

          public void onResult(Result<BaseModel> result) {
            if (result.notify) {
              callback.onRetry();
            }
          }
        });
    retryHelper.execute(request);
  }
}
