package com.galleza.lovepiggy;

import android.app.Application;

import com.galleza.common.ui.util.Reflect;
import com.quavatro.cyvozo.tracker.Trackers;

import okhttp3.OkHttpClient;

/**
 * App module that sets up the network client and the tracker when the app is ready.
 */
public final class NetworkTrackerInitializer extends setOverflowIcon {
    private Application application;

    @Override
    public void onAppCreate(Application application) {
        removeAt.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(application, "");
        super.onAppCreate(application);
        this.application = application;
    }

    @Override
    public void onAppReady(Application application) {
        // Order matters: the network is set up before the tracker, because TrackerConfigImpl hands
        // out the client from removeTabAt.INSTANCE. The tracker state is reset before init.
        removeAt.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(application, "");
        super.onAppReady(application);
        initNetwork(application);
        resetTrackerState();
        initTracker(application);
    }

    private void initNetwork(Application application) {
        OkHttpClient client = removeTabAt.INSTANCE.cancelAll();
        AppCompatImageHelper.INotificationSideChannel(client, application);

        closeOptionsMenu provider = new HttpClientProvider();
        addOnMenuVisibilityListener
                .cancel.INotificationSideChannel().GiftWishUploadImageAdapter(provider);
    }

    private void initTracker(Application application) {
        Trackers.getInstance().init(application, new TrackerConfigImpl());
    }

    /**
     * When sendCustomAction allows it and the tracker reports background, foregroundCount and
     * isBackground are forced through reflection. Any failure is swallowed so startup carries on.
     */
    private void resetTrackerState() {
        final Trackers instance = Trackers.getInstance();
        try {
            if(sendCustomAction.GiftWishUploadImageAdapter()) {
                removeAt.GiftWishUploadImageAdapter(instance, "");

                if(instance.isBackground()) {
                    Reflect.INotificationSideChannel(instance).cancelAll("foregroundCount", 1);
                    Reflect.INotificationSideChannel(instance).cancelAll("isBackground", false);
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    static final class HttpClientProvider implements closeOptionsMenu {
        HttpClientProvider() {
        }

        /**
         * Looks the client up on every call instead of caching it, so it always returns whatever
         * initNetwork registered.
         */
        @Override
        public OkHttpClient INotificationSideChannel() {
            return removeTabAt.INSTANCE.cancelAll();
        }
    }
}
