/*
 * Process-wide store of download records that serializes every access through one lock. Each
 * public method takes mLock, makes a single call on the tintDrawable created in the constructor,
 * and releases the lock in finally, so the lock is freed even when that call throws.
 */
package com.quavatro.cyvozo.network.download;

import com.galleza.lovepiggy.getTintListForDrawableRes;
import com.galleza.lovepiggy.tintDrawable;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public enum DownloadDBManager {

    /**
     * The only enum constant. The JVM builds it, and with it infoDao, once, when the enum is first
     * used.
     */
    INSTANCE;


    /**
     * ReentrantLock lets a thread that already holds the lock take it again without blocking.
     */
    private Lock mLock = new ReentrantLock();
    private tintDrawable infoDao;

    private DownloadDBManager() {

        infoDao = new tintDrawable();
    }

    public getTintListForDrawableRes get(String key) {

        mLock.lock();
        try {
            return infoDao.cancel(key);
        } finally {
            mLock.unlock();
        }

    }

    public List<getTintListForDrawableRes> getAll() {
        mLock.lock();
        try {
            return infoDao.INotificationSideChannel();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Returns the same object it was given, after passing it to infoDao.
     */
    public getTintListForDrawableRes replace(getTintListForDrawableRes downloadInfo) {
        mLock.lock();

        try {
            infoDao.GiftWishUploadImageAdapter(downloadInfo);
            return downloadInfo;
        } finally {
            mLock.unlock();
        }
    }

    public void delete(String key) {
        mLock.lock();
        try {
            infoDao.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(key);
        } finally {
            mLock.unlock();
        }
    }

    public void create(getTintListForDrawableRes downloadInfo) {
        mLock.lock();
        try {
            infoDao.cancelAll(downloadInfo);
        } finally {
            mLock.unlock();
        }
    }

    public void update(getTintListForDrawableRes downloadInfo) {
        mLock.lock();
        try {
            infoDao.cancel(downloadInfo);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * True only when the count returned is above zero; for example, 3 gives true and 0 gives
     * false.
     */
    public boolean clear() {
        mLock.lock();
        try {
            return infoDao.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() > 0;
        } finally {
            mLock.unlock();
        }
    }

}
