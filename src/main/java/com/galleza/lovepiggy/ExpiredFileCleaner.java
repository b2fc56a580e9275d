/*
 * Removes aged entries from one directory level: each direct child whose last modification is at
 * least the given age old goes to setButtonPanelLayoutHint.cancelAll and
 * supportsAutoSizeText.GiftWishUploadImageAdapter.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ExpiredFileCleaner implements isHorizontallyScrollable {
    private final long maxAgeMillis;

    public ExpiredFileCleaner(int maxAge, TimeUnit unit) {
        this.maxAgeMillis = unit.toMillis(maxAge);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(@androidx.annotation.NonNull File fileOrDirectory) {
        File[] files = fileOrDirectory.listFiles();
        // listFiles gives null for a non-directory or an I/O error, so nothing happens then.
        if (files == null) return;
        for (File file : files) {
            long delta = System.currentTimeMillis() - file.lastModified();
            if (delta >= maxAgeMillis) {
                setButtonPanelLayoutHint.cancelAll(file);
                supportsAutoSizeText.GiftWishUploadImageAdapter(file);
            }
        }
    }

    @Override
    public boolean cancelAll(@androidx.annotation.NonNull File file) {
        return true;
    }
}
