/*
 * Receives the WeChat SDK's payment result and acts on it. onCreate and onNewIntent hand the
 * incoming intent to the SDK, which calls back onReq or onResp on this activity. For a pay
 * response, success notifies the server with orderId, shows a toast and posts three events, while
 * each failure code shows a toast and passes payTag, a tag and the code to a logging call. The
 * activity finishes after every response. Static orderId and payTag are shared with the code that
 * starts the payment, and static counters are updated by nearly every method.
 */
package com.galleza.lovepiggy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.MediaSessionCompat$Callback$StubApi24;
import com.galleza.lovepiggy.MediaSessionCompat$MediaSessionImplApi18$1;
import com.galleza.lovepiggy.PayResultEvent;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.getNextVisibleChildIndex;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.model.PayCtrl;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Public and static, so it must be assigned before the response arrives; onResp only reads it
     * for the server call, the event and the log line.
     */
    public static String orderId = "";
    // Counters that drive the branch predicates below.
    private static int lastSequence = 1;
    /**
     * Both counters stay in 0..127 because every update takes % 128; for example sequence 0 makes
     * onCreate set lastSequence to 117.
     */
    private static int sequence = 0;
    private IWXAPI api;
    /**
     * Passed first to every result call in onResp; nothing in this class assigns it.
     */
    public static String payTag = "";
    private static final long key = 5103732515350754465L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lastSequence = (sequence + 117) % 128;
        super.onCreate(savedInstanceState);
        // The API must exist before handleIntent, and onNewIntent reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
        // The SDK parses the intent and calls onReq or onResp here synchronously or not at all if
        // the intent carries no SDK data.
        api.handleIntent(getIntent(), this);
        lastSequence = (sequence + 13) % 128;
        if ((sequence + 13) % 128 % 2 == 0) {
            ((WXPayEntryActivity) null).hashCode();
        }
    }

    @Override
    protected void onDestroy() {
        boolean even = true;
        sequence = (lastSequence + 93) % 128;
        if ((lastSequence + 93) % 128 % 2 != 0) {
            even = false;
        }
        super.onDestroy();
        if (!even) {
            int unused = 64 / 0;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        sequence = (lastSequence + 19) % 128;
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent rather than the one that created
        // the activity.
        setIntent(intent);
        // A response delivered to an already running instance arrives through this path instead of
        // onCreate.
        api.handleIntent(intent, this);
        lastSequence = (sequence + 67) % 128;
        if ((sequence + 67) % 128 % 2 == 0) {
            Object[] nothing = null;
            int length = nothing.length;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        sequence = (lastSequence + 93) % 128;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Computed once and reused as the second argument of every result call below.
        String tag = decode(new char[]{}).intern();
        // 5 is the SDK's pay-by-WeChat command type; any other response type skips straight to
        // finish.
        if (resp.getType() == 5) {
            sequence = (lastSequence + 61) % 128;
            if ((lastSequence + 61) % 128 % 2 != 0) {
                int unused = 36 / 0;
            }
            if (!(resp.errCode == 0)) {
                // -2 is the SDK's user-cancelled code, the only failure with its own toast; every
                // other failure shows the retry toast.
                if (resp.errCode == -2) {
                    MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.charge_user_cancel_pay));
                    getNextVisibleChildIndex.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(payTag, tag, resp.errCode + "", ApplicationContextHolder.getResString(R.string.charge_user_cancel_pay));
                } else {
                    MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.charge_failure_retry));
                    // -5 is the SDK's unsupported code and -4 its auth-denied code.
                    if (resp.errCode == -5) {
                        getNextVisibleChildIndex.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(payTag, tag, resp.errCode + "", decode(new char[]{}).intern());
                    } else {
                        if (resp.errCode == -4) {
                            getNextVisibleChildIndex.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(payTag, tag, resp.errCode + "", decode(new char[]{}).intern());
                            int i = sequence + 47;
                            lastSequence = i % 128;
                        } else {
                            int i = lastSequence + 57;
                            sequence = i % 128;
                            if (i % 2 != 0 ? resp.errCode != 0 : resp.errCode != -3) {
                                // -1 is the SDK's general error code.
                                if (resp.errCode != -1) {
                                    getNextVisibleChildIndex.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(payTag, tag, resp.errCode + "", decode(new char[]{}).intern());
                                } else {
                                    getNextVisibleChildIndex.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(payTag, tag, resp.errCode + "", decode(new char[]{}).intern());
                                }
                            } else {
                                getNextVisibleChildIndex.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(payTag, tag, resp.errCode + "", decode(new char[]{}).intern());
                            }
                        }
                    }
                }
            } else {
                // The status is sent as the string "0"; String.valueOf turns a null orderId into
                // "null".
                PayCtrl.notifyPaymentStatus(String.valueOf(orderId), String.valueOf(0), "").execute();
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.charge_success));
                // The event's cancelAll field carries the paid order id to subscribers.
                MediaSessionCompat$MediaSessionImplApi18$1 event = new MediaSessionCompat$MediaSessionImplApi18$1();
                event.cancelAll = orderId;
                EventBusWrapper.getDefault().post(event);
                EventBusWrapper.getDefault().post(new MediaSessionCompat$Callback$StubApi24());
                EventBusWrapper.getDefault().post(new PayResultEvent(true, ""));
                getNextVisibleChildIndex.INotificationSideChannel(payTag, tag);
                IKLog.d(decode(new char[]{}).intern() + CurrentAccount.getInstance().getUid() + decode(new char[]{}).intern() + orderId + decode(new char[]{}).intern() + PayCtrl.getCurrencyCode());
            }
        }
        // Runs for every response type and code, so this screen never stays open after a result.
        finish();
    }

    // Decodes an obfuscated string literal.
    private static String decode(char[] encoded) {
        char[] decoded;
        char seed;
        int index;
        int length = encoded.length;
        lastSequence = (sequence + 85) % 128;
        if ((sequence + 85) % 128 % 2 != 0) {
            seed = encoded[0];
            decoded = new char[(length - 1)];
            index = 1;
        } else {
            seed = encoded[1];
            decoded = new char[(length * 1)];
            index = 0;
        }
        while (index < length) {
            lastSequence = (sequence + 53) % 128;
            if ((sequence + 53) % 128 % 2 != 0) {
                decoded[index - 1] = (char) (encoded[index] ^ index * seed ^ key);
                index++;
            } else {
                decoded[index] = (char) ((encoded[index] | index - seed) ^ key);
                index += 64;
            }
        }
        return new String(decoded);
    }
}
