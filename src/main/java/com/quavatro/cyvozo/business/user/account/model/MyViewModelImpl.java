/*
 * Loads the data for the personal center screen and pushes it to the presenter's view. Each
 * request is subscribed at once, and its Subscription goes into mSubscription, so one release()
 * call cancels every request still pending. The user profile comes back through userInfoCallback.
 * Balances come from the latest BalanceManager value: gold and silver are formatted for display,
 * and gold and point are copied into the self-center cache. Union switch config is delivered on
 * the main thread and dropped when it is null or the call fails.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.galleza.lovepiggy.IMyPresenter;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.IMyView;
import com.galleza.lovepiggy.UiSchedulers;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.RxSubscriber;
import com.galleza.lovepiggy.RxAction;
import com.galleza.lovepiggy.SelfCenterCacheManager;
import com.galleza.lovepiggy.ResultEvent;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.quavatro.cyvozo.business.user.SelfCenterCacheModel;
import com.quavatro.cyvozo.business.user.account.MineRepository;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.user.account.BalanceManager;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import rx.Subscription;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MyViewModelImpl implements IMyViewModel {
    private static final String TAG = "MyViewModelImpl";

    /**
     * Holds every Subscription made by this class; release() must be called when the screen goes
     * away so that no callbacks reach a dead view.
     */
    private RetryHelper mSubscription = new RetryHelper();

    private IMyPresenter mPresenter;

    public MyViewModelImpl(IMyPresenter mMyFragmentPresenter) {
        this.mPresenter = mMyFragmentPresenter;
    }

    @Override
    public void getUserInfo() {

        Subscription content = UserInfoCtrl.getUserInfo(userInfoCallback,
                UserManager.getInstance().getUid())
                .subscribe(new DefaultSubscriber("MyViewModelImpl getUserInfo()"));
        mSubscription.add(content);
    }

    @Override
    public void getUserStatisticInfo() {

        // first() takes only one emission, so later balance changes do not update the view until
        // this method is called again.
        Subscription content = BalanceManager.getInstance().observe().first().doOnNext(userAccountInfoListener)
                .subscribe(new DefaultSubscriber("MyViewModelImpl getUserStatisticInfo()"));
        mSubscription.add(content);
    }


    @Override
    public void getUnionSwitchConfig() {

        // A null response becomes a null value, and onNext skips it.
        Subscription content = MineRepository.getUnionSwitchConfig().map(resultModel -> {
            return resultModel == null ? null : resultModel.getData();
        })
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new RxSubscriber<UnionSwitchModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UnionSwitchModel unionSwitchModel) {
                        if (mPresenter != null && mPresenter.getView() != null) {
                            if (unionSwitchModel != null) {
                                mPresenter.getView().onUnionSwitchLoaded(unionSwitchModel);
                            }
                        }
                    }
                });

        mSubscription.add(content);
    }

    @Override
    public void release() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }


    private RxAction<ResultEvent<UserAccountResultModel>> userAccountInfoListener = new RxAction<ResultEvent<UserAccountResultModel>>() {
        @Override
        public void call(ResultEvent<UserAccountResultModel> object) {
            // The account must be present and dm_error must be 0 before anything is shown or
            // cached.
            if (!object.success) {
                return;
            }
            UserAccountResultModel accountResultModel = object.data;
            if (accountResultModel != null && accountResultModel.account != null
                    && accountResultModel.dm_error == 0) {
                if (mPresenter != null && mPresenter.getView() != null) {
                    // The pattern has no grouping and allows up to 11 fraction digits, so 1234.5
                    // shows as "1234.5" and 100.0 shows as "100".
                    DecimalFormat df = new DecimalFormat("###################.###########");
                    String gold = df.format(accountResultModel.account.gold);
                    IMyView view = mPresenter.getView();
                    String silver = formatSilver(accountResultModel.account.silver);
                    view.setAccountInfo(gold, silver, accountResultModel.account.point, accountResultModel.account.cash_money);
                }

                // The cache is updated even when no view is attached. The cast drops any fraction
                // of gold, so 12.9 is stored as 12.
                SelfCenterCacheModel persistentUserData = SelfCenterCacheManager.getInstance().getCacheModel();
                if (persistentUserData != null) {
                    persistentUserData.gold_count = (long) accountResultModel.account.gold;
                    persistentUserData.point_count = accountResultModel.account.point;
                }
            }
        }
    };


    /**
     * The first threshold is UNIT_WAN (100000) while the divisor is 10000. So 99999 shows as
     * "99999", 123456 as "12.3万" (rounded down), 2500000 as "250万", 123456789 as "1.2亿",
     * 15000000000 as "150亿", and anything from 99900000000 up as "999+亿".
     */
    private String formatSilver(double silver) {
        String showSilver = "";
        if (silver < UNIT_WAN) {
            int numerator = (int) silver;
            showSilver = String.valueOf(numerator);
        } else if (silver >= UNIT_WAN && silver < 1000000) {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            showSilver = df.format(silver / 10000.0) + "万";
        } else if (silver >= 1000000 && silver < UNIT_YI) {
            int numerator = (int) (silver / 10000.0);
            showSilver = numerator + "万";
        } else if (silver >= UNIT_YI && silver < 10000000000L) {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            showSilver = df.format(silver / UNIT_YI) + "亿";
        } else if (silver < 99900000000L) {
            int numerator = (int) (silver / UNIT_YI);
            showSilver = numerator + "亿";
        } else {
            showSilver = "999+" + "亿";
        }
        return showSilver;
    }


    private ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> result) {
            if (mPresenter != null && mPresenter.getView() != null) {
                // A non-null result whose model is null is still reported as success, so
                // onUserInfoLoaded must accept a null model.
                if (result != null) { // getResultEntity can be null;
                    mPresenter.getView().onUserInfoLoaded(true, result.getModel());
                }

            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (mPresenter != null && mPresenter.getView() != null) {
                mPresenter.getView().onUserInfoLoaded(false, null);
            }
        }
    };

    /**
     * These static constants are set when the class loads, so formatSilver can use them even
     * though they are declared at the end.
     */
    private static final double UNIT_WAN = 100000.0;
    private static final double UNIT_YI = 100000000.0;
}
