/*
 * Lazily created singleton that makes sure the splash and launch-video directories exist and each
 * holds a .nomedia file. The private constructor stores both paths from AppPaths.
 * INotificationSideChannel then hands the work to a background task that prepares each listed
 * directory in turn.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class verifyToken {
    private static final String nomedia = ".nomedia";
    public ArrayList<String> cancelAll;

    /**
     * Holder idiom: the instance is built the first time cancelAll() touches this class, and class
     * initialisation runs once, so only one instance is created.
     */
    static class GiftWishAddImageViewHolder {
        private static final verifyToken cancelAll = new verifyToken();
    }

    public static final verifyToken cancelAll() {
        return GiftWishAddImageViewHolder.cancelAll;
    }

    private void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        cancelAll = new ArrayList<>();
        cancelAll.add(AppPaths.splashDir());
        cancelAll.add(AppPaths.launchVideoDir());
    }

    private verifyToken() {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    /**
     * Runs on the IO executor, so it never blocks the caller. Directories for which TextNullChecks.isEmpty
     * reports true are skipped.
     */
    public void INotificationSideChannel() {
        final verifyToken self = this;
        RxExecutors.Io.submit(new Runnable() {
            @Override
            public void run() {
                // The loop reads the public list, so changes other code makes to it decide which
                // folders get prepared.
                for (String dir : self.cancelAll) {
                    boolean exist = TextNullChecks.isEmpty(dir);
                    if (exist) {
                        continue;
                    }
                    self.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(dir);
                }
            }
        });
    }

    private void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String dir) {
        // Locking on the instance serializes overlapping background runs, so two tasks never
        // create the same folder and file at the same time.
        synchronized (this) {
            boolean exist = false;

            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Create .nomedia if it is missing
            File noMediaFile = new File(dir + "/" + nomedia);
            // Requiring isFile means a directory with this name does not count as an existing
            // marker.
            exist = noMediaFile.exists() && noMediaFile.isFile();
            if (!exist) {
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    // A failure is only logged, so the loop moves on to the next directory.
                    e.printStackTrace();
                }
            }
        }
    }
}
