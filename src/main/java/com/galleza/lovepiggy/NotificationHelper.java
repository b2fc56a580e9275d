/*
 * Builds and posts notifications for push messages. sendNotification sends a plain text
 * notification on API levels above N_MR1; at N_MR1 and below it runs ImageLoadTask, which later
 * calls sendCustomNotification with the fetched bitmap or null. sendCustomNotification picks
 * paired big and small RemoteViews layouts from a device code, fills them from the PushModel and
 * tints their text by whether the system's default notification text reads as dark. getRomType
 * computes that code from build.prop, reflection on Build and Build fields. Both send paths end in
 * PushNotifier.show, while createChannelNotification posts through NotificationManager directly.
 */
package com.galleza.lovepiggy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

public class NotificationHelper {

    private static final String TAG = "InkeNotificationHelper";
    /**
     * Resolved once when the class loads, so ApplicationContextHolder must already hold a context
     * before any member here is first touched.
     */
    private static final String APP_NAME = ApplicationContextHolder.getContext().getResources().getString(R.string.inke_name);

    /**
     * Every member is static, so instances serve no purpose.
     */
    NotificationHelper() {
    }

    public static void sendNotification(final Context mContext,
                                        final PushModel model,
                                        final int notificationId, PendingIntent pendingIntent) {

        // From API 26 up the simple notification is sent on the caller's thread; at 25 and below
        // ImageLoadTask is handed to RxExecutors.Computation, so the image fetch does not run on
        // the caller's thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
              sendSimpleNotification(mContext, model, notificationId, pendingIntent);
        } else {
            Runnable run = new ImageLoadTask(model, mContext, notificationId, pendingIntent);
            RxExecutors.Computation.execute(run);
        }


    }

    /**
     * 发通知栏普通
     */
    private static void sendSimpleNotification(final Context mContext, final PushModel model,
                                        final int notificationId, PendingIntent contentIntent) {
        // Failures while building or showing are printed and swallowed, so nothing is posted and
        // the caller is not told.
        try {
            // The title is always APP_NAME, and both ticker and text are model.abs; model.title
            // and model.subtitle are not shown on this path.
            Notification notification = InkeNotificationManager.createBuilder()
                    .setSmallIcon(NotificationSmallIcon.getResId())
                    .setTicker(model.abs)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(NotificationHelper.APP_NAME)
                    .setContentText(model.abs)
                    .build();
            // Plain assignment replaces any flags and defaults the builder set, leaving only
            // auto-cancel and default sound.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            PushNotifier.show(notificationId, notification, model);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 大图标通知栏
     */

    static void sendCustomNotification(final Context mContext, final PushModel model, final int notificationId, PendingIntent pendingIntent, Bitmap bitmap) {
        final NotificationCompat.Builder mBuilder = InkeNotificationManager.createBuilder();
        // The inke_notification_oppo_big_layout id works as a signal: for device codes 5 and 18
        // the custom views are skipped and the simple notification is sent instead, dropping the
        // bitmap.
        int bigLayout = getBigLayoutId();

        if (bigLayout == R.layout.inke_notification_oppo_big_layout) {
            sendSimpleNotification(mContext, model, notificationId, pendingIntent);
            return;
        }
        int smallLayout = getSmallLayoutId();

        RemoteViews mRemoteBigView = new RemoteViews(mContext.getPackageName(), bigLayout); //Notification 内容显示视图
        RemoteViews mRemoteSmallView = new RemoteViews(mContext.getPackageName(), smallLayout);
        // Formatted once in the default time zone as 24-hour time, for example hour 9 and minute 5
        // give 09:05, so both views show the same value.
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        mRemoteBigView.setTextViewText(androidx.media.R.id.time, time);
        mRemoteBigView.setTextViewText(androidx.media.R.id.title, model.title);
        // An empty or null subtitle hides its view instead of leaving blank text; the small view
        // never gets a subtitle.
        if (TextUtils.isEmpty(model.subtitle)) {
            mRemoteBigView.setViewVisibility(com.cyvozo.gift.R.id.subtitle, View.GONE);
        } else {
            mRemoteBigView.setTextViewText(com.cyvozo.gift.R.id.subtitle, model.subtitle);
        }
        mRemoteBigView.setTextViewText(com.cyvozo.gift.R.id.message, model.abs);
        // GONE, unlike INVISIBLE, frees the image's space in the layout when there is no bitmap.
        if (bitmap != null) {
            mRemoteBigView.setImageViewBitmap(R.id.avator, bitmap);
        } else {
            mRemoteBigView.setViewVisibility(R.id.avator, View.GONE);
        }

        mRemoteSmallView.setTextViewText(androidx.media.R.id.time, time);
        mRemoteSmallView.setTextViewText(androidx.media.R.id.title, model.title);
        mRemoteSmallView.setTextViewText(com.cyvozo.gift.R.id.message, model.abs);
        if (bitmap != null) {
            mRemoteSmallView.setImageViewBitmap(R.id.avator, bitmap);
        } else {
            mRemoteSmallView.setViewVisibility(R.id.avator, View.GONE);
        }


        // Text colors are forced only for these big layouts; the meizu, coolpad and emui layouts
        // keep the colors they define.
        if (bigLayout == R.layout.inke_notification_normal_big_layout || bigLayout == R.layout.inke_notification_oppo_big_layout
                || bigLayout == R.layout.inke_notification_vivo_big_layout || bigLayout == R.layout.inke_notification_leshi_big_layout
                || bigLayout == R.layout.inke_notification_miui_big_layout) {

            // On a light shade titles become black and messages light gray; on a dark shade titles
            // become white and messages a lighter gray. The small view's subtitle is left untinted
            // because it is never filled.
            if (!isDarkBackground(mContext)) {
                int colorTitle = Color.parseColor("#000000");
                int colorMessage = Color.parseColor("#AAAAAA");
                mRemoteBigView.setTextColor(androidx.media.R.id.time, colorTitle);
                mRemoteBigView.setTextColor(androidx.media.R.id.title, colorTitle);
                mRemoteBigView.setTextColor(com.cyvozo.gift.R.id.subtitle, colorTitle);
                mRemoteBigView.setTextColor(R.id.label, colorTitle);
                mRemoteBigView.setTextColor(com.cyvozo.gift.R.id.message, colorMessage);
                mRemoteSmallView.setTextColor(androidx.media.R.id.time, colorTitle);
                mRemoteSmallView.setTextColor(androidx.media.R.id.title, colorTitle);
                mRemoteSmallView.setTextColor(R.id.label, colorTitle);
                mRemoteSmallView.setTextColor(com.cyvozo.gift.R.id.message, colorMessage);
            } else {
                int colorTitle = Color.parseColor("#FFFFFF");
                int colorMessage = Color.parseColor("#CCCCCC");
                mRemoteBigView.setTextColor(androidx.media.R.id.time, colorTitle);
                mRemoteBigView.setTextColor(androidx.media.R.id.title, colorTitle);
                mRemoteBigView.setTextColor(com.cyvozo.gift.R.id.subtitle, colorTitle);
                mRemoteBigView.setTextColor(R.id.label, colorTitle);
                mRemoteBigView.setTextColor(com.cyvozo.gift.R.id.message, colorMessage);
                mRemoteSmallView.setTextColor(androidx.media.R.id.time, colorTitle);
                mRemoteSmallView.setTextColor(androidx.media.R.id.title, colorTitle);
                mRemoteSmallView.setTextColor(R.id.label, colorTitle);
                mRemoteSmallView.setTextColor(com.cyvozo.gift.R.id.message, colorMessage);
            }
        }

        // Only the miui layout draws the launcher icon into push_app_icon, decoded separately for
        // each view.
        if (bigLayout == R.layout.inke_notification_miui_big_layout) {
            mRemoteBigView.setImageViewBitmap(R.id.push_app_icon, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
            mRemoteSmallView.setImageViewBitmap(R.id.push_app_icon, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        }


        // The builder gets no title or text; what is shown comes from the RemoteViews assigned
        // after build().
        mBuilder.setTicker(model.abs)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(NotificationSmallIcon.getResId());

        Notification notification = mBuilder.build();

        // bigContentView is assigned only from API 16 up; on lower levels only the collapsed
        // contentView is shown.
        if (android.os.Build.VERSION.SDK_INT >= 16) {

            notification.bigContentView = mRemoteBigView;
        }

        notification.contentView = mRemoteSmallView;

        // Replaces the builder's defaults with sound only; auto-cancel was already set on the
        // builder.
        notification.defaults = Notification.DEFAULT_SOUND;

        PushNotifier.show(notificationId, notification, model);
    }

    /**
     * Maps the code from getRomType to an expanded layout. Codes with no case of their own, such
     * as 1, 4, 7, 8, 9, 12 and 13, and the 255 fallback all get the normal layout, and codes 5 and
     * 18 share one layout. getRomType runs again on each call, so build.prop is read once here and
     * once more in getSmallLayoutId for every custom notification.
     */
    private static int getBigLayoutId() {
        int bigLayout = 0;
        switch (getRomType()) {
            case 5:
                bigLayout = R.layout.inke_notification_oppo_big_layout;
                break;//oppo
            case 6:
                bigLayout = R.layout.inke_notification_vivo_big_layout;
                break;//vivo
            case 17:
                bigLayout = R.layout.inke_notification_leshi_big_layout;
                break;//乐视
            case 18:
                bigLayout = R.layout.inke_notification_oppo_big_layout;
                break;
            case 2:
                bigLayout = R.layout.inke_notification_meizu_big_layout;
                break;
            case 3:
                bigLayout = R.layout.inke_notification_miui_big_layout;
                break;
            case 11:
                bigLayout = R.layout.inke_notification_coolpad_big_layout;
                break;//酷派
            case 14:
                bigLayout = R.layout.inke_notification_emui5_big_layout;
                break;
            case 15:
                bigLayout = R.layout.inke_notification_emui4_big_layout;
                break;
            case 16:
                bigLayout = R.layout.inke_notification_emui3_big_layout;
                break;
            case 255:
                bigLayout = R.layout.inke_notification_normal_big_layout;
                break;
            default:
                bigLayout = R.layout.inke_notification_normal_big_layout;
                break;
        }
        if (bigLayout == 0) {
            bigLayout = R.layout.inke_notification_normal_big_layout;
        }
        return bigLayout;
    }

    /**
     * Mirrors getBigLayoutId case by case for the collapsed view; the two switches must change
     * together or a notification pairs big and small layouts from different families.
     */
    private static int getSmallLayoutId() {
        int mSmallLayout = 0;
        switch (getRomType()) {
            case 5:
                mSmallLayout = R.layout.inke_notification_oppo_small_layout;
                break;//oppo
            case 6:
                mSmallLayout = R.layout.inke_notification_vivo_small_layout;
                break;//vivo
            case 17:
                mSmallLayout = R.layout.inke_notification_leshi_small_layout;
                break;//乐视
            case 18:
                mSmallLayout = R.layout.inke_notification_oppo_small_layout;
                break;
            case 2:
                mSmallLayout = R.layout.inke_notification_meizu_small_layout;
                break;
            case 3:
                mSmallLayout = R.layout.inke_notification_miui_small_layout;
                break;
            case 11:
                mSmallLayout = R.layout.inke_notification_coolpad_small_layout;
                break;//酷派
            case 14:
                mSmallLayout = R.layout.inke_notification_emui5_small_layout;
                break;
            case 15:
                mSmallLayout = R.layout.inke_notification_emui4_small_layout;
                break;
            case 16:
                mSmallLayout = R.layout.inke_notification_emui3_small_layout;
                break;
            case 255:
                mSmallLayout = R.layout.inke_notification_normal_small_layout;
                break;
            default:
                mSmallLayout = R.layout.inke_notification_normal_small_layout;
                break;
        }
        if (mSmallLayout == 0) {
            mSmallLayout = R.layout.inke_notification_normal_small_layout;
        }
        return mSmallLayout;
    }

    //区分下android 定制系统
    private static int getRomType() {
        // Returned when none of the checks below matches.
        int romType = 255;
        Properties prop = null;
        try {

            prop = new Properties();
            // Loads build.prop from the system root directory; a missing file or a read error
            // leaves prop empty, and every key check below then fails and falls through.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    prop.load(fis);
                    fis.close();
                } catch (Exception e2) {
                    Log.e(TAG, e2.toString());
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        if (prop != null) {
            // Any of these three keys selects the first family. The numeric api-level property
            // then decides: 11 or more gives 14, 9 or 10 gives 15, anything lower gives 16. For
            // example, level 10 gives 15.
            if (prop.containsKey("ro.build.version.emui") ||
                    prop.containsKey("ro.build.hw_emui_api_level") ||
                    prop.containsKey("ro.confg.hw_systemversion")) {
                try {
                    // parseInt throws on a null or non-numeric value, for instance when only the
                    // version key exists; the catch then tries the version string instead.
                    int api = Integer.parseInt(prop.getProperty("ro.build.hw_emui_api_level"));
                    if (api >= 11) {
                        return 14;
                    } else if (api >= 9 && api < 11) {
                        return 15;
                    } else {
                        return 16;
                    }
                } catch (Throwable throwable) {
                    IKLog.e(throwable, "");
                    try {
                        // Takes the text after the first underscore and truncates it, so a value
                        // like abc_4.1 gives 4 and returns 15. Other versions, or a missing
                        // underscore, fall through to the checks below.
                        int version = (int) Double.parseDouble(prop.getProperty("ro.build.version.emui").split("_")[1]);
                        if (version == 3) {
                            return 16;
                        } else if (version == 4) {
                            return 15;
                        } else if (version == 5) {
                            return 14;
                        }
                    } catch (Throwable throwable2) {
                        IKLog.e(throwable2, "");
                    }

                }
            } else if ((prop.getProperty("ro.miui.ui.version.code", null) != null)
                    || (prop.getProperty("ro.miui.ui.version.name", null) != null)
                    || (prop.getProperty("ro.miui.internal.storage", null) != null)) {
                return 3;
            }
        }

        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar, so in
            // practice the method's presence returns 2 and its absence falls into the catch, which
            // checks the fingerprint and display strings.
            if (Build.class.getMethod("hasSmartBar") != null) {
                return 2;
            }
        } catch (Exception e) {
            if (Build.FINGERPRINT.contains("Flyme")
                    || Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()) {
                return 2;
            }
            Log.e(TAG, e.toString());
        }
        // brand holds Build.MODEL and manufacturer holds Build.BRAND. The model is tested first,
        // and the first substring that matches wins. For example, a model containing "sm-" returns
        // 4 before its brand is looked at. Matching is on the lowercased value, and "le " requires
        // the trailing space.
        String brand = Build.MODEL;
        String manufacturer = Build.BRAND;
        // An empty model skips straight to the brand checks.
        if (TextUtils.isEmpty(brand)) {

        } else if (brand.toLowerCase().contains("gt-") || brand.toLowerCase().contains("sm-")) {
            return 4;
        } else if (brand.toLowerCase().contains("oppo")) {
            return 5;
        } else if (brand.toLowerCase().contains("vivo")) {
            return 6;
        } else if (brand.toLowerCase().contains("zte")) {
            return 7;
        } else if (brand.toLowerCase().contains("lenovo")) {
            return 8;
        } else if (brand.toLowerCase().contains("htc")) {
            return 9;
        } else if (brand.toLowerCase().contains("coolpad")) {
            return 11;
        } else if (brand.toLowerCase().contains("gionee")) {
            return 13;
        } else if (brand.toLowerCase().contains("motorola")) {
            return 12;
        } else if (brand.toLowerCase().contains("meizu")) {
            return 2;
        } else if (brand.toLowerCase().contains("le ")) {
            return 17;
        } else if (brand.toLowerCase().contains("nubia")) {
            return 18;
        }

        // An empty brand skips to the 255 fallback; code 1 can only come from this chain.
        if (TextUtils.isEmpty(manufacturer)) {

        } else if (manufacturer.toLowerCase().contains("samsung")) {
            return 4;
        } else if (manufacturer.toLowerCase().contains("redmi") || manufacturer.toLowerCase().contains("xiaomi")) {
            return 3;
        } else if (manufacturer.toLowerCase().contains("huawei")) {
            return 1;
        } else if (manufacturer.toLowerCase().contains("oppo")) {
            return 5;
        } else if (manufacturer.toLowerCase().contains("vivo")) {
            return 6;
        } else if (manufacturer.toLowerCase().contains("zte")) {
            return 7;
        } else if (manufacturer.toLowerCase().contains("lenovo")) {
            return 8;
        } else if (manufacturer.toLowerCase().contains("htc")) {
            return 9;
        } else if (manufacturer.toLowerCase().contains("coolpad")) {
            return 11;
        } else if (manufacturer.toLowerCase().contains("gionee")) {
            return 13;
        } else if (manufacturer.toLowerCase().contains("motorola")) {
            return 12;
        } else if (manufacturer.toLowerCase().contains("meizu")) {
            return 2;
        } else if (manufacturer.toLowerCase().contains("leeco")) {
            return 17;
        } else if (manufacturer.toLowerCase().contains("nubia")) {
            return 18;
        }

        return romType;
    }

    /**
     * 是否为黑色通知
     *
     * @param context context
     * @return true false
     */
    public static boolean isDarkBackground(Context context) {
        // Text that is not close to opaque black is taken to mean a dark shade. When no color can
        // be read the lookup returns 0, which counts as black once alpha is forced, so the shade
        // is treated as light.
        int targetColor = 0xFF000000;
        boolean r = !isColorSimilar(targetColor, getNotificationTextColor(context));
        return r;
    }

    /**
     * 获取通知栏文字颜色
     *
     * @param context context
     * @return color
     */
    public static int getNotificationTextColor(Context context) {
        ViewGroup mNotificationView = null;
        try {
            // Builds a default notification's collapsed template and inflates its layout locally,
            // only to read the color the system gives its title text.
            RemoteViews contentView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? new Notification.Builder(context).createContentView()
                    : new NotificationCompat.Builder(context).build().contentView;
            int layoutId = contentView.getLayoutId();
            mNotificationView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

            if (mNotificationView.findViewById(android.R.id.title) != null) {
                return ((TextView) mNotificationView.findViewById(android.R.id.title)).getCurrentTextColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the template has no android.R.id.title view or an exception occurred; if
        // inflation itself failed the view is null and the result is 0.
        return findTextColor(mNotificationView);
    }

    private static boolean isColorSimilar(int baseColor, int color2) {
        // Alpha is forced to opaque so only RGB is compared. Colors whose Euclidean distance is
        // below 180 count as similar. For example, black against 0x808080 gives sqrt(3 * 128 *
        // 128), about 221.7, so they are not similar.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor2 = color2 | 0xff000000;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int color2Red = Color.red(simpleColor2);
        int color2Green = Color.green(simpleColor2);
        int color2Blue = Color.blue(simpleColor2);
        double distance = Math.sqrt(Math.pow(baseRed - color2Red, 2) + Math.pow(baseGreen -
                color2Green, 2) + Math.pow(baseBlue - color2Blue, 2));
        double threshold = 180.0;
        return distance < threshold;
    }

    /**
     * Walks the view tree breadth first, using the list as a queue, and keeps the color of every
     * TextView whose color is not exactly white. The last one visited wins; the result is 0 when
     * no TextView qualifies.
     */
    private static int findTextColor(ViewGroup mNotificationView) {
        if (mNotificationView == null) {
            return 0;
        }
        List<ViewGroup> mViewGroups = new LinkedList<>();
        mViewGroups.add(mNotificationView);
        int mTitleColor = 0;
        while (mViewGroups.size() > 0) {
            ViewGroup viewGroup1 = mViewGroups.get(0);
            for (int j = 0; j < viewGroup1.getChildCount(); j++) {
                if (viewGroup1.getChildAt(j) instanceof ViewGroup) {
                    mViewGroups.add((ViewGroup) viewGroup1.getChildAt(j));
                } else if (viewGroup1.getChildAt(j) instanceof TextView) {
                    if (((TextView) viewGroup1.getChildAt(j)).getCurrentTextColor() != Color.WHITE)
                        mTitleColor = ((TextView) viewGroup1.getChildAt(j)).getCurrentTextColor();
                }
            }
            // remove(Object) drops the first equal element, which is the head just processed, so
            // the queue advances by one.
            mViewGroups.remove(viewGroup1);
        }
        return mTitleColor;
    }

    /**
     * Uses APP_NAME as both channel id and title, at high importance. Creating a channel whose id
     * already exists does not recreate it, so repeated calls are harmless. The manager comes from
     * the application context while the builder uses mContext, and PushNotifier is bypassed. Any
     * Throwable is printed and swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannelNotification(final Context mContext,
                                                 final int notificationId, PendingIntent contentIntent, String text) {
        try {
            String channel_id = APP_NAME;
            String channel_name = "\u540e\u53f0\u542f\u52a8";
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notifyManager = (NotificationManager) ApplicationContextHolder.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.createNotificationChannel(channel);

            notifyManager.notify(notificationId, new Notification.Builder(mContext, channel_id)
                    .setTicker(text)
                    .setContentTitle(channel_id)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(com.cyvozo.gift.R.drawable.ic_launcher)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
