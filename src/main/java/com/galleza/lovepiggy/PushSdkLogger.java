/*
 * A process-wide logger that forwards every logging and setup call unchanged to the core returned
 * by cancel(). The core is a LinearLayoutCompat$LayoutParams instance built once by getInstance.
 * initLogDir configures the core on its first call only: it sets debug mode and a log directory
 * under external storage named after the app's package. Later calls to initLogDir do nothing.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Environment;

public class PushSdkLogger extends clearListSelection<isConfirmKey> implements isConfirmKey{
    private static volatile PushSdkLogger instance ;

    /**
     * Set on the first initLogDir call so the debug flag and log directory are applied once per
     * instance.
     */
    private boolean initialized = false;

    protected PushSdkLogger(isConfirmKey core) {
        super(core);
    }

    /**
     * The field is volatile, so the created logger is fully published to every thread.
     */
    public static PushSdkLogger getInstance(){
        if (instance == null) {
            synchronized (PushSdkLogger.class) {
                if (instance == null) {
                    instance = new PushSdkLogger(new LinearLayoutCompat$LayoutParams());
                }
            }
        }
        return instance;
    }

    /**
     * Each override here holds no logic of its own and passes its arguments straight to the core,
     * so all logging behaviour comes from that core.
     */
    @Override
    public void GiftWishUploadImageAdapter(boolean enabled) {
        cancel().GiftWishUploadImageAdapter(enabled);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String path) {
        cancel().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(path);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String key, String msg) {
        cancel().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(key, msg);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean enabled) {
        cancel().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(enabled);
    }

    @Override
    public void INotificationSideChannel(String key, String msg) {
        cancel().INotificationSideChannel(key, msg);
    }

    @Override
    public void INotificationSideChannel(String key, String msg, Throwable e) {
        cancel().INotificationSideChannel(key, msg, e);
    }

    @Override
    public boolean INotificationSideChannel() {
        return cancel().INotificationSideChannel();
    }

    public void initLogDir(Context context){
        if(!initialized){
            initialized = true;
            // debug mode follows the app's debuggable flag
            GiftWishUploadImageAdapter((context.getApplicationInfo().flags & 2) != 0);
            // Example: package com.example.app gives the external storage root followed by
            // /Android/data/pushSdk/com.example.app.
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/pushSdk/"+context.getPackageName());
        }
    }

    @Override
    public void cancel(String key, String msg) {
        cancel().cancel(key, msg);
    }

    @Override
    public void cancelAll(String key, String msg) {
        cancel().cancelAll(key, msg);
    }
}
