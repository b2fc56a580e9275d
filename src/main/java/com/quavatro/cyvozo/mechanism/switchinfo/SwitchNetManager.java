package com.quavatro.cyvozo.mechanism.switchinfo;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.MainThreadScheduler;
import com.galleza.lovepiggy.SwitchKeys;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.CallObservable;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Reads the user's business switches (App/user/base/switch). A switch is on when the answer
 * succeeds and holds an entry for the business with value 1.
 */
public class SwitchNetManager {

    private static final SwitchNetManager INSTANCE = new SwitchNetManager();

    private SwitchNetManager() {
    }

    public static SwitchNetManager getInstance() {
        return INSTANCE;
    }

    public static SwitchNetManager INotificationSideChannel() {
        return INSTANCE;
    }

    /**
     * Emits whether the switch of the given business is on.
     */
    public CallObservable<Boolean> getSwitch(final String business) {
        SwitchParam param = new SwitchParam();
        param.business = business;
        return HttpRequester.get(param, new JsonModelResponse<>(GameBubbleSwitch.class), null, (byte) 0)
                .mapEach(new Func1<JsonModelResponse<GameBubbleSwitch>, Boolean>() {
                    @Override
                    public Boolean call(JsonModelResponse<GameBubbleSwitch> response) {
                        GameBubbleSwitch model = response.getModel();
                        if (!response.succeeded() || model == null || model.data == null) {
                            return false;
                        }
                        for (GameBubbleSwitch.Switch item : model.data) {
                            if (item != null && business.equals(item.business)) {
                                return item.value == 1;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Reads the point (score) switch and hands the state, or the error, to the actions on the main
     * thread.
     */
    public Subscription GiftWishUploadImageAdapter(Action1<Boolean> onState, Action1<Throwable> onError) {
        return getSwitch(SwitchKeys.pointSwitchKey())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(onState, onError);
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/user/base/switch", builder = InkeDefaultURLBuilder.class)
    static class SwitchParam extends ParamEntity {
        String business;
    }
}
