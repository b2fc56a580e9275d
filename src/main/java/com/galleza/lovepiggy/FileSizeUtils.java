/*
 * Formats byte counts with 1024-based units and sums the lengths of a directory's direct entries.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.util.Locale;

final class FileSizeUtils {

  static String formatSize(long size) {
    String fileSizeString = "";
    int k = 1024;
    int m = k * k;
    int g = m * k;
    // Sizes below 1024 bytes, negative ones included, produce an empty string rather than a byte
    // count.
    if (size < k) {
      fileSizeString = "";
    } else if (size < m) {
      // For example, 1536 / 1024 = 1.5 gives "1.5K". Locale.UK keeps the decimal separator a dot.
      fileSizeString = String.format(Locale.UK, "%.1f", size / (double) k) + "K";
    } else if (size < g) {
      fileSizeString = String.format(Locale.UK, "%.1f", size / (double) m) + "M";
    } else {
      fileSizeString = String.format(Locale.UK, "%.1f", size / (double) g) + "G";
    }
    return fileSizeString;
  }

  static long directorySize(File dir) {
    long size = 0;

    if (dir != null && dir.isDirectory()) {
      File[] listFiles = dir.listFiles();
      if (listFiles != null && listFiles.length > 0) {
        for (File file : listFiles) {
          // Only the directory's own entries are summed; subdirectories are not walked into.
          size += file.length();
        }
      }
    }
    return size;
  }

}
