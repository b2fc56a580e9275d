/*
 * Decides whether to show a push-notification guide, using two SharedPrefsStore keys: the boolean
 * NeedGuidePush and the int TriggerType. The guide is skipped whenever notifications are already
 * enabled. The feed-sent case launches GuideNoticeDialogActivity. The IM chat list case only
 * returns true, and createTopView builds the banner for it. Each NeedGuidePush hit is consumed:
 * TriggerType records where it happened, and GuideIMChatTopView later resets TriggerType through
 * clearGuideState.
 */
package com.quavatro.cyvozo.business.push.guide;

import android.content.Context;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.NotificationSwitchCheck;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.quavatro.cyvozo.business.push.guide.dialog.GuideNoticeDialogActivity;
import com.quavatro.cyvozo.business.push.guide.view.GuideIMChatTopView;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPush;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPushGuidePop;
import com.quavatro.cyvozo.tracker.Trackers;

public class PushGuideManager {

    public enum GuideType {
        FEEDSENTSUCCESS(1),   //微说-发布成功
        IMCHATLIST(2);        //私信列表

        GuideType(int type) {
            this.type = type;
        }

        /**
         * Stored under TriggerType; 0 means no type is pending, so no constant may use 0.
         */
        int type;
    }

    /**
     * 尝试去展示一个引导页面
     * 检测是否需要引导
     * 获取当前会话状态
     * 获取当前触发类型，并展示引导页面
     * 清除引导触发类型
     *
     * @param guideType 引导触发场景
     * @return 是否展示引导
     */
    public static boolean tryShowGuide(GuideType guideType) {
        boolean notificationEnabled = NotificationSwitchCheck.isNotificationEnabled(ApplicationContextHolder.getAppContext());
        // Returns early without touching preferences, so a pending NeedGuidePush flag survives
        // while notifications are on.
        if (notificationEnabled) {
            return false;
        }
        boolean needGuidePush = SharedPrefsStore.getInstance().getBoolean("NeedGuidePush", false);

        boolean show = false;
        switch (guideType) {
            case FEEDSENTSUCCESS:
                if (needGuidePush) {
                    GuideNoticeDialogActivity.start(ApplicationContextHolder.getAppContext());
                    // This reset is overwritten below: because needGuidePush is true here, the
                    // block after the switch then writes TriggerType 1 and clears NeedGuidePush.
                    clearGuideState();
                    show = true;

                    Trackers.getInstance().sendTrackData(new TrackPushGuidePop());
                }

                break;
            case IMCHATLIST:
                int oldGuideType = SharedPrefsStore.getInstance().getInt("TriggerType", 0);
                // A stored TriggerType of 2 keeps the chat-list guide showing on later calls,
                // after NeedGuidePush has been consumed, until clearGuideState writes 0.
                if (needGuidePush || oldGuideType == GuideType.IMCHATLIST.type) {
                    show = true;
                    Trackers.getInstance().sendTrackData(new TrackMessPush());
                }

                break;

            default:
                break;
        }

        // Runs only on the call that consumes the flag; any later call sees needGuidePush false
        // and skips this block.
        if (needGuidePush) {
            SharedPrefsStore.getInstance().putInt("TriggerType", guideType.type);
            SharedPrefsStore.getInstance().putBoolean("NeedGuidePush", false);
            // Both puts only take effect through this apply call.
            SharedPrefsStore.getInstance().apply();
        }

        return show;
    }

    public static void clearGuideState() {
        SharedPrefsStore.getInstance().putInt("TriggerType", 0);
        SharedPrefsStore.getInstance().apply();
    }

    public static GuideIMChatTopView createTopView(Context context, GuideIMChatTopView.GuideActionListener listener) {
        return new GuideIMChatTopView(context, listener);
    }
}
