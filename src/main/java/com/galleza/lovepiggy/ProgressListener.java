/*
 * Receives progress as a current amount against a total, both long.
 */
package com.galleza.lovepiggy;

public interface ProgressListener {
  void onProgress(long progress, long total);
}
