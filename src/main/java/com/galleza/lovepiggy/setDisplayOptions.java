/*
 * At application start, after a null check and the base class setup, hands the shared background
 * thread pool to SVGAParser's GiftWishUploadImageAdapter instance.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import com.opensource.svgaplayer.SVGAParser;

import java.util.concurrent.ThreadPoolExecutor;

public final class setDisplayOptions extends AppComponentBase {

  @Override
  public void onAppCreate(Application application) {
    // The application is passed to KotlinNullChecks before super.onAppCreate runs.
    KotlinNullChecks.checkNotNullParameter(application, "");
    super.onAppCreate(application);
    SVGAParser.GiftWishUploadImageAdapter adapter=SVGAParser.GiftWishUploadImageAdapter;
    Object executor=BackgroundThreads.BACKGROUND_POOL.get();
    KotlinNullChecks.checkNotNullExpressionValue(executor, "");
    // The pool is read as Object and cast, so a value that is not a ThreadPoolExecutor throws
    // ClassCastException here.
    adapter.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder((ThreadPoolExecutor) executor);
  }
}
