/*
 * Application hooks that install a response cache for the platform HTTP stack when the app is
 * ready. Once start permissions are granted, they chain two tasks on disconnect, first calling
 * AppCompatTextHelper$1.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, then
 * AppCompatTextHelper$1.cancelAll.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;

public class AppCompatTextView extends onNestedPreScroll {
	@Override
	public void onAppAttach(@androidx.annotation.NonNull Context base) {
		super.onAppAttach(base);
	}

	@Override
	public void onAppReady(@androidx.annotation.NonNull Application frameworkApp) {
		super.onAppReady(frameworkApp);
		try {
			// The cache lives in an "http" folder under the app cache directory.
			File ho = new File(frameworkApp.getApplicationContext().getCacheDir(), "http");
			// 128 * 1024 * 1024 = 134,217,728 bytes as the cache's size limit; an IOException here
			// is only printed, and startup goes on.
			HttpResponseCache.install(ho, 128 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAppStartPermissionGranted() {
		super.onAppStartPermissionGranted();
		// The second task is chained after the first. Each returns null because only its side
		// effect matters.
		disconnect.GiftWishUploadImageAdapter(10L)
				.GiftWishUploadImageAdapter((getExtras) task -> {
					AppCompatTextHelper$1.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
					return null;
				}, disconnect.cancel)
				.GiftWishUploadImageAdapter(task -> {
					AppCompatTextHelper$1.cancelAll();
					return null;
				}, disconnect.cancel);
	}
}
