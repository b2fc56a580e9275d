/*
 * Downloads gift resource packages and unpacks them into per-type folders under app storage.
 * downloadGifts walks a gift list and starts a download with no result callback for each required
 * type 6 gift, while the public downloadGift runs the same pipeline for one model and reports each
 * outcome to a callback. Both pipelines name the raw file by the MD5 of its zip URL and skip work
 * when that file already exists. Otherwise they download it, copy it to a .zip sibling on the
 * computation scheduler, and extract it through unzip into a folder named after the hash.
 * getGiftPath picks and creates the target folder, mapping type 6 to the svga directory.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GiftResourceDownloadManager {
    private static final String TAG = "GiftResourceDownloadManager";
    /**
     * Resolved once when the class loads, so the application context must already be available
     * then; for example a files dir of /data/x/files gives /data/x/files/svga.
     */
    private static String svgaDir = ApplicationContextHolder.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "svga";

    public GiftResourceDownloadManager() {
        // do nothing
    }

    /**
     * Returns a fresh manager on every call rather than a shared one, so the synchronized blocks
     * on this below only serialize calls made through the same instance.
     */
    public static GiftResourceDownloadManager getInstance() {
        return new GiftResourceDownloadManager();
    }

    public static String getSvgaDir() {
        // Rebuilds the path from the application context only if the field is null; otherwise the
        // value computed at class load is reused.
        if(svgaDir == null) {
            svgaDir = ApplicationContextHolder.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "svga";
        }
        return svgaDir;
    }

    /**
     * 获取礼物存储路径
     *
     * @param giftType 礼物类型
     * @return 存储目录
     */
    public static String getGiftPath(int giftType) {
        String giftFolder = MediaSessionCompat$OnActiveChangeListener.GiftWishUploadImageAdapter().cancel();
        // Only giftType 6 is redirected to the svga directory; every other type keeps the folder
        // from the call above.
        if (giftType == 6) {
            giftFolder = getSvgaDir();
        }

        File folder = new File(giftFolder);
        // Creates the folder and any missing parents so the later existence checks, download and
        // copy have a place to write.
        if(!folder.exists()){
            folder.mkdirs();
        }

        IKLog.i("---->giftType:" + giftType + "---path:" + giftFolder);
        return giftFolder;
    }

    /**
     * 下载礼物
     *
     * @param mGiftList 礼物列表
     */
    public void downloadGifts(List<? extends GiftResourceModel> mGiftList, boolean isCover) {

        // A null or empty list only logs step 1 and returns without starting any download.
        if (mGiftList == null || mGiftList.size() == 0) {
            IKLog.i(GiftLogSteps.downloadStep(1));
            return;
        }

        for (GiftResourceModel gift : mGiftList) {

            // Entries without extra data are skipped before any type check.
            if (gift == null || gift.extra == null) {
                continue;
            }

            BaseGiftExtraModel spine = null;
            // Only type 6 gifts get an extra model here, so every other type leaves spine null and
            // is skipped below.
            if(gift.type() == 6){
                spine = (BaseGiftExtraModel) gift.getExtraModel();
            }
            if (spine == null) {
                continue;
            }

            // Step 2 is logged for every type 6 gift with an extra model, including those not
            // marked necessary.
            IKLog.i(GiftLogSteps.downloadStepLine(2, spine.zip_url));
            // Only gifts with necessary equal to 1 are downloaded, through the private overload
            // with a null callback.
            if (gift.necessary == 1) {
                downloadGift(spine, 0, null);
            }
        }
    }

    /**
     * A null model returns at once without invoking callBack, so the caller gets neither a result
     * nor a failure signal in that case; otherwise the callback pipeline reports each outcome.
     */
    public void downloadGift(BaseGiftExtraModel spine, fromQueueItemList callBack) {
        if (spine == null) {
            return;
        }
        downloadGiftWithCallback(spine , callBack);
    }

    /**
     * 下载礼物
     *
     * @param callBack 下载结果回调
     */
    private void downloadGift(final BaseGiftExtraModel spine, final int type, final fromQueueItemList callBack) {
        // The lock covers building and subscribing the pipeline; any stage that runs after
        // subscribeWith returns is outside it.
        synchronized (this) {
            // The folder is resolved and created up front from the model's type, and every stage
            // below builds its paths from it.
            final String giftPath = getGiftPath(spine.type);
            TextFormatUtils.getSuffix(spine.type);

            // The single model passes through these stages in order, and a predicate returning
            // false ends the pipeline for it with nothing further happening.
            CallObservable.from(Observable.just(spine)) //查对应礼物的zip的下载地址
                    /*如果存在zip包下载地址不为空*/
                    .filterBy(new Func1<BaseGiftExtraModel, Boolean>() {
                        @Override
                        public Boolean call(BaseGiftExtraModel giftTypeModel) {
                            return !TextUtils.isEmpty(giftTypeModel.zip_url);
                        }
                    })
                    /*如果本地不存在礼物*/
                    .filterBy(new Func1<BaseGiftExtraModel, Boolean>() {
                        @Override
                        public Boolean call(BaseGiftExtraModel giftTypeModel) {
                            // The raw download is named by the MD5 of its URL, so the same URL
                            // maps to the same file; if giftPath/<md5> already exists the gift
                            // counts as present and nothing is downloaded.
                            String fileName = Md5Util.md5(giftTypeModel.zip_url);
                            String giftLocalFile = giftPath + File.separator + fileName;
                            boolean isLocalGiftExists = FileUtils.exists(giftLocalFile);
                            IKLog.i(GiftLogSteps.downloadStep(3, giftLocalFile, Boolean.toString(isLocalGiftExists)));
                            return !isLocalGiftExists;
                        }
                    })
                    /*下载zip包*/
                    .flatMapEach(new Func1<BaseGiftExtraModel, Observable<DownloadResult>>() {
                        @Override
                        public Observable<DownloadResult> call(BaseGiftExtraModel giftTypeModel) {
                            // The download is saved into giftPath under the same MD5 name the
                            // existence check looked for, so a finished download makes later calls
                            // skip this gift.
                            final String url = giftTypeModel.zip_url;
                            ReqDonwloadParam param = new ReqDonwloadParam(url);
                            param.fileName = Md5Util.md5(url);
                            param.folder = giftPath;
                            IKLog.i(GiftLogSteps.downloadStep(4));
                            return Downloader.download(param);
                        }
                    })
                    /*下载成功*/
                    .filterBy(new Func1<DownloadResult, Boolean>() {
                        @Override
                        public Boolean call(DownloadResult retDownloadInfo) {
                            // Only successful results continue; a failed download ends the
                            // pipeline without any callback in this variant.
                            IKLog.i(GiftLogSteps.downloadStepLine(5, Boolean.toString(retDownloadInfo.succeeded())));
                            return retDownloadInfo.succeeded();
                        }
                    })
                    .observeOnScheduler(AppSchedulers.computation())
                    /*礼物zip包转化为目标zip包文件*/
                    .mapEach(new Func1<DownloadResult, File>() {
                        @Override
                        public File call(DownloadResult retDownloadInfo) {
                            // For a hash abc the raw file giftPath/abc is copied to
                            // giftPath/abc.zip, and that .zip path is what the next stages test
                            // and unpack.
                            final String zipName = retDownloadInfo.fileName() + ".zip";
                            String zipFilePath = giftPath + File.separator + zipName;
                            FileUtils.copyToFolder(giftPath, retDownloadInfo.fileName(), zipName, true);
                            File zipFile = new File(zipFilePath);
                            IKLog.i(GiftLogSteps.downloadStepLine(6, zipFile.getAbsolutePath()));
                            return zipFile;
                        }
                    })
                    /*如果存在目标zip包文件*/
                    .filterBy(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File zipToFile) {
                            IKLog.i("--->file exists:" + Boolean.toString(zipToFile.exists()));
                            IKLog.i(GiftLogSteps.downloadStep(7));
                            // Continues only if the copy produced the .zip file; otherwise nothing
                            // is extracted.
                            return zipToFile.exists();
                        }
                    })
                    /*目标zip包文件存在，则解压zip包文件*/
                    .flatMapEach(new Func1<File, CallObservable<Boolean>>() {
                        @Override
                        public CallObservable<Boolean> call(File zipToFile) {
                            String zipName = zipToFile.getName();
                            // Stripping .zip turns abc.zip back into abc, so the package is
                            // extracted into giftPath/abc beside the raw and zipped copies.
                            zipName = zipName.replace(".zip", "");
                            return unzip(giftPath, zipToFile.getAbsolutePath(), zipName);
                        }
                    })
                    /*解压结束，*/
                    .peekEach(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean unzipStatus) {
                            // GiftWishUploadImageAdapter is invoked whatever unzipStatus is, but
                            // callBack is always null here because downloadGifts is the only
                            // caller and passes null.
                            if (callBack != null) {
                                callBack.GiftWishUploadImageAdapter();
                            }
                        }
                    })
                    /*错误抛出，不做处理*/
                    .recoverWith(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            IKLog.i(GiftLogSteps.downloadStep(9));
                            // An error from any earlier stage is logged as step 9 and replaced
                            // with a null value, so the subscriber receives no error.
                            return null;
                        }
                    })
                    /*执行下载任务*/
                    .subscribeWith(new DefaultSubscriber<Boolean>("SpineResourceDownloadManager downloadZipFileFromNet()"));
        }
    }

    //下载礼物，并有回调
    private void downloadGiftWithCallback(final BaseGiftExtraModel spine, final fromQueueItemList callBack) {
        // Same stages as the private downloadGift, but each exit also informs callBack: cancelAll
        // on every failure exit, and GiftWishUploadImageAdapter when the gift is already local or
        // unzips successfully.
        synchronized (this) {
            final String giftPath = getGiftPath(spine.type);
            TextFormatUtils.getSuffix(spine.type);

            CallObservable.from(Observable.just(spine)) //查对应礼物的zip的下载地址
                    /*如果存在zip包下载地址不为空*/
                    .filterBy(new Func1<BaseGiftExtraModel, Boolean>() {
                        @Override
                        public Boolean call(BaseGiftExtraModel giftTypeModel) {
                            boolean result = !TextUtils.isEmpty(giftTypeModel.zip_url);

                            //增加用户失败的回调
                            if(!result){
                                IKLog.d(TAG, " zip_url isEmpty, callBack.onDownFail");
                                if (callBack != null) {
                                    callBack.cancelAll();
                                }
                            }

                            return result;
                        }
                    })
                    /*如果本地不存在礼物*/
                    .filterBy(new Func1<BaseGiftExtraModel, Boolean>() {
                        @Override
                        public Boolean call(BaseGiftExtraModel giftTypeModel) {
                            String fileName = Md5Util.md5(giftTypeModel.zip_url);
                            String giftLocalFile = giftPath + File.separator + fileName;
                            boolean isLocalGiftExists = FileUtils.exists(giftLocalFile);
                            IKLog.i(GiftLogSteps.downloadStep(3, giftLocalFile, Boolean.toString(isLocalGiftExists)));

                            //本地已存在时回调成功
                            if(isLocalGiftExists){
                                IKLog.d(TAG, " svga exist, callBack.onResult");
                                if (callBack != null) {
                                    callBack.GiftWishUploadImageAdapter();
                                }
                            }

                            // Returning false for an existing file ends the pipeline right after
                            // the success callback, so no download or unzip follows and callBack
                            // gets one result on this path.
                            return !isLocalGiftExists;
                        }
                    })
                    /*下载zip包*/
                    .flatMapEach(new Func1<BaseGiftExtraModel, Observable<DownloadResult>>() {
                        @Override
                        public Observable<DownloadResult> call(BaseGiftExtraModel giftTypeModel) {
                            final String url = giftTypeModel.zip_url;
                            ReqDonwloadParam param = new ReqDonwloadParam(url);
                            param.fileName = Md5Util.md5(url);
                            param.folder = giftPath;
                            IKLog.i(GiftLogSteps.downloadStep(4));
                            return Downloader.download(param);
                        }
                    })
                    /*下载成功*/
                    .filterBy(new Func1<DownloadResult, Boolean>() {
                        @Override
                        public Boolean call(DownloadResult retDownloadInfo) {
                            IKLog.i(GiftLogSteps.downloadStepLine(5, Boolean.toString(retDownloadInfo.succeeded())));
                            // A null or unsuccessful download result reports failure through
                            // cancelAll and drops the item.
                            boolean result = retDownloadInfo != null && retDownloadInfo.succeeded();

                            if(!result){
                                IKLog.d(TAG, " rspDownloadInfo no success, callBack.onDownFail");
                                if (callBack != null) {
                                    callBack.cancelAll();
                                }
                            }

                            return result;
                        }
                    })
                    .observeOnScheduler(AppSchedulers.computation())
                    /*礼物zip包转化为目标zip包文件*/
                    .mapEach(new Func1<DownloadResult, File>() {
                        @Override
                        public File call(DownloadResult retDownloadInfo) {
                            final String zipName = retDownloadInfo.fileName() + ".zip";
                            String zipFilePath = giftPath + File.separator + zipName;
                            // Same .zip copy as the private variant; an exception thrown here
                            // reaches the recoverWith stage below, which also reports failure.
                            FileUtils.copyToFolder(giftPath, retDownloadInfo.fileName(), zipName, true);
                            File zipFile = new File(zipFilePath);
                            IKLog.i(GiftLogSteps.downloadStepLine(6, zipFile.getAbsolutePath()));
                            return zipFile;
                        }
                    })
                    /*如果存在目标zip包文件*/
                    .filterBy(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File zipToFile) {
                            // A missing .zip after the copy is reported as a failure here, before
                            // unzip is ever called.
                            boolean result = zipToFile.exists();
                            IKLog.i("--->file exists:" + Boolean.toString(result));
                            IKLog.i(GiftLogSteps.downloadStep(7));

                            if(!result){
                                IKLog.d(TAG, " file no exists, callBack.onDownFail");
                                if (callBack != null) {
                                    callBack.cancelAll();
                                }
                            }

                            return result;
                        }
                    })
                    /*目标zip包文件存在，则解压zip包文件*/
                    .flatMapEach(new Func1<File, CallObservable<Boolean>>() {
                        @Override
                        public CallObservable<Boolean> call(File zipToFile) {
                            String zipName = zipToFile.getName();
                            zipName = zipName.replace(".zip", "");
                            return unzip(giftPath, zipToFile.getAbsolutePath(), zipName);
                        }
                    })
                    /*解压结束，*/
                    .peekEach(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean unzipStatus) {
                            if (callBack != null) {
                                // unzipStatus comes from unzip; false means the zip copy was
                                // already deleted there, and the callback receives cancelAll.
                                if (!unzipStatus) {
                                    IKLog.d(TAG, " zipToFileObs err, callBack.onDownFail");
                                    callBack.cancelAll();
                                } else {
                                    callBack.GiftWishUploadImageAdapter();
                                }
                            }
                        }
                    })
                    /*出错时回调失败*/
                    .recoverWith(new Func1<Throwable, Boolean>() {
                        // Any error from an earlier stage, including the download and copy,
                        // reports failure through cancelAll and is replaced with a null value so
                        // the subscriber receives no error.
                        @Override
                        public Boolean call(Throwable throwable) {
                            IKLog.i(GiftLogSteps.downloadStep(9));
                            IKLog.d(TAG, " onErrorReturn, callBack.onDownFail");
                            if (callBack != null) {
                                callBack.cancelAll();
                            }
                            return null;
                        }
                    })
                    /*执行下载任务*/
                    .subscribeWith(new DefaultSubscriber<Boolean>("SpineResourceDownloadManager downloadZipFileFromNet()"));
        }
    }

    /**
     * 解压文件
     * @param folder 父目录
     * @param zipFilepath zip文件路径
     * @param targetFolder 解压到目标文件夹下
     * @return 解压是否成功
     */
    private CallObservable<Boolean> unzip(final String folder, final String zipFilepath, final String targetFolder) {
        // Returns a deferred observable whose Callable runs only when subscribed, on the
        // computation scheduler, so this lock covers only building it.
        synchronized (this) {
            return CallObservable.from(Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // status stays false when the call throws IOException, so that case takes the
                    // same delete-and-report path as a false return.
                    boolean status = false;

                    try {
                        // The destination is folder/targetFolder, for example giftPath/abc for
                        // targetFolder abc, and the boolean from the call becomes the result.
                        final String destDir = folder + File.separator + targetFolder;
                        status = createItem.cancel(zipFilepath, destDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // On failure only the .zip at zipFilepath is deleted; the raw file named by
                    // the hash stays in the folder.
                    if( !status ){
                        FileUtils.delete(zipFilepath);
                    }

                    IKLog.i(GiftLogSteps.downloadStepLine(8, Boolean.toString(status)));
                    return status;
                }
            })).subscribeOnScheduler(AppSchedulers.computation());
        }
    }
}
