/*
 * Fetches the user's account balance from the statistic info endpoint and hands the answer out two
 * ways. Every answer or stream error becomes a ResultEvent on a PublishSubject, which observe()
 * exposes. Only an answer with an account and dm_error 0 is also posted to the event dispatcher as
 * a BalanceEvent. requestBalance runs the request from buildRequest and handles its result on the
 * Android main thread.
 */
package com.quavatro.cyvozo.user.account;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.BalanceEvent;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.ResultEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 *
 * 余额请求管理器
 *
 */
public class BalanceManager {
    /**
     * Runs on the main thread because requestBalance observes the request there.
     */
    private ResultCallback<ApiResponse<UserAccountResultModel>> callback = new ResultCallback<ApiResponse<UserAccountResultModel>>() {
        @Override
        public void call(ApiResponse<UserAccountResultModel> args) {
            handleResult(args);
        }

        public void handleResult(ApiResponse<UserAccountResultModel> result) {
            UserAccountResultModel data = result.success ? result.getData() : null;
            // Every answer emits exactly one event; it counts as success only with data, an
            // account and dm_error 0, and a server failure emits false with null data.
            results.onNext(new ResultEvent<>(data != null && data.account != null && data.dm_error == 0, data));
            if (result.success) {
                UserAccountResultModel o = result.getData();
                IKLog.i("call: model = " + JsonUtils.toJson(o));
                // The same three checks guard the BalanceEvent, so the dispatcher sees only
                // successful balances.
                if (o == null || o.account == null || o.dm_error != 0) {
                    IKLog.d("请求账户信息失败");
                    return;
                }
                // gold and silver go out as text from String.valueOf on doubles: a gold of 12
                // becomes "12.0".
                EventDispatcher.getDefault().post(
                        new BalanceEvent(String.valueOf(o.account.gold), String.valueOf(o.account.silver),
                                o.account.point, o.account.black_diamond, o.account.gift_point));
            } else {
                logFailure(result);
            }
        }


        private void logFailure(ApiResponse<UserAccountResultModel> result) {
            IKLog.d("onFailure() called with: errorCode = [" + result.getErrorCode() + "], errorMsg = [" + result.errorMsg + "]");
        }
    };

    /**
     * The annotation supplies the request path and URL builder; the class carries no parameters of
     * its own.
     */
    @HttpAnnotations.UrlConfig(path = "App/api/statistic/info", builder = InkeDefaultURLBuilder.class)
    class UserStatusInfoRequestParams extends ParamEntity {
        private UserStatusInfoRequestParams() {
        }
    }

    /** Every balance answer, as observe() hands it on. */
    private final PublishSubject<ResultEvent<UserAccountResultModel>> results = PublishSubject.create();

    private static BalanceManager instance;

    /**
     * Backed by the holder's instance, which the JVM creates on first use of SingletonHolder.
     */
    public static BalanceManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    private BalanceManager() {
    }

    static class SingletonHolder {
        private static final BalanceManager INSTANCE = new BalanceManager();
    }

    /**
     * 请求余额，注意执行结果处理需要由调用者注册eventBus处理，异步执行
     *
     */
    public void requestBalance() {
        // Fire and forget: results reach only BalanceEvent listeners and observe() subscribers.
        buildRequest().observeOn(AndroidSchedulers.mainThread()).subscribe(callback, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                IKLog.d("请求账户信息失败 " + e.getMessage());
                // A stream error still emits one failed event, so observers are not left waiting.
                results.onNext(new ResultEvent<UserAccountResultModel>(false, null));
            }
        });
    }

    /** Asks the server for the balance again (as requestBalance). */
    public void refreshBalance() {
        requestBalance();
    }

    /**
     * The balance answers from now on, each as a ResultEvent (success only with an account and
     * dm_error 0); subscribing asks for the balance once.
     */
    public BalanceObservable observe() {
        return new BalanceObservable(new Observable.OnSubscribe<ResultEvent<UserAccountResultModel>>() {
            @Override
            public void call(Subscriber<? super ResultEvent<UserAccountResultModel>> subscriber) {
                // Subscribes to the subject before requesting: a PublishSubject does not replay,
                // so an answer arriving earlier would be missed.
                results.unsafeSubscribe(subscriber);
                requestBalance();
            }
        });
    }

    /** The stream of observe(). */
    public static class BalanceObservable extends Observable<ResultEvent<UserAccountResultModel>> {

        BalanceObservable(OnSubscribe<ResultEvent<UserAccountResultModel>> f) {
            super(f);
        }

        /**
         * Adapts an untyped action so callers can subscribe without naming the event type.
         */
        public Subscription subscribeAction(final Action1<Object> action) {
            return subscribe(new Action1<ResultEvent<UserAccountResultModel>>() {
                @Override
                public void call(ResultEvent<UserAccountResultModel> event) {
                    action.call(event);
                }
            });
        }
    }

    public RequestObservable<ApiResponse<UserAccountResultModel>> buildRequest() {
        UserStatusInfoRequestParams statusInfoRequestParams = new UserStatusInfoRequestParams();
        // Each call builds a new request for the annotated path; requestBalance subscribes to it.
        return HttpRequester.request(statusInfoRequestParams, new ApiResponse<>(UserAccountResultModel.class), null, (byte) 0);
    }

}
