/*
 * Tracks the download of one track's accompaniment audio and relays its events to up to two weakly
 * held listeners, keyed by model.track.id. start builds a resetGroup task that is handed this
 * object, and the callbacks below update shared state. That state is status (2 started, 3
 * completed, 4 error or failure), the highest progress seen and an error message. Progress, error
 * and failure notifications are posted through a Handler, while onStarted and onCompleted call
 * listeners directly on the calling thread.
 */
package com.galleza.lovepiggy;

import android.accounts.NetworkErrorException;
import android.os.Handler;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class AccoDownload {
    private resetGroup task;
    private int progress = 0;
    private int status = 0;
    private String errorMessage = "";
    /**
     * Weak references let a listener be collected while a download runs; every notification checks
     * get() for null and skips a cleared reference.
     */
    private WeakReference<ViewPropertyAnimatorCompatSet> listenerRef;
    private WeakReference<ViewPropertyAnimatorCompatSet> altListenerRef;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * posted notifications run on that thread; construction fails on a thread without a Looper.
     */
    private Handler handler = new Handler();
    private AccoModel model;
    /**
     * One shared Runnable reads progress when it runs, not when it is posted, so a post that runs
     * late reports the latest value.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (listenerRef != null && listenerRef.get() != null)
                listenerRef.get().INotificationSideChannel(model.track.id, progress);
            if (altListenerRef != null && altListenerRef.get() != null)
                altListenerRef.get().INotificationSideChannel(model.track.id, progress);
        }
    };

    public AccoDownload(AccoModel model) {
        this.model = model;
    }

    public void setListener(ViewPropertyAnimatorCompatSet listener) {
        this.listenerRef = new WeakReference<>(listener);
    }


    public AccoModel getModel() {
        return model;
    }

    /**
     * Status becomes 4 even for a null throwable, but then no message is set and no listener is
     * told. The instanceof checks run in sequence, so a later match overwrites an earlier message.
     * Listeners receive -2 as the code, apart from the codes -1 to 7 handled in onFailed.
     */
    public void onError(Throwable e) {
        status = 4;
        if (e == null) return;
        errorMessage = "下载出错";
        if (e != null && e instanceof NetworkErrorException)
            errorMessage = "网络异常";
        if (e != null && e instanceof SocketTimeoutException)
            errorMessage = "Socket连接超时";
        if (e != null && e instanceof ConnectTimeoutException)
            errorMessage = "Connect连接超时";


        // errorMessage and progress are read when the posted Runnable runs on the handler's
        // thread, not at the moment of the error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().GiftWishUploadImageAdapter(model.track.id,
                            -2, errorMessage, progress);
                }
                if (altListenerRef != null && altListenerRef.get() != null) {
                    altListenerRef.get().GiftWishUploadImageAdapter(model.track.id,
                            -2, errorMessage, progress);
                }
            }
        });
    }


    /**
     * Unlike the other notifications, this one is not posted and runs on the caller's thread.
     */
    public void onStarted() {
        status = 2;
        if (listenerRef != null && listenerRef.get() != null) listenerRef.get().cancel(model.track.id);
        if (altListenerRef != null && altListenerRef.get() != null) altListenerRef.get().cancel(model.track.id);

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * A second call replaces the task reference, so stop afterwards cancels only the newest task.
     */
    public void start() {
        this.task = new resetGroup(model, this);
        if (PlatformLevel.IS_HONEYCOMB_OR_LATER) {
            task.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(RxExecutors.Io);
        } else {
            task.INotificationSideChannel();
        }
    }

    /**
     * Cancelling with true may interrupt a running task; any exception is printed and swallowed,
     * and status is left as it was.
     */
    public void stop() {
        try {
            if(this.task != null) {
                this.task.cancel(true);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status becomes 4 for every code, but code 0 returns before any message or notification. For
     * any other code a message is chosen and the same code goes to the listeners. For example, 7
     * sets the storage-full message, shows a toast at once on the calling thread, and posts a
     * listener call with 7. Codes outside -1 to 7 get the default message.
     */
    public void onFailed(final int resultCode) {
        status = 4;
        if (resultCode == 0) return;
        errorMessage = "未知错误";
        switch (resultCode) {
            case -1:
                errorMessage = "下载出错-这种错误往往不用处理 只是知道出错了，应该会在其他地方处理";
                break;
            case 0:
                errorMessage = "下载正常完成";
                break;
            case 1:
                errorMessage = "下载内容为空";
                break;
            case 2:
                errorMessage = "在创建临时文件的时候失败";
                break;
            case 3:
                errorMessage = "在将临时文件转换成输出流的时候失败";
                break;
            case 4:
                errorMessage = "下载地址为空";
                break;
            case 5:
                errorMessage = "关闭输出流失败";
                break;
            case 6:
                errorMessage = "SD卡不可用";
                // Codes 6 and 7 also pass a string resource to MainThreadToast.
                MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.acco_download_sdcard_unavailable));
                break;
            case 7:
                errorMessage = "SD卡存储空间不足";
                MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.acco_download_no_memory));
                break;
            default:
                errorMessage = "未知错误";
                break;
        }
        final AccoDownload self = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerRef != null && listenerRef.get() != null)
                    listenerRef.get().
                            GiftWishUploadImageAdapter(model.track.id, resultCode, errorMessage, self.progress);
                if (altListenerRef != null && altListenerRef.get() != null)
                    altListenerRef.get().
                            GiftWishUploadImageAdapter(model.track.id, resultCode, errorMessage, self.progress);
            }
        });

    }

    /**
     * Progress only grows: after 30, a report of 25 is ignored and nothing is posted, while 40 is
     * stored and posted. The long is cast to int, so values above Integer.MAX_VALUE do not keep
     * their value.
     */
    public void onProgress(long start, long end, long progress) {
        if (progress > this.progress) {
            this.progress = (int) progress;
            handler.post(this.progressRunnable);
        }
    }

    /**
     * Sets status 3 and passes the directory, the ".tmp" name and the final name to
     * CacheFileUtils.renameFile. It then notifies listeners on the calling thread and finally hands
     * this object to AccoDownloadStore.
     */
    public void onCompleted() {
        status = 3;
        // The rename comes before the listener calls. When it succeeds, the file under the final
        // name, which is the one AccompFiles.isDownloaded checks, is in place before listeners
        // hear of completion.
        CacheFileUtils.renameFile(AccompFiles.getAccompDir(), AccompFiles.getTempFileName(model), AccompFiles.getFileName(model), true);
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().INotificationSideChannel(model.track.id);
        if (altListenerRef != null && altListenerRef.get() != null)
            altListenerRef.get().INotificationSideChannel(model.track.id);
        // The store is told last, after both listeners have returned.
        AccoDownloadStore.getInstance().onDownloadFinished(this);
    }

    // Deletes the downloaded file of this track.
    public void deleteFile() {
        // Does nothing for an incomplete model; the boolean result of delete is ignored, so a
        // missing file is not reported.
        if (!AccompFiles.hasAudio(model)) return;
        File file = new File(AccompFiles.getAccompPath(model));
        file.delete();
    }


}
