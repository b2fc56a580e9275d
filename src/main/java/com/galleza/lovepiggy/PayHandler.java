/*
 * Starts WeChat and Alipay payments: it checks that the client app is installed, has payService
 * create the order on the server, filters the reply and then launches the payment SDK. In each
 * filter every response is first reported to the tracker. Replies that fail the success checks
 * show a message, hide loading and are dropped, so onNext only sees accepted orders. Code 604 also
 * clears the session and opens login. Before launching, the order and charge id are stored in
 * static fields of WXPayEntryActivity or AlipayResultHandler, and the Alipay result comes back as
 * a message to the handler field.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galleza.lovepiggy.wxapi.WXPayEntryActivity;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayBillResult;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayThird;
import com.quavatro.cyvozo.tracker.Trackers;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayHandler implements PayContract.Presenter {
    private String TAG = PayHandler.class.getSimpleName();
    public PayContract.PayView loadingView = null;
    public PayContract.Model payService = null;
    public IWXAPI wxApi = null;
    protected Context context = null;
    /**
     * Receives the Alipay result message posted from startAlipay's background thread; its static
     * order and chargeId are set just before the payment starts.
     */
    private AlipayResultHandler handler = new AlipayResultHandler();

	public PayHandler(Context context, PayContract.PayView loadingView, PayRepository.Default payService) {
		this.context = context;
		this.loadingView = loadingView;
		this.payService = payService;
		// The WeChat API object is built once here from the account app id and reused for the
		// install and support-level checks.
		this.wxApi = WXAPIFactory.createWXAPI(context, WXAccount.getAppId());
	}

	@Override
	public void payByWeChat(final int chargeId, String info, String detail, String extra, final int payType) {
        if (!wxApi.isWXAppInstalled()) {
			loadingView.hideLoading();
			ToastUtils.show(ResUtils.getString(com.cyvozo.gift.R.string.share_not_install_tip));
		} else if (wxApi.getWXAppSupportAPI() >= 570425345) { // lowest WeChat API level that supports payment
			// Without a context no order is created; only the loading view is hidden.
			if (context == null) {
				loadingView.hideLoading();
			} else {
				payService.createWxPayment(chargeId, info, detail, extra, payType).filter(new ResultFunc() {
					@Override
					public Object call(Object response) {
						return this.checkResponse((ApiResponse) response);
					}

					public Boolean checkResponse(ApiResponse<WxPaymentCreateModel> response) {
						reportPayError(response.getErrorCode());
						WxPaymentCreateModel model = response.getData();
						if(response.success && model != null && model.dm_error == 0) {
                            return Boolean.valueOf(true);
                        } else {
                            int code = response.getErrorCode();
                            String message = response.getErrorMessage();
                            // Code 2008 shows the server's own message, 604 means the session
                            // expired and forces a fresh login, and any other failure shows a
                            // generic text.
                            if(code == 2008) {
                                ToastUtils.show(message);
                            } else if(604 == response.getErrorCode()) {
                                ToastUtils.show(message);
                                SessionManager.getInstance().clearSession();
                                ServiceLocator.get(LoginService.class).startLogin(PayHandler.this.context, "SESSION_EXPIRE");
                            } else {
                                ToastUtils.show(ResUtils.getString(com.quavatro.cyvozo.R.string.charge_pay_failure));
                            }

                            loadingView.hideLoading();
                            // Unlike the Alipay path, a rejected WeChat order also posts a failed
                            // PayResultEvent with an empty string.
                            PayResultEvent event = new PayResultEvent(false, "");
                            PayEventBus.getInstance().post(event);
                            return Boolean.valueOf(false);
                        }
					}
				}).subscribe(new ResultSubscriber() {
					public void onCompleted() {
					}

					public void onError(Throwable e) {
						e.printStackTrace();
						loadingView.hideLoading();
						PayEventBus.getInstance().post(new PayResultEvent(false, ""));
					}

					public void onNext(Object response) {
						this.handleResponse((ApiResponse) response);
					}

					public void handleResponse(ApiResponse<WxPaymentCreateModel> response) {
						loadingView.hideLoading();
						WxPaymentCreateModel model = response.getData();
						// Order and charge id are stored statically before the launch, e.g.
						// chargeId 12 becomes "12"; they are set even when context is null and the
						// launch is skipped.
						WXPayEntryActivity.order = model.order;
                        WXPayEntryActivity.chargeId = chargeId + "";
						if(context == null) {
							return;
						}

						WxPayLauncher.getInstance(context).pay(model, payType);
					}
				});
			}
        } else {
			loadingView.hideLoading();
			ToastUtils.show(ResUtils.getString(com.quavatro.cyvozo.R.string.charge_unsupport_choose_another_paymethod));
		}

	}

	@Override
	public void payByAlipay(final int chargeId, String info, final int payType) {
        if (!AppUtils.isAlipayInstalled()) {
			loadingView.hideLoading();
			ToastUtils.show(ResUtils.getString(com.quavatro.cyvozo.R.string.charge_pay_unistall));
		} else {
			payService.createAlipayPayment(chargeId, info, payType).filter(new ResultFunc() {
				@Override
				public Object call(Object response) {
					return this.checkResponse((ApiResponse) response);
				}

				public Boolean checkResponse(ApiResponse<PaymentCreateModel> response) {
                    reportPayError(response.getErrorCode());
                    PaymentCreateModel model = response.getData();
                    // Alipay additionally requires a non-empty sign_date, since it is converted
                    // into the order string for the SDK.
                    if(response.success && model != null && !TextUtils.isEmpty(model.sign_date) && model.dm_error == 0) {
                        return Boolean.valueOf(true);
                    } else {
                        int code = response.getErrorCode();
                        String message = response.getErrorMessage();
                        if(code == 2008) {
                            ToastUtils.show(message);
                        } else if(code == 604) {
                            ToastUtils.show(message);
                            SessionManager.getInstance().clearSession();
                            ServiceLocator.get(LoginService.class).startLogin(PayHandler.this.context, "SESSION_EXPIRE");
                        } else {
                            ToastUtils.show(ResUtils.getString(com.quavatro.cyvozo.R.string.charge_pay_failure));
                        }

                        loadingView.hideLoading();
                        return Boolean.valueOf(false);
                    }
				}
			}).subscribe(new ResultSubscriber() {
				public void onCompleted() {
				}

				// Here an error shows the failure text instead of posting a PayResultEvent.
				public void onError(Throwable e) {
					e.printStackTrace();
					loadingView.hideLoading();
					ToastUtils.show(ResUtils.getString(com.quavatro.cyvozo.R.string.charge_pay_failure));
				}

				public void onNext(Object response) {
					this.handleResponse((ApiResponse) response);
				}

				public void handleResponse(ApiResponse<PaymentCreateModel> response) {
					loadingView.hideLoading();
					PaymentCreateModel model = response.getData();
					AlipayResultHandler.order = model.order;
					AlipayResultHandler.chargeId = chargeId + "";
					// PayInfoUtils.toOrderInfo converts sign_date into the order string that
					// PayTask receives.
					String orderInfo = PayInfoUtils.toOrderInfo(model.sign_date);
					PayHandler.this.startAlipay(orderInfo, payType);
				}
			});
		}

	}

	private void startAlipay(final String orderInfo, final int payType) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// PayTask needs an Activity; with any other context, or none, nothing is paid, no
				// message is sent and nothing is tracked.
				if (context != null && context instanceof Activity) {
					PayTask payTask = new PayTask((Activity) context);
					// pay blocks until the Alipay flow ends, which is why this runs on
					// ThreadUtil's executor rather than the caller's thread; the result string
					// goes to handler with what set to 1.
					String pay = payTask.pay(orderInfo, true);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pay;
					handler.sendMessage(msg);
					// Tracked after the result is posted, with platform alipay and the pay type as
					// text.
					TrackPayThird track = new TrackPayThird();
					track.platform = "alipay";
					track.type = String.valueOf(payType);
					Trackers.getInstance().sendTrackData(track);
				}

			}
		};
		ThreadUtil.INST.execute(runnable);
	}

	/**
	 * Sends the server error code, as a string, in a TrackPayBillResult; it is called for every
	 * order-creation response, successful or not.
	 */
	private void reportPayError(int code) {
		TrackPayBillResult track = new TrackPayBillResult();
		track.err_code = String.valueOf(code);
		Trackers.getInstance().sendTrackData(track);
	}
}
