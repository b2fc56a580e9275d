/*
 * Turns push payloads into system notifications and, for audio rooms, opens the room directly. A
 * payload's link or user string is parsed for query parameters such as "pname", "tab" and "user",
 * and that choice picks the destination intent. Private-message pushes take an asynchronous path:
 * a block-state lookup, then a user-info HTTP request, and only then is the notification posted.
 * Notification ids come from the current time and double as PendingIntent request codes. The
 * singleton constructor registers the notification channels once, when the class is first used.
 */
package com.quavatro.cyvozo.business.push.handler;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.galleza.lovepiggy.AppGlobals;
import com.galleza.lovepiggy.AudioRoomResolver;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.NotificationHelper;
import com.galleza.lovepiggy.PreferenceStore;
import com.galleza.lovepiggy.UrlRouter;
import com.galleza.lovepiggy.UserRelation;
import com.galleza.lovepiggy.NotificationSmallIcon;
import rx.Observer;
import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.PushNotifier;
import com.galleza.lovepiggy.ResponseWrapper;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.StringHelper;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.main.notification.NotificationActivity;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.passthrough.PushTransActivity;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Holds no instance state; the app name, default channel id and the single instance are all static
 * constants.
 */
public class InkeNotificationManager {
    /**
     * Read from app resources when the class loads. It names the default channel and is the
     * fallback notification title when a push has no title.
     */
    private static final String appName = AppGlobals.getApplication()
        .getResources()
        .getString(R.string.inke_name);
    /**
     * createBuilder() with no argument posts to this id, so it must stay equal to the id
     * registered in createChannels.
     */
    private static final String channelId = appName + "DEFAULT_CHANNEL";

    /**
     * Created eagerly, so the channels are registered as soon as any static member of the class is
     * first touched.
     */
    private static final InkeNotificationManager INSTANCE = new InkeNotificationManager();

    /**
     * Private, so getInstance is the only way to reach the shared instance and its channel setup.
     */
    private InkeNotificationManager() {
        createChannels();
    }

    public static InkeNotificationManager getInstance() {
        return INSTANCE;
    }



    /**
     * On API 26+ it registers the default channel at default importance and a high-importance push
     * channel whose content shows on the lock screen. Below O there are no channels, so it does
     * nothing. Calling it again with the same ids is allowed by the platform; an existing channel
     * keeps its importance but takes the new name and description.
     */
    public static void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = AppGlobals.getNotificationManager();
            NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

            // Builders meant for this channel must pass this literal id to createBuilder(String);
            // the no-argument overload uses the default channel instead.
            final NotificationChannel pushChannel = new NotificationChannel(
                    "LOVEPIGGY_PUSH_CHANNEL",
                    "猪猪爱玩推送服务",
                    NotificationManager.IMPORTANCE_HIGH);
            pushChannel.setDescription("猪猪爱玩推送服务, 请勿关闭, " +
                    "以防通知栏服务不正常");
            pushChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(pushChannel);
        }
    }


    /**
     * Keeps only the low 32 bits of the millisecond clock, so the id can be negative. Two calls
     * within the same millisecond return the same value, and the later notification then replaces
     * the earlier one.
     */
    private int generateNotificationId() {
        return (int) System.currentTimeMillis();
    }

    /**
     * Returns without posting when the model is null or its link is empty. Otherwise it dispatches
     * on the link's "pname". "privatemsg" goes to the asynchronous chat path. A name ending in
     * "channel" uses the router's intent unchanged. Every other value, including an empty pname,
     * adds the "from"="push" extra before posting.
     */
    public void showLinkNotification(final Context context, final PushModel model) {
        if (model == null) {
            return;
        }
        if (StringHelper.isEmpty(model.link)) {
            return;
        }

        NotificationCompat.Builder builder = createBuilder()
            .setSmallIcon(NotificationSmallIcon.getResId())//设置通知小ICON
            .setTicker(model.abs)
            .setWhen(System.currentTimeMillis());
        // Also serves as the PendingIntent request code, so each notification gets its own
        // PendingIntent instead of overwriting a previous one's extras.
        final int notificationId = generateNotificationId();
        // For example, a link ending in "?pname=privatemsg&user=42&msgtype=0" yields "privatemsg"
        // and takes the private-message branch.
        String pname = UrlRouter.getQueryParam(model.link, "pname");

        if (StringHelper.isEmpty(pname)) {
            Intent canonicalName = UrlRouter.buildPushIntent(context, model);
            // When the router can't build an intent, nothing is shown.
            if (canonicalName == null) {
                return;
            }

            canonicalName.putExtra("from", "push");


            // Failures from building the PendingIntent or posting are only logged, so the caller
            // sees no error.
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, canonicalName, 134217728);
                NotificationHelper.sendNotification(context, (PushModel) model, notificationId, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }else if (pname.equals("audioroom")) {
            Intent canonicalName = UrlRouter.buildPushIntent(context, model);
            if (canonicalName == null) {
                return;
            }

            canonicalName.putExtra("from", "push");


            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, canonicalName, 134217728);
                NotificationHelper.sendNotification(context, (PushModel) model, notificationId, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pname.equals("privatemsg")) {
            handlePrivateMsg(context, model, builder, notificationId, model.link);
        } else if (pname.endsWith("channel")) {
            Intent screenshotHome = UrlRouter.buildPushIntent(context, model);
            if (screenshotHome == null) {
                return;
            }

            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, screenshotHome, 134217728);
                NotificationHelper.sendNotification(context, model, notificationId, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
         else {
            Intent canonicalName = UrlRouter.buildPushIntent(context, model);

            if (canonicalName == null) {
                return;
            }

            canonicalName.putExtra("from", "push");


            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, canonicalName, 134217728);
                NotificationHelper.sendNotification(context, (PushModel) model, notificationId, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads "msgtype" and "user" from the given link string. A user id of zero or below stops the
     * process with no notification. The block-state subscription then hands the shield flag to
     * fetchUserAndNotify, which posts only after its own HTTP round trip.
     */
    private static void handlePrivateMsg(final Context context, final PushModel model, final NotificationCompat.Builder builder, final int notificationId, String link) {
        final int msgType = UrlRouter.parseType(UrlRouter.getQueryParam(link, "msgtype"));
        final long userId = UrlRouter.parseId(UrlRouter.getQueryParam(link, "user")); //userid
        if (userId <= 0) {
            return;
        }
        // The notification depends on onNext. onError only logs, so a failed block-state lookup
        // means the message is never shown.
        BlackManager.getInstance().getBlackState(String.valueOf(userId)).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                IKLog.d("black state", throwable.toString());
            }

            @Override
            public void onNext(Object result) {
                checkBlackState((UserRelation) result);
            }

            private void checkBlackState(UserRelation result) {
                // The second element of the pair is taken as the shield flag and travels to the
                // chat room as "is_shield".
                boolean isShield = (boolean) BlackManager.getInstance().getStatePair(result).second;
                fetchUserAndNotify(context, model,notificationId, userId, isShield, msgType);
            }
        });
    }

    /**
     * The int parameter named pendingIntent carries the notification id, which is used both as the
     * PendingIntent request code and as the posted id. Nothing is shown unless the response
     * succeeds and includes a user.
     */
    private static void fetchUserAndNotify(final Context context, final PushModel model, final int pendingIntent, final long userId, final boolean isShield, final int msgType) {
        InkeNotificationManager.UserInfoRequestParams requestParams = new InkeNotificationManager.UserInfoRequestParams();
        requestParams.id = userId;
        ResultAction<ResponseWrapper<UserResultModel>> subscriber = new ResultAction<ResponseWrapper<UserResultModel>>() {

            @Override
            public void call(ResponseWrapper<UserResultModel> result) {
                if (result.success) {
                    UserResultModel userResultModel = result.getResult();
                    if (userResultModel.user == null) return;
                    UserModel cachedUserModel = null;
                    // Only for msgType 0. When the special contact has contact_type 100, its user
                    // replaces the fetched one, or the fetched user is used if the contact has
                    // none. In every other case the fetched user goes into "user_info".
                    if (msgType == 0 && IMChatStatisticsManager.getInstance().getSpecialContact() != null) {
                        IChatContact contacts = IMChatStatisticsManager.getInstance().getSpecialContact();

                        if (contacts != null && contacts.getContact_type() == 100) {
                            if (contacts.getContact_user() == null) {
                                cachedUserModel = userResultModel.user;
                            } else {
                                cachedUserModel = IMChatContactEntity.getChat_user_bean(contacts);
                            }
                        }
                    }
                    // "PUSH_TO_WHERE" carries the destination's canonical class name, here
                    // IMChatRoomActivity; the other extras are passed alongside it.
                    Intent nofifyIntent = new Intent(context, PushTransActivity.class);
                    nofifyIntent.putExtra("PUSH_TO_WHERE", IMChatRoomActivity.class.getCanonicalName());
                    nofifyIntent.putExtra("peer_type", msgType);
                    nofifyIntent.putExtra("user_info", cachedUserModel == null ? userResultModel.user : cachedUserModel);
                    nofifyIntent.putExtra("is_shield", isShield);
                    nofifyIntent.putExtra("follow_from", "mess_list");
                    nofifyIntent.putExtra("PUSH_MODEL", model);
                    try {
                        PendingIntent pending = PendingIntent.getActivity(context, pendingIntent, nofifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationHelper.sendNotification(context, model, pendingIntent, pending);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Sends id and with_album; the subscriber only handles delivered results, and a
        // non-success wrapper is ignored.
        HttpRequester.request(requestParams, new ResponseWrapper<UserResultModel>(UserResultModel.class), null, (byte) 0).subscribe(subscriber);

    }

    /**
     * Needs "audioliveid" in the link; "audiouser" is parsed from the same link. When the resolver
     * calls back, it opens the room with the "push" from-entity. No notification is posted on this
     * path.
     */
    private void handleAudioLive(Context context, PushModel model) {
        String audioliveid = UrlRouter.getQueryParam(model.link, "audioliveid");
        if (TextUtils.isEmpty(audioliveid)) return;
        int audiouser = UrlRouter.parseId(UrlRouter.getQueryParam(model.link, "audiouser"));
        AudioRoomResolver.resolve(new AudioRoomResolver.Callback() {
            @Override
            public void onResolved(String s) {
                DMGT.gotoRoom(context, s, FromEntityRegistry.INSTANCE.findEntity("push"));
            }
        }, audioliveid, audiouser);
    }

    /**
     * Shows a notification whose tap starts intent, for where an activity may not be started from
     * the background (Android 10 and later). content is the notification's text.
     */
    public void notifyIntent(Activity activity, Intent intent, String content) {
        // Without an activity or an intent there is nothing to start or post, so it returns
        // silently.
        if (activity == null || intent == null) {
            return;
        }
        final int notificationId = generateNotificationId();
        // The request code equals the notification id, so an earlier notification's PendingIntent
        // isn't reused with stale extras.
        PendingIntent pi = PendingIntent.getActivity(activity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = createBuilder()
                .setSmallIcon(NotificationSmallIcon.getResId())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(appName)
                .setContentText(content)
                .setContentIntent(pi)
                .build();
        // Uses the activity's own service lookup and skips posting if it returns null.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notificationId, notification);
        }
    }

    /**
     * Always uses the application context. A null from buildIntent, which happens when greet
     * reminders are off, suppresses the notification entirely.
     */
    public void showNotification(final PushModel model) {
        Context context = AppGlobals.getAppContext();

        Intent intent = buildIntent(context, model);
        if (intent == null) {
            return;
        }

        final int notificationId = generateNotificationId();
        try {
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushNotifier.show(
                    notificationId,
                    createBuilder()
                            .setSmallIcon(NotificationSmallIcon.getResId())//设置通知小ICON
                            .setTicker(model.abs)
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(TextUtils.isEmpty(model.title) ? appName : model.title)//设置标题
                            .setContentText(model.abs)
                            .setContentIntent(pi)//设置通知点击的事件
                            .build(), model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the destination from the link's "tab". "2" gives the greet list, unless the
     * greet-remind switch is false (it defaults to true), in which case it returns null. "10"
     * gives the notification page, with no model extra. Any other value, including a missing tab,
     * gives the contacts list with "pv_sub"="0". For example, tab=10 leads to
     * NotificationActivity.
     */
    public static Intent buildIntent(Context context, PushModel model) {
        Intent intent = null;
        String type = UrlRouter.getQueryParam(model.link, "tab");
        // Checked before any intent is built, so a disabled greet reminder produces no
        // notification rather than a different one.
        if ("2".equals(type)) {
            if (!PreferenceStore.getInstance().getBoolean("IMCHAT_GREET_REMIND_SWITCH", true)) {
                return intent;
            }
        }
        if ("2".equals(type)) {
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", IMGreetActivity.class.getCanonicalName());
            intent.putExtra("pv_enter", "push");
            intent.putExtra("PUSH_MODEL", model);
        } else if ("10".equals(type)) {
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", NotificationActivity.class.getCanonicalName());
        } else {
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", IMChatContactsActivity.class.getCanonicalName());
            intent.putExtra("pv_enter", "push");
            intent.putExtra("pv_sub", "0");
            intent.putExtra("PUSH_MODEL", model);
        }
        return intent;

    }


    /**
     * Routes on query parameters of the model's "user" string, not its link. "no_alert_time"
     * (default true) gates the live, room and audioroom cases; when false, those return without
     * acting. "privatemsg" reuses the chat path with the user string as its link, and the
     * remaining cases post the router's intent with "from"="push".
     */
    public void showUserNotification(PushModel userModel) {
        Context context = AppGlobals.getAppContext();
        if (userModel == null) {
            return;
        }

        if (StringHelper.isEmpty(userModel.user)) {
            return;
        }

        NotificationCompat.Builder builder = createBuilder()
                .setSmallIcon(NotificationSmallIcon.getResId())//设置通知小ICON
                .setTicker(userModel.abs)
                .setWhen(System.currentTimeMillis());
        final int notificationId = generateNotificationId();

        // Both values come from the user string; an empty pname with a non-empty "live" takes the
        // preference-check branch.
        String pname = UrlRouter.getQueryParam(userModel.user, "pname");
        String isLive = UrlRouter.getQueryParam(userModel.user, "live");
        UrlRouter.getQueryParam(userModel.link, "user");
        if (StringHelper.isEmpty(pname)) {
            if (!StringHelper.isEmpty(isLive)) {
                // An unset preference counts as true, so only an explicit false stops here.
                if (!PreferenceStore.getInstance().getBoolean("no_alert_time", true)) {
                    return;
                }
            } else {
                Intent intent = UrlRouter.buildPushIntent(context, userModel);
                if (intent == null) {
                    return;
                }
                intent.putExtra("from", "push");
                PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    PushNotifier.show(
                            notificationId,
                            builder.setContentIntent(pi)//设置通知点击的事件
                                    .setContentTitle(TextUtils.isEmpty(userModel.title) ? appName : userModel.title)//设置标题
                                    .setContentText(userModel.abs)
                                    .build(), userModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (pname.equals("room")) {
            if (!PreferenceStore.getInstance().getBoolean("no_alert_time", true)) {
                return;
            }
        } else if (pname.equals("audioroom")) {
            if (!PreferenceStore.getInstance().getBoolean("no_alert_time", true)) {
                return;
            }
            // Opens the room directly instead of posting a notification.
            handleAudioLive(context, userModel);
        } else if (pname.equals("privatemsg")) {
            handlePrivateMsg(context, userModel, builder, notificationId, userModel.user);
        } else {
            Intent intent = UrlRouter.buildPushIntent(context, userModel);
            if (intent == null) {
                return;
            }
            intent.putExtra("from", "push");
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                PushNotifier.show(
                        notificationId,
                        builder.setContentIntent(pi)//设置通知点击的事件
                                .setContentTitle(TextUtils.isEmpty(userModel.title) ? appName : userModel.title)//设置标题
                                .setContentText(userModel.abs)
                                .getNotification(), userModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Always uses the default channel; the caller adds icon, texts and content intent.
     */
    public static NotificationCompat.Builder createBuilder() {
        return createBuilder(channelId);
    }

    /**
     * Uses the application context whatever the caller holds. On API 26+ the channel id must
     * already be registered for the notification to appear.
     */
    public static NotificationCompat.Builder createBuilder(final String channelId) {
        Context context = AppGlobals.getAppContext();
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * Calls generateNotificationId twice, so the request code and the notification id match only
     * when both calls fall in the same millisecond.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void postNotification(final Context context, final Intent intent, final String content) {
        try {
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, generateNotificationId(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationHelper.createChannelNotification(
                    context,
                    generateNotificationId(),
                    pendingIntent,
                    content);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The annotation binds these params to the user-info path, built by InkeDefaultURLBuilder. The
     * private constructor limits creation to this class, where only id is set; with_album stays
     * true.
     */
    @HttpAnnotations.Request(
            path = "App/api/user/info",
            builder = InkeDefaultURLBuilder.class
    )
    static class UserInfoRequestParams extends ParamEntity {
        long id;
        boolean with_album = true;

        private UserInfoRequestParams() {}
    }
}
