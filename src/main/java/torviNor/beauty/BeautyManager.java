/*
 * Holds the application context, a NamedContextHolder created over it under the name "common", and
 * a VideoManager passed in later through the setter, next to fixed id arrays, two state flags and
 * a main-thread Handler.
 */
package torviNor.beauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galleza.lovepiggy.NamedContextHolder;
import com.quavatro.meelivevideo.VideoManager;

/**
 * 美颜管理
 */

@SuppressWarnings("unused")
public class BeautyManager {
    private final Context appContext;
    private NamedContextHolder adapter;
    private boolean initialized = false;
    private boolean enabled = false;
    private VideoManager videoManager;

    final int[] beautyIds = {4, 5, 8, 9};
    final int[] levelIds = {18, 27, 31, 53};

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BeautyManager(Context context) {
        // The application context is used, so this object never keeps a shorter-lived context such
        // as an Activity alive.
        appContext = context.getApplicationContext();
        adapter = new NamedContextHolder(appContext, "common");
    }

    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

}
