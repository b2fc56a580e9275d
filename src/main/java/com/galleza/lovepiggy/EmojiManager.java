/*
 * The constructor builds a 5-column, 2-row wall view, hides its container, registers on the event
 * bus through onCreate, and wires item clicks into a throttled stream that records each accepted
 * emoji in EmojiRepository and may send a first-charge reminder. loadEmojis reads the list for the
 * current live model and shows the container. reloadEmojis, which EmojiSendFailEvent also
 * triggers, fetches the list again without touching visibility. Subscriptions from both go into
 * retryHelper, so onDestroy can drop them along with the click subscriber, the event registration
 * and the list manager's state.
 */
package com.galleza.lovepiggy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Actions;

import android.view.View;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.event.EmojiSendFailEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.req.EmojiListModel;
import com.quavatro.cyvozo.req.EmojiResourceModel;
import com.quavatro.cyvozo.wall.EmojiWallControl;
import com.quavatro.cyvozo.wall.EmojiWallView;

import java.util.concurrent.TimeUnit;
import rx.functions.Action1;

/**
 * Hosts the emoji wall inside wallControl, hidden until the first list load succeeds; selections
 * pass through a throttled Observable before being recorded.
 */
public class EmojiManager {
    private EmojiWallControl wallControl;
    private LiveModel liveModel;

    private EmojiWallView wallView;
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Downstream end of the click stream; assigned when the Observable is subscribed at the end of
     * the constructor.
     */
    private Subscriber<? super EmojiResourceModel> subscriber;

    public EmojiManager(TouchableLayer wallControl) {
        // The passed layer must be an EmojiWallControl, otherwise this cast throws
        // ClassCastException.
        this.wallControl = (EmojiWallControl) wallControl;
        wallView = new EmojiWallView.Builder(this.wallControl.getContext())
                .setOnItemClick(new Action1<EmojiResourceModel>() {
                    @Override
                    public void call(EmojiResourceModel model) {
                        // Relies on subscriber having been assigned by the Observable.create
                        // callback below; after onDestroy it is null again.
                        subscriber.onNext(model);
                    }
                })
                .setColumns(5)
                .setRows(2)
                .build();
        this.wallControl.addView(wallView);
        // Stays GONE until loadEmojis delivers a list, so the wall remains hidden until data
        // arrives.
        this.wallControl.setVisibility(View.GONE);

        onCreate();

        // Passes the first selection and drops later ones for one second; for example, clicks at
        // 0.0 s, 0.4 s and 1.2 s record only the first and the third.
        Observable.create(new Observable.OnSubscribe<EmojiResourceModel>() {
            @Override
            public void call(Subscriber<? super EmojiResourceModel> subscriber) {
                EmojiManager.this.subscriber = subscriber;
            }
        })
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<EmojiResourceModel>() {
            @Override
            public void call(EmojiResourceModel model) {
                EmojiRepository.getInstance().addEmoji(model);
                // 首充开关
                if(FirstChargeManager.INSTANCE.isEnabled()){
                    RoomManager.ins().sendRemindFirstCharge(ResourceUtils.getString(com.quavatro.cyvozo.R.string.str_first_charge_room_chatter_first));
                }
            }
        })
        ;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    /**
     * Puts EmojiConfig into the loading state and registers for events; the isRegistered check
     * keeps a repeated call from registering twice.
     */
    public void onCreate() {
        IKLog.d("EmojiManager:onCreate:");
        EmojiConfig.getInstance().setLoading(true);
        if (!EventBusProvider.getDefault().isRegistered(this)) {
            EventBusProvider.getDefault().register(this);
        }
    }

    public void onDestroy() {
        if (wallControl != null) {
            wallControl.removeView(wallView);
        }

        wallControl = null;

        // Clears the list subscriptions only if the helper has not already been unsubscribed.
        if (!retryHelper.isUnsubscribed()) {
            retryHelper.clear();
        }

        if (subscriber != null) {
            subscriber.unsubscribe();
            subscriber = null;
        }
        IKLog.d("EmojiManager:onDestroy:");
        EmojiConfig.getInstance().setLoading(false);
        if (EventBusProvider.getDefault().isRegistered(this)) {
            EventBusProvider.getDefault().unregister(this);
        }

        // Resets the shared EmojiListManager singleton, whose get and fetch calls supply the lists
        // loaded here.
        EmojiListManager.getInstance().reset();
    }

    public void loadEmojis() {
        // Needs setLiveModel beforehand, since liveModel.id is read here; results arrive on the
        // main thread, and errors go to the empty error action and are ignored.
        Subscription subscription = EmojiListManager.getInstance().get(liveModel.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmojiListModel>() {
                    @Override
                    public void call(EmojiListModel listModel) {
                        if (wallControl != null) {
                            wallControl.setVisibility(View.VISIBLE);
                        }
                        wallView.setData(listModel.data);
                    }
                }, Actions.empty());
        retryHelper.add(subscription);
    }

    public void reloadEmojis() {
        // Like loadEmojis, but calls fetch instead of get and leaves the container's visibility as
        // it is.
        Subscription subscription = EmojiListManager.getInstance().fetch(liveModel.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmojiListModel>() {
                    @Override
                    public void call(EmojiListModel listModel) {
                        wallView.setData(listModel.data);
                    }
                }, Actions.empty());
        retryHelper.add(subscription);
    }

    public boolean isShowing() {
        return wallControl != null && wallControl.getVisibility() == View.VISIBLE;
    }

    /**
     * The event bus calls this on the main thread when sending an emoji fails, and the emoji list
     * is then fetched again.
     */
    public void onEventMainThread(EmojiSendFailEvent event) {
        IKLog.d("onEventMainThread:send emoji fail");
        reloadEmojis();
    }

}
