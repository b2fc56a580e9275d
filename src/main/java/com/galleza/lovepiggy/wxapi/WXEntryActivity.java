/*
 * Receives callbacks from the WeChat SDK and turns them into app events. onCreate builds and
 * registers the shared static API and hands it the launching intent, which calls back onReq or
 * onResp; then the activity finishes. onNewIntent sends later intents through the same API.
 * Authorization responses (type 1) post a setHistoryMaxSize event carrying a bundle on success or
 * null on failure. Other responses show a toast and post a what=50000 message with an outcome code
 * to MainLooperMessageBus. Success there also posts lookForSelectablePosition and asks
 * WXEntryHandler to post outcome 1.
 */
package com.galleza.lovepiggy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewConfiguration;

import com.galleza.lovepiggy.isFocused;
import com.galleza.lovepiggy.isInTouchMode;
import com.galleza.lovepiggy.lookForSelectablePosition;
import com.galleza.lovepiggy.newUnratedRating;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setHistoryMaxSize;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * keyInt, keyLong and keyChar are XORed into every character decodeString produces; initKeys
     * sets all three.
     */
    private static int keyInt;
    private static int seqA;
    private static char keyChar = 0;
    private static long keyLong = 3246820850569439787L;
    /**
     * Static so that onNewIntent reuses the instance made by the most recent onCreate.
     */
    private static IWXAPI api;
    /**
     * Created once at class load; the no-argument Handler constructor binds it to the Looper of
     * the thread that loads the class.
     */
    private static Handler handler;
    private static int seqB;

    static {
        seqB = 1;
        // Sets the key fields before any decodeString call can run.
        initKeys();
        handler = new WXEntryHandler();
        seqB = (seqA + 61) % 128;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            seqA = (seqB + 71) % 128;
        } catch (Exception e) {
            throw e;
        }
        super.onCreate(bundle);
        // Passes the application context, which outlives this short activity; the third argument
        // true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(ApplicationContextHolder.getAppContext(), WXAccount.getAppId(), true);
        api.registerApp(WXAccount.getAppId());
        // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires it before any content is set.
        this.requestWindowFeature(1);
        // Passes this activity as the event handler so the SDK's callbacks reach onReq and onResp;
        // the activity has no content of its own and finishes right after.
        api.handleIntent(this.getIntent(), this);
        this.finish();
        seqA = (seqB + 117) % 128;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        seqB = (seqA + 15) % 128;
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; api must already exist from an
        // earlier onCreate.
        this.setIntent(intent);
        api.handleIntent(intent, this);
        seqA = (seqB + 113) % 128;
    }

    @Override
    protected void onDestroy() {
        try {
            seqA = (seqB + 5) % 128;
        } catch (Exception e) {
            throw e;
        }
        super.onDestroy();
        seqA = (seqB + 71) % 128;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        seqA = (seqB + 9) % 128;
        // Type 4 requests carry a message to show and are cast to ShowMessageFromWX.Req for
        // isFocused; type 5 only finishes the activity; any other type is ignored.
        if (baseReq.getType() != 4) {
            if (baseReq.getType() == 5) {
                this.finish();
            }
        } else {
            try {
                isFocused.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this, (ShowMessageFromWX.Req) baseReq);
            } catch (Exception e) {
                throw e;
            }
            seqA = (seqB + 59) % 128;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        seqA = (seqB + 111) % 128;
        int type = baseResp.getType();
        // Type 1 responses are only logged and posted as setHistoryMaxSize events, then the method
        // returns at the type check below, skipping the share switch.
        if (type == 1) {
            IKLog.d(WXEntryActivity.decodeString(new char[]{}, getResources().getString(R.string.cube_ptr_seconds_ago).substring(0, 1).codePointAt(0) - 160, new char[]{}, new char[]{}, (char)(getResources().getString(com.quavatro.cyvozo.R.string.upsdk_storage_utils).substring(0, 7).length() - 7)).intern() + baseResp.errCode);
            int errCode = baseResp.errCode;
            // Any of the error codes from -5 to -1 is reported as a failed authorization
            boolean failed = true;
            // Example: errCode -3 keeps failed true and posts the event with a null bundle;
            // errCode 0 copies the response into a Bundle and posts it; errCode 7 clears failed
            // and posts nothing.
            if (errCode != -5 && errCode != -4 && errCode != -3 && errCode != -2) {
                seqB = (seqA + 95) % 128;
                if (errCode != -1) {
                    failed = false;
                    seqB = (seqA + 1) % 128;
                    if (errCode == 0) {
                        Bundle bundle = new Bundle();
                        // toBundle copies the response fields so subscribers receive a plain
                        // Bundle rather than the SDK object.
                        baseResp.toBundle(bundle);
                        EventBusWrapper.getDefault().post(new setHistoryMaxSize(WXEntryActivity.decodeString(new char[]{}, getResources().getString(R.string.abc_menu_enter_shortcut_label).substring(1, 5).length() + 1382365061, new char[]{}, new char[]{}, (char)(getPackageName().length() + 41294)).intern(), bundle));
                        seqB = (seqA + 93) % 128;
                    }
                }
            }
            if (failed) {
                EventBusWrapper.getDefault().post(new setHistoryMaxSize(WXEntryActivity.decodeString(new char[]{}, getResources().getString(R.string.abc_prepend_shortcut_label).substring(0, 5).codePointAt(3) + 1382364948, new char[]{}, new char[]{}, (char)(getResources().getString(R.string.abc_menu_ctrl_shortcut_label).substring(0, 5).length() + 41309)).intern(), null));
            }
        } else if (type == 3 || type == 4 || type == 5) {
            this.finish();
        }
        if (baseResp.getType() == 1) return;
        seqA = (seqB + 47) % 128;
        // Outcome codes posted as arg1: -5, -3 and -1 pass the error code with an empty string; -4
        // maps to 3, -2 to 2 and unrecognised codes to 4. Success is reported later as 1 through
        // the handler.
        switch (baseResp.errCode) {
            case -5: {
                MainLooperMessageBus.getInstance().post(50000, -5, 0, "");
                return;
            }
            case -4: {
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_fail_auth));
                MainLooperMessageBus.getInstance().post(50000, 3, 0, WXEntryActivity.decodeString(new char[]{}, getResources().getString(R.string.cube_ptr_minutes_ago).substring(0, 1).length() - 1, new char[]{}, new char[]{}, (char)(getResources().getString(R.string.abc_menu_delete_shortcut_label).substring(1, 6).codePointAt(2) + 47829)).intern());
                return;
            }
            case -3: {
                seqA = (seqB + 17) % 128;
                MainLooperMessageBus.getInstance().post(50000, -3, 0, "");
                return;
            }
            case -2: {
                seqA = (seqB + 17) % 128;
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_cancel));
                MainLooperMessageBus.getInstance().post(50000, 2, 0, WXEntryActivity.decodeString(new char[]{}, getResources().getString(com.quavatro.cyvozo.R.string.upsdk_storage_utils).substring(0, 7).codePointAt(3) - 115, new char[]{}, new char[]{}, (char)(WXEntryActivity.this.getApplicationInfo().targetSdkVersion + 56438)).intern());
                return;
            }
            case -1: {
                seqA = (seqB + 17) % 128;
                seqB = (seqA + 53) % 128;
                MainLooperMessageBus.getInstance().post(50000, -1, 0, "");
                seqB = (seqA + 97) % 128;
                return;
            }
            case 0: {
                seqA = (seqB + 17) % 128;
                seqB = (seqA + 53) % 128;
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_success));
                // Wraps the error code, as a string, and errStr in an adapter that is posted on
                // the event bus as lookForSelectablePosition.
                isInTouchMode.GiftWishUploadImageAdapter adapter = new isInTouchMode.GiftWishUploadImageAdapter(isInTouchMode.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), String.valueOf(baseResp.errCode), baseResp.errStr);
                EventBusWrapper.getDefault().post(new lookForSelectablePosition(adapter));
                // Message 1 makes WXEntryHandler post outcome 1 to MainLooperMessageBus on the
                // handler's looper after this callback returns.
                handler.sendEmptyMessage(1);
                return;
            }
            default: {
                seqA = (seqB + 17) % 128;
                seqB = (seqA + 53) % 128;
                seqB = (seqA + 79) % 128;
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_fail_unknown));
                MainLooperMessageBus.getInstance().post(50000, 4, 0, WXEntryActivity.decodeString(new char[]{}, ViewConfiguration.getMaximumFlingVelocity() >> 16, new char[]{}, new char[]{}, (char)(getResources().getString(R.string.abc_prepend_shortcut_label).substring(0, 5).codePointAt(2) + 28736)).intern());
                return;
            }
        }
    }

    // Decodes an obfuscated string, advancing the key state for each character
    private static String decodeString(char[] key, int shift, char[] state, char[] data, char mask) {
        seqA = (seqB + 37) % 128;
        // Clones key and state so the caller's arrays stay unchanged while each step rewrites the
        // copies; reads key positions 0 to 3 and state position 2.
        char[] keyCopy = key.clone();
        char[] stateCopy = state.clone();
        keyCopy[0] = (char) (mask ^ keyCopy[0]);
        stateCopy[2] += (char) shift;
        int length = data.length;
        char[] chars = new char[length];
        // Before each character, newUnratedRating updates the copies using the index. The
        // character is then XORed with keyCopy[(index+3)%4] and the three key fields, and the cast
        // keeps the low 16 bits. Index 0 uses keyCopy[3]; index 1 and index 5 use keyCopy[0].
        for (int index = 0; index < length; index++) {
            seqB = (seqA + 13) % 128;
            newUnratedRating.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(keyCopy, stateCopy, index);
            chars[index] = (char) (data[index] ^ keyCopy[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
        }
        String result = new String(chars);
        seqA = (seqB + 43) % 128;
        return result;
    }

    /**
     * Restores the three key fields to their declared values; the static initializer calls it.
     */
    static void initKeys() {
        keyChar = '\0';
        keyLong = 3246820850569439787L;
        keyInt = 0;
    }

}
