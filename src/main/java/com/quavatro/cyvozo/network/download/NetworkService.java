/*
 * Android Service that the shared download and upload managers rely on being started. Each static
 * getter first starts NetworkService if isServiceRunning does not find it, then caches the
 * manager's getInstance result in a static field on first use and returns it. The service itself
 * does no work and refuses binding.
 */
package com.quavatro.cyvozo.network.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galleza.lovepiggy.NetworkClientHolder;
import com.galleza.lovepiggy.FileDownloader;
import com.galleza.lovepiggy.UploadManager;

import java.util.List;

public class NetworkService extends Service {
    /**
     * Filled on the first getArrayContains call and reused after that.
     */
    private static FileDownloader sharedArrayContains;
    private static UploadManager sharedPrompt;

    public static FileDownloader getArrayContains() {
        Context context = NetworkClientHolder.getContext();
        if (!isServiceRunning(context)) {
            // startService is asynchronous, so the service may not be running yet when the manager
            // is returned.
            context.startService(new Intent(context, NetworkService.class));
        }
        if(sharedArrayContains == null){
            sharedArrayContains = FileDownloader.getInstance();
        }
        return sharedArrayContains;
    }

    public static UploadManager getPromptInstance() {
        Context context = NetworkClientHolder.getContext();
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, NetworkService.class));
        }
        if(sharedPrompt == null){
            sharedPrompt = UploadManager.getInstance();
        }
        return sharedPrompt;
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service instead of a capped list.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            // Matches each entry's fully qualified class name against this class's name.
            if (serviceList.get(i).service.getClassName().equals(NetworkService.class.getName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }
}
