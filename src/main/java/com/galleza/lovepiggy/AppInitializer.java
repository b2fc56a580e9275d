package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class AppInitializer extends AppStartupHook {

  @Override
  public void onAppAttach(@NonNull Context context) {
    super.onAppAttach(context);
  }

  @Override
  public void onAppReady(@NonNull Application app) {
    super.onAppReady(app);
    // Install the HTTP response cache
    try {
      // 128 * 1024 * 1024 = 134,217,728 bytes, stored under cacheDir/http.
      HttpResponseCache.install(new File(app.getApplicationContext().getCacheDir(), "http"), 128 * 1024 * 1024);
    } catch (IOException e) {
      // A failed install is only logged, and the app runs without an HTTP response cache.
      e.printStackTrace();
    }
  }

  @Override
  public void onAppStartPermissionGranted() {
    super.onAppStartPermissionGranted();
    // Run both steps in order after a short delay
    TaskChain task = TaskChain.delay(10L);
    // Both steps run on the worker executor; cleanDirs starts only after prepareDirs returns.
    task.then(item -> {
        StorageHelper.prepareDirs();
        return null;
      }, TaskChain.WORKER_EXECUTOR)
    .then(item -> {
        StorageHelper.cleanDirs();
        return null;
      }, TaskChain.WORKER_EXECUTOR);

  }
}
