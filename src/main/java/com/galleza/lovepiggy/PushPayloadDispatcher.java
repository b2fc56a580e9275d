/*
 * Turns a raw push payload string into a PushModel tagged with the channel it arrived on, and
 * passes any model the parse yields to dispatch. dispatch then runs the model through a stream: a
 * per-channel action sees it first, and a filter drops models that are null or whose task id
 * PagerIndicator.isRepeatedPushTask accepts. After a scheduler switch, a surviving model goes to
 * cancelAll.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.mechanism.helper.CrashReportAction1;
import com.quavatro.cyvozo.push.model.InkePushType;
import rx.functions.Func1;

public class PushPayloadDispatcher {

    public static void dispatchPayload(String jsonStr, String pushChannel) {

        // When this check on the raw string returns true, nothing is parsed or dispatched.
        if (AlertController$AlertParams.INotificationSideChannel((CharSequence) jsonStr)) {
            return;
        }

        // parse the payload into a PushModel tagged with its channel, then dispatch it
        ConstraintSet$1
                .GiftWishUploadImageAdapter(jsonStr)
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new Func1<String, PushModel>() {
                    @Override
                    public PushModel call(String value) {
                        return toPushModel(value);
                    }

                    private PushModel toPushModel(String value) {
                        // fromJson may give null. The channel is set only on a real model, and a
                        // null is returned unchanged for the later action to check.
                        PushModel pushModel = JsonParseHelper.fromJson(value, PushModel.class);
                        if (pushModel != null) {
                            pushModel.push_channel = pushChannel;
                        }

                        return pushModel;
                    }
                })
                .INotificationSideChannel(new StreamAction<PushModel>() {
                    @Override
                    public void call(PushModel pushModel) {
                    }
                })
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new StreamAction<PushModel>() {

                    @Override
                    public void call(PushModel pushModel) {

                        // A null model from a failed parse ends here without dispatch. Otherwise
                        // the model goes on with the same pushChannel that the parse step wrote
                        // into it.
                        if (pushModel != null) {
                            dispatch(pushModel,pushChannel);
                        }

                    }
                });

    }

    public static String getChannelPrefix(InkePushType type) {

        String prefix = "";

        // No case assigns prefix, so every type gets the initial value. A null type throws
        // NullPointerException at the switch.
        switch (type) {
            case MIPUSH:
                break;
            case JPUSH:
                break;
            case HMSPUSH:
                break;
            case OPPOPUSH:
                break;
            case VIVOPUSH:
                break;
            default:
                break;
        }


        return prefix;
    }


    private static void dispatch(@NonNull PushModel model, String channel) {
        // The per-channel action comes before the filter, so it also sees models the filter then
        // drops.
        CallObservable
                .ofValue(model)
                .observeOnScheduler(addPauseListener.GiftWishUploadImageAdapter())
                .peekEach(new StateListDrawableTitleAction(channel, model))
                .filterBy(new Func1<PushModel, Boolean>() {
                    @Override
                    public Boolean call(PushModel model) {
                        return isValid(model);
                    }

                    private Boolean isValid(PushModel model) {
                        // Only a non-null model whose task id isRepeatedPushTask rejects passes
                        // on; every other model ends the stream here.
                        return model != null && !PagerIndicator.isRepeatedPushTask(model.taskid);
                    }
                })
                .observeOnScheduler(Constraints$LayoutParams.cancel())
                .subscribeWith(new StreamAction<PushModel>() {
                    @Override
                    public void call(PushModel pushModel) {
                        extractStateSet.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancelAll(pushModel);
                    }
                }, new CrashReportAction1(""));
    }

}
