/*
 * Downloads a package file from a URL on a background worker thread, shows a progress notification
 * while it runs, and then opens the system installer for the result. startDownload puts the URL
 * into an intent with a fixed action. onStartCommand posts the notification before handing that
 * intent on, so the builder and manager fields are set by the time onHandleIntent runs
 * downloadApk. downloadApk streams the body to APK_PATH and reports progress through
 * updateProgress, which cancels the notification once it reaches 100. installApk then opens the
 * saved file. Every download writes the same file and uses the same notification id.
 */
package com.quavatro.cyvozo.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.galleza.lovepiggy.StoragePathLookup;
import com.galleza.lovepiggy.NotificationSmallIcon;
import com.galleza.lovepiggy.ActivityStartHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    private static final String TAG;
    private static int stubSeed = 0;

    /**
     * Fixed target file in the "apk" storage directory; each download overwrites whatever is
     * there.
     */
    public static final String APK_PATH;
    /**
     * Taken from the class-load time cut to int, so it stays the same for the life of the process;
     * every progress update and the final cancel use this id.
     */
    private static final int NOTIFICATION_ID;
    private static int counter = 1;
    private static int defaultSeq = 0;
    private static char[] keyChars = null;
    private static boolean flagInterface = false;
    private static boolean flagBinder = false;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Sets the table and seed that decode reads; the static initializer runs this first, before
     * any title is decoded.
     */
    static void initKeys() {
        stubSeed = 215;
        flagInterface = true;
        keyChars = new char[]{'\u7401', '\u7308', '\u7480'};
        flagBinder = true;
    }

    static {
        try {
            initKeys();
        } catch (Exception e) {
            throw e;
        }
        counter = (defaultSeq + 95) % 128;

        try {
            TAG = DownloadService.class.getSimpleName();
            APK_PATH = StoragePathLookup.getPath("apk", 3) + "/inke.apk";
            NOTIFICATION_ID = (int)System.currentTimeMillis();
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Only queues the work on the caller's thread; the action string and extra key must match the
     * ones onHandleIntent checks.
     */
    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);

        try {
            intent.setAction("action.DOWNLOAD");
            intent.putExtra("extra.DOWNLOAD_URL", url);
            context.startService(intent);
        } catch (Exception e) {
            throw e;
        }

        counter = (defaultSeq + 85) % 128;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int seq = counter + 115;
        defaultSeq = seq % 128;
        // Called before super.onStartCommand enqueues the intent, so builder and
        // notificationManager are non-null when the worker thread calls updateProgress; each new
        // start rebuilds the builder and reposts under the same id.
        this.showProgressNotification();
        int result = super.onStartCommand(intent, flags, startId);
        if (seq % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    private void showProgressNotification() {
        int seq = defaultSeq + 59;
        counter = seq % 128;
        // Determinate bar with max 100, starting at 0; the title offset uses the package name's
        // code point at index 17, so a package name shorter than 18 characters throws here.
        this.builder = InkeNotificationManager.createBuilder().setSmallIcon(NotificationSmallIcon.getResId())
                .setContentTitle(decode((int[])null, (char[])null, this.getPackageName().codePointAt(17) + 24,
                        new byte[]{-125, -126, -127, -127}).intern()).setContentText("正在下载")
                .setProgress(100, 0, false)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));
        this.notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        this.notificationManager.notify(NOTIFICATION_ID, this.builder.build());
        seq = counter + 87;
        defaultSeq = seq % 128;
        if (seq % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int seq = counter + 87;
        defaultSeq = seq % 128;
        // A null intent or any other action does nothing.
        if (intent != null) {
            String action = intent.getAction();
            String expected = "action.DOWNLOAD";
            if (expected.equals(action)) {
                String url = intent.getStringExtra("extra.DOWNLOAD_URL");
                this.downloadApk(url);
                defaultSeq = (counter + 35) % 128;
            }
        }

    }

    private void downloadApk(final String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection)downloadUrl.openConnection();
            // This is -1 when the server sends no length; progress then goes negative, so no step
            // update fires, and only the final 100 is posted.
            int contentLength = connection.getContentLength();
            input = connection.getInputStream();
            byte[] buffer = new byte[4096];
            output = new FileOutputStream(new File(APK_PATH));
            float downloaded = 0.0F;
            counter = (defaultSeq + 47) % 128;
            int lastProgress = 0;

            int progress;
            while(true) {
                int read = input.read(buffer);
                // Flush and close happen before installing so the installer reads a complete file;
                // the finally block closes the streams again after this return.
                if (read == -1) {
                    output.flush();
                    output.close();
                    input.close();
                    this.updateProgress(100);
                    installApk(this.getApplicationContext(), APK_PATH);
                    return;
                }

                output.write(buffer, 0, read);
                downloaded += (float)read;
                // Example: with 1,000,000 bytes, after 25 reads of 4096 (102,400 bytes) this gives
                // 10 and posts an update; a later read still at 10 is skipped, and a step jumped
                // over, such as 19 to 21, is never posted.
                progress = (int)(downloaded / contentLength * 100.0F);
                // Notify only at whole 10% steps that have not been reported yet
                if (progress % 10 == 0 && progress > lastProgress) {
                    defaultSeq = (counter + 39) % 128;
                    this.updateProgress(progress);
                }

                counter = (defaultSeq + 7) % 128;
                lastProgress = progress;
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.updateProgress(100);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void updateProgress(int progress) {
        int seq = counter + 59;
        defaultSeq = seq % 128;
        if (seq % 2 == 0) {
            // Both branches do the same thing: they replace the notification under the shared id
            // with the new bar value.
            this.builder.setProgress(100, progress, false);
            this.notificationManager.notify(NOTIFICATION_ID, this.builder.build());
        } else {
            this.builder.setProgress(100, progress, false);
            this.notificationManager.notify(NOTIFICATION_ID, this.builder.build());
        }

        // Reaching 100 removes the notification instead of leaving a full bar showing.
        if (progress == 100) {
            int cancelSeq = defaultSeq + 3;
            counter = cancelSeq % 128;
            if (cancelSeq % 2 != 0) {
                this.notificationManager.cancel(NOTIFICATION_ID);
            } else {
                this.notificationManager.cancel(NOTIFICATION_ID);
                int trap = 42 / 0;
            }
        }

        counter = (defaultSeq + 9) % 128;

    }

    private void installApk(Context context, String path) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Object uri;
            // From API 24 a file URI passed to another app throws, so a FileProvider content URI
            // is used with authority package name plus ".fileProvider"; that provider must be
            // declared for the app, and flag 1 grants the installer read access.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(1);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK; only this branch sets it, because setFlags
                // in the other branch replaces every flag.
                intent.addFlags(268435456);
            }

            intent.setDataAndType((Uri)uri, "application/vnd.android.package-archive");
            ActivityStartHelper.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int seq = defaultSeq + 125;
        counter = seq % 128;
        if (seq % 2 == 0) {
            ((DownloadService) null).superHashCode();
        }

    }

    /**
     * Builds a string by walking the input array from last to first, shifting each value by
     * offset, looking it up in keyChars and subtracting stubSeed; initKeys sets flagBinder, so the
     * byte-array path at the end is the one taken.
     */
    private static String decode(int[] codes, char[] chars, int offset, byte[] bytes) {
        char[] table = keyChars;
        int seed = stubSeed;
        if (!flagBinder) {
            if (flagInterface) {
                counter = (defaultSeq + 123) % 128;
                int length = chars.length;
                char[] result = new char[length];
                counter = (defaultSeq + 23) % 128;
                int index = 0;
                while (index < length) {
                    int seq = defaultSeq + 123;
                    counter = seq % 128;
                    if (seq % 2 == 0) {
                        result[index] = (char)(table[chars[length / 1 >> index] % offset] * seed);
                        index += 126;
                        continue;
                    }
                    result[index] = (char)(table[chars[length - 1 - index] - offset] - seed);
                    index++;
                }
                return new String(result);
            }

            int length = codes.length;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char)(table[codes[length - 1 - index] - offset] - seed);
            }
            return new String(result);
        }

        int length = bytes.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            result[index] = (char)(table[bytes[length - 1 - index] + offset] - seed);
        }
        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
