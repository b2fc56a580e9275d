/*
 * Static helpers that pass resource and package lookups to GlobalContext, query the package
 * manager and activity manager, and render a chat conversation's last message as preview text in a
 * TextView. Most message types become the given name prefix plus a text or a bracketed label; gift
 * messages may load an icon asynchronously and append it as an image span. A weak map ties each
 * TextView to a token for its newest gift load, so setMessageText drops any earlier pending load
 * and late callbacks for a reused view are ignored.
 */
package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 获取环境 、消息解析
 */
public class AppUtils {

    /** The latest gift icon load bound to each text view. */
    private static final Map<TextView, Object> GIFT_LOADS = new WeakHashMap<TextView, Object>();

    /** A string of the app's resources; hands on to {@link GlobalContext}. */
    public static String getString(int resId) {
        return GlobalContext.getString(resId);
    }

    public static android.content.res.Resources getResources() {
        return GlobalContext.getResources();
    }

    public static String getPackageName() {
        return GlobalContext.getPackageName();
    }

    /** Whether the app of the given package is installed on this device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package name returns false without querying the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app string resource; see {@link StringUtils#getString(int, Object...)}. */
    public static String getString(int resId, Object... args) {
        return StringUtils.getString(resId, args);
    }

    /* 是否在后台运行 */
    public static boolean isTaskInBackground() {
        ActivityManager activityManager = (ActivityManager) GlobalContext.getAppContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = GlobalContext.getAppContext().getPackageName();
        // Only the topmost task is requested; an empty list falls through and counts as not in
        // background.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (!tasksInfo.isEmpty()) {
            // 能获取最顶层的activity所在进程的包名即为当前运行的activity
            if (!tasksInfo.get(0).topActivity.getPackageName().equals(packageName)) {
                // 说明当前组件在后台运行
                return true;
            }
        }
        return false;
    }

    /**
     * Get the name of the process with the given pid, or null if it is not found.
     *
     * @param context :context
     * @param pid :process id
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // A null process list yields null, the same as a pid with no match.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static void setMessageText(TextView tv_content, String name, IMChatContentLastMsg child) {
        if (child == null || tv_content == null)
            return;
        // The view's pending gift token is dropped first, so an earlier gift icon load that
        // finishes later can no longer overwrite the text set here.
        GIFT_LOADS.remove(tv_content);
        // Status 2 shows the deleted-message string whatever the message type is.
        if (child.status == 2) {
            tv_content.setText(com.quavatro.cyvozo.R.string.msg_delete_str);
            return;
        }
        // Any exception thrown while reading the content, such as a missing sub-object, is only
        // printed, and the view keeps its previous text.
        try {
            switch (child.type) {
                case 1:
                // Types 1 and 8 both show the name followed by the plain text content.
                case 8:
                    tv_content.setText(new StringBuilder(name + child.content.getText_content().content));
                    break;
                case 2:
                    tv_content.setText(new StringBuilder(name + "[图片]"));
                    break;
                case 3:
                    tv_content.setText(new StringBuilder(name + "[名片]"));
                    break;
                case 4:
                    tv_content.setText(new StringBuilder(name + "[语音]"));
                    break;
                case 6:
                    setGiftMessage(tv_content, name, child);
                    break;
                case 7:
                    // Type 7 shows the card text, falling back to the card title when the text is
                    // empty.
                    String text = child.content.getCard_content().text;
                    tv_content.setText(
                        new StringBuilder(name + (TextUtils.isEmpty(text) ? child.content.getCard_content().title : text)));
                    break;
                case 10:
                    tv_content.setText(new StringBuilder(name + "[链接]"));
                    break;
                case 11:
                    tv_content.setText(new StringBuilder(name + "[陪伴关系邀请]"));
                    break;
                case 99:
                    tv_content.setText(new StringBuilder(name + "[礼物提醒]"));
                    break;
                // Unknown types clear the view rather than leave stale text in it.
                default:
                    tv_content.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setGiftMessage(final TextView textView, String name, IMChatContentLastMsg child) {
        int max_size;
        String action;
        IMChatMessageGiftContent gift = child.content.getGift_content();
        // Without gift content the view is left untouched; its old token was already removed by
        // the caller.
        if (gift == null) {
            return;
        }

        int uid = gift.gift_id;
        // The 25dp icon size in pixels is used both as the requested bitmap size and as the span
        // bounds.
        max_size = DisplayUtils.dpToPx(GlobalContext.getAppContext(), 25.0F);

        // is_sender 0 picks the incoming-gift string; any other value picks the outgoing one.
        if (child != null && child.is_sender == 0/* 接收的 */) {
            action = name + GlobalContext.getString(com.quavatro.cyvozo.R.string.chat_gift_in) + gift.gift_name;
        } else {//发送的
            action = name + GlobalContext.getString(com.quavatro.cyvozo.R.string.chat_gift_out) + gift.gift_name;
        }

        GiftResourceModel giftResource = GiftResourceManager.getInstance().getGiftResource(gift.res_id);
        final String picUrl = giftResource != null ? giftResource.pic : null;

        if (!TextUtils.isEmpty(picUrl)) {
            final String fullText = action;
            // A fresh token per load replaces any earlier one for this view in the map, so only
            // the most recent request may write the text.
            final Object token = new Object();
            GIFT_LOADS.put(textView, token);
            BitmapLoader.loadBitmap(uid, ImageUrlUtils.getFullUrl(picUrl), max_size, max_size, new BitmapLoader.Callback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String path) {
                    // A load whose token is no longer the view's current one is stale, because the
                    // view has since been given another message, and is discarded.
                    if (GIFT_LOADS.get(textView) != token) {
                        return;
                    }
                    GIFT_LOADS.remove(textView);
                    // An unusable bitmap still shows the gift text, just without the icon.
                    if (BitmapUtils.isUsable(bitmap)) {
                        setTextWithIcon(bitmap, fullText, max_size, textView);
                    } else {
                        textView.setText(fullText);
                    }
                }
            });
        } else {
            // No picture URL means no icon, so the plain text is set at once.
            textView.setText(action);
        }
    }

    private static void setTextWithIcon(Bitmap bmp, String fullText, int max, TextView text) {
        // Three spaces are appended and the image span covers the last two; for a 6-character text
        // the length becomes 9 and the span runs from 7 to 9.
        fullText += "   ";
        SpannableString ss = new SpannableString(fullText);
        int start = ss.length();
        Drawable d = new BitmapDrawable(bmp);
        // Square bounds of the requested size make the icon render at that size whatever the
        // bitmap's own dimensions.
        d.setBounds(0, 0, max, max);
        ss.setSpan(new android.text.style.ImageSpan(d), start - 2, start, 1);
        text.setText(ss);
    }
}
