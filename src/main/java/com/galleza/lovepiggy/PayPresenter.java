/*
 * Each loader subscribes once to its request. loadPayCards and loadAccount pass the response
 * through a filter that performs the UI side effect for a bad response and drops it, so their
 * onNext only sees responses that passed. Results reach the view field, while the
 * cards-unavailable notice goes through attachedView from the base class.
 */
package com.galleza.lovepiggy;

import rx.Subscriber;

import android.content.Context;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayListRequest;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

/**
 * Loads pay cards, the account and payment methods, and passes them to the view. The first two
 * only print errors, and loadPayments cancels the view and passes it null payments on error.
 */
public class PayPresenter extends BasePayPresenter implements PayContract.Presenter {

	private PayContract.View view;
	/**
	 * Holds the model that was also handed to the base class; it issues the card and account
	 * requests.
	 */
	private PayModelContract.Model presenter;
	private String tag = PayPresenter.class.getSimpleName();

	public PayPresenter(Context context, PayContract.View view, PayModelContract.Model presenter) {
		super(context, view, presenter);
		this.view = view;
		this.presenter = presenter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadPayCards() {
		// A raw Func1 leaves the filter untyped, so call casts the value back to the response
		// type, and the unchecked warnings are suppressed.
		presenter.requestPayCards().filter(new Func1() {

			@Override
			public Object call(Object value) {
				return checkPayCards((ApiResponse<PayCardInfoListModel>) value);
			}

			public Boolean checkPayCards(ApiResponse<PayCardInfoListModel> payCardInfo) {
				PayCardInfoListModel model = payCardInfo.getData();
				// Passes only with success set, data present and at least one payment; e.g. a
				// success with an empty list calls onPayCardsUnavailable and nothing is emitted.
				if (payCardInfo.success && model != null && model.payments.size() > 0) {
					return true;
				} else {
					attachedView.onPayCardsUnavailable();
					return false;
				}
			}
		}).subscribe(new Subscriber<ApiResponse<PayCardInfoListModel>>() {

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(ApiResponse<PayCardInfoListModel> response) {
				handlePayCards(response);
			}

			public void handlePayCards(ApiResponse<PayCardInfoListModel> response) {
				// The filter has already ensured the data is non-null when this runs.
				view.onCancel();
				// 返回支付卡的列表
				PayCardInfoListModel data = response.getData();
				view.showPayCards(data);
			}

			@Override
			public void onCompleted() {
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadAccount(final boolean isScreen) {
		presenter.requestAccount().filter(new Func1() {
			@Override
			public Object call(Object value) {
				return checkAccount((ApiResponse<UserAccountResultModel>) value);
			}

			public Boolean checkAccount(ApiResponse<UserAccountResultModel> response) {
				UserAccountResultModel accountModel = response.getData();
				// dm_error must also be 0. If any check fails, the network-unavailable toast is
				// shown and the response is dropped, so showAccount is not called for it.
				if (response.success && accountModel != null && accountModel.account != null && accountModel.dm_error == 0) {
					return true;
				} else {
					ToastUtils.show(ResUtils.getString(com.cyvozo.gift.R.string.network_no_avaliable));
					return false;
				}
			}
		}).subscribe(new Subscriber<ApiResponse<UserAccountResultModel>>() {

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(ApiResponse<UserAccountResultModel> response) {
				handleAccount(response);
			}

			public void handleAccount(ApiResponse<UserAccountResultModel> response) {
				UserAccountResultModel accountModel = response.getData();
				// model不为空
				view.showAccount(accountModel, isScreen);
			}

			@Override
			public void onCompleted() {
			}
		});
	}

	@Override
	public void loadPayments() {
		// Payments come straight from PayApi with no filter, so a response that reports failure
		// still reaches handlePayments and is shown and tracked.
		PayApi.requestPayments("", 1).subscribe(new Subscriber<ApiResponse<PaymentInfoListModel>>() {

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				view.onCancel();
				view.showPayments(null);
			}

			@Override
			public void onNext(ApiResponse<PaymentInfoListModel> response) {
				handlePayments(response);
			}

			public void handlePayments(ApiResponse<PaymentInfoListModel> response) {
				view.onCancel();
				// 支付方式的列表
				PaymentInfoListModel data = response.getData();

				view.showPayments(data);

				TrackPayListRequest request = new TrackPayListRequest();
				// The error code of every delivered response is tracked as a string, whether or
				// not the response reports success.
				request.err_code = String.valueOf(response.getErrorCode());
				Trackers.getInstance().sendTrackData(request);

			}

			@Override
			public void onCompleted() {
			}
		});
	}
}
