package com.galleza.lovepiggy;

import java.io.File;

/**
 * 文件路径
 */
@Deprecated
public final class getHeaderView {

    /**
     * Fields initialize top to bottom, and later getters read earlier fields through accessors.
     * For example, CACHE_DIR reads APP_DIR via onTransact(). Moving a field above the one it reads
     * makes its path start with "null", as in "nullcache/".
     */
    private static final String APP_DIR = getAppDir();
    /**
     * CACHE_ROOT is built from the cache directory path, not from APP_DIR, so it and its children
     * sit outside the APP_DIR tree.
     */
    private static final String CACHE_ROOT = getCacheRoot();
    private static final String CACHE_DIR = getCacheDir();
    private static final String NEW_IMAGE_DIR = getNewImageDir();
    private static final String GIF_DIR = getGifDir();
    private static final String ACCOMP_DIR = getAccompDir();
    private static final String LYRIC_DIR = getLyricDir();
    private static final String LIVE_RECORD_DIR = getLiveRecordDir();
    private static final String DRC_DIR = getDrcDir();
    private static final String USER_DIR = getUserDir();
    private static final String APK_DIR = getApkDir();
    private static final String AUDIO_DIR = getAudioDir();
    private static final String LOG_DIR = getLogDir();
    private static final String SPLASH_DIR = getSplashDir();
    private static final String INKEHOF_DIR = getInkehofDir();
    private static final String VIDEO_DATA_DIR = getVideoDataDir();
    private static final String PHONE_INFO_DIR = getPhoneInfoDir();
    private static final String SHORT_VIDEO_DIR = getShortVideoDir();
    private static final String VR_DIR = getVrDir();
    private static final String RESOURCE = getResourceDir();
    private static final String VIDEO_DIR = getVideoDir();
    private static final String FOLLOW_DIR = getFollowDir();
    private static final String MUSIC_DIR = getMusicDir();
    private static final String VIDEO_EDIT_DIR = getVideoEditDir();
    private static final String EFFECTS_DIR = getEffectsDir();
    private static final String GIFT_RESOURCE_DIR = getGiftResourceDir();
    private static final String V2_RESOURCE_DOWN_DIR = getV2ResourceDownDir();
    private static final String LOVAL_VIDEO_CUT_DIR = getLovalVideoCutDir();
    private static final String SDKLOG_DIR = getSdkLogDir();
    private static final String ACCOMP_V2_DIR = getAccompV2Dir();
    private static final String SKILL_DIR = getSkillDir();
    private static final String LAUNCH_VIDEO_DIR = getLaunchVideoDir();
    private static final String SKIN_DIR = getSkinDir();
    private static final String VOICE_DIR = getVoiceDir();
    private static final String RECORDER_LOG_DIR = getRecorderLogDir();

    static {
        // This block comes after every field, so all paths are set before the folders are created.
        // Placed earlier, it would pass null to new File and throw NullPointerException.
        cancel();
    }

    /**
     * 基础目录
     */
    private static String getBaseDir() {
        return ApplicationContextHolder.getPackageName();
    }

    /**
     * Every directory path ends with File.separator so that child names can be appended by plain
     * concatenation. The setPopupTheme flag picks the ".test" name.
     */
    private static String getAppDir() {
        return computeAndSetTextDirection.cancel(
                setPopupTheme.INotificationSideChannel$Stub() ? "lovepig.test" : "lovepig", 3) + File.separator;
    }

    public static String onTransact() {
        return APP_DIR;
    }

    private static String getCacheRoot() {
        // The same flag as in getAppDir picks the ".test" folder name. The getBaseDir value is
        // prefixed with no separator between.
        String appCache = setPopupTheme.INotificationSideChannel$Stub() ?
                getBaseDir() + "cache.test" :
                getBaseDir() + "cache";

        // The path from INotificationSideChannel$Stub() has no trailing separator, so one is
        // inserted before the app part and another is appended at the end.
        String cacheRoot = INotificationSideChannel$Stub() + File.separator + appCache +
                File.separator;
        return cacheRoot;
    }

    private static String getCacheDir() {
        return onTransact() + "cache" + File.separator;
    }

    public static String INotificationSideChannel$Default() {
        return CACHE_DIR;
    }

    private static String getNewImageDir() {
        return onTransact() + "newImage" + File.separator;

    }

    public static String disconnect() {
        return NEW_IMAGE_DIR;
    }

    private static String getGifDir() {

        return onTransact() + "gif" + File.separator;

    }

    public static String INotificationSideChannel$Stub$Proxy() {
        return GIF_DIR;
    }

    private static String getAccompDir() {

        return onTransact() + "accomp" + File.separator;

    }

    public static String INotificationSideChannel() {
        return ACCOMP_DIR;
    }

    private static String getLyricDir() {

        return onTransact() + "lyric" + File.separator;

    }

    public static String connect() {
        return LYRIC_DIR;
    }

    private static String getLiveRecordDir() {

        return onTransact() + "liverecord" + File.separator;

    }

    public static String write() {
        return LIVE_RECORD_DIR;
    }

    private static String getDrcDir() {

        return onTransact() + "drc" + File.separator;

    }

    public static String setDefaultImpl() {
        return DRC_DIR;
    }

    private static String getUserDir() {

        return onTransact() + "user" + File.separator;

    }

    public static String subscribe() {
        return USER_DIR;
    }

    private static String getApkDir() {

        return onTransact() + "apk" + File.separator;

    }

    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return APK_DIR;
    }

    private static String getAudioDir() {

        return onTransact() + "audio" + File.separator;

    }

    public static String asBinder() {
        return AUDIO_DIR;
    }

    private static String getLogDir() {

        return onTransact() + "log" + File.separator;

    }

    public static String IconCompatParcelizer() {
        return LOG_DIR;
    }


    /**
     * 启动页目录
     */
    private static String getSplashDir() {
        // Splash and inkehof sit under newImage, so clearing NEW_IMAGE_DIR removes them too.
        return disconnect() + "splash" + File.separator;
    }

    public static String MediaBrowserCompat$CallbackHandler() {
        return SPLASH_DIR;
    }

    private static String getInkehofDir() {
        return disconnect() + "inkehof" + File.separator;
    }

    public static String MediaBrowserCompat() {
        return INKEHOF_DIR;
    }

    private static String getVideoDataDir() {
        return onTransact() + "videodata" + File.separator;
    }

    public static String handleMessage() {
        return VIDEO_DATA_DIR;
    }

    private static String getPhoneInfoDir() {
        return onTransact() + "phoneinfo" + File.separator;
    }

    public static String getNotifyChildrenChangedOptions() {
        return PHONE_INFO_DIR;
    }

    /**
     * 短视频路径
     */
    private static String getShortVideoDir() {
        return onTransact() + "shortVideo" + File.separator;
    }

    public static String getSessionToken() {
        return SHORT_VIDEO_DIR;
    }

    /**
     * VR相关资源路径
     */
    private static String getVrDir() {
        return onTransact() + "vr" + File.separator;
    }

    public static String setCallbacksMessenger() {
        return VR_DIR;
    }

    /**
     * VR资源路径
     */
    private static String getResourceDir() {
        // The vr children are built through setCallbacksMessenger(), so VR_DIR must already be
        // set.
        return setCallbacksMessenger() + "resource" + File.separator;
    }

    public static String getRoot() {
        return RESOURCE;
    }

    private static String getVideoDir() {
        return setCallbacksMessenger() + "video" + File.separator;
    }

    public static String sendCustomAction() {
        return VIDEO_DIR;
    }

    private static String getFollowDir() {
        return setCallbacksMessenger() + "video" + File.separator + "follow" + File.separator;
    }

    private static String getMusicDir() {
        return setCallbacksMessenger() + "music" + File.separator;
    }

    public static String getExtras() {
        return MUSIC_DIR;
    }

    private static String getVoiceDir() {
        return setCallbacksMessenger() + "voice" + File.separator;
    }

    /**
     * VR视频编辑路径
     */
    private static String getVideoEditDir() {
        return setCallbacksMessenger() + "videoedit" + File.separator;
    }

    public static String onConnectionSuspended() {
        return VIDEO_EDIT_DIR;
    }

    /**
     * VR特效路径
     */
    private static String getEffectsDir() {
        return setCallbacksMessenger() + "effects" + File.separator;
    }

    public static String getDefaultImpl() {
        return EFFECTS_DIR;
    }

    /**
     * 礼物资源路径
     *
     * @return 返回礼物文件夹路径
     */
    private static String getGiftResourceDir() {
        // This folder lives under CACHE_ROOT rather than APP_DIR, and it is not in the size or
        // clear lists below.
        return CACHE_ROOT + "giftResource" + File.separator;
    }

    public static String getInterfaceDescriptor() {
        return GIFT_RESOURCE_DIR;
    }

    private static String getV2ResourceDownDir() {
        return onTransact() + "V2ResourceDown" + File.separator;
    }

    public static String unsubscribe() {
        return V2_RESOURCE_DOWN_DIR;
    }

    private static String getLovalVideoCutDir() {
        return onTransact() + "lovalvideocut" + File.separator;
    }

    public static String read() {
        return LOVAL_VIDEO_CUT_DIR;
    }

    private static String getSdkLogDir() {
        return onTransact() + "sdklog" + File.separator;
    }

    public static String search() {
        return SDKLOG_DIR;
    }

    private static String getAccompV2Dir() {
        return onTransact() + "accomp_v2" + File.separator;
    }

    public static String cancelAll() {
        return ACCOMP_V2_DIR;
    }

    private static String getSkillDir() {
        return disconnect() + "skill" + File.separator;
    }

    public static String isConnected() {
        return SKILL_DIR;
    }

    private static String getLaunchVideoDir() {
        return onTransact() + "launchVideo" + File.separator;
    }

    public static String RemoteActionCompatParcelizer() {
        return LAUNCH_VIDEO_DIR;
    }

    private static String getSkinDir() {
        return onTransact() + "skin" + File.separator;
    }

    public static String getServiceComponent() {
        return SKIN_DIR;
    }

    private static String getRecorderLogDir() {
        return onTransact() + "recorder_log" + File.separator;
    }

    public static String getItem() {
        return RECORDER_LOG_DIR;
    }

    public static String asInterface() {
        // This sums the same eight folders that GiftWishUploadImageAdapter() clears. Keep both
        // lists in step so the reported size matches what gets removed. The total is a long so
        // that large sizes add without int overflow.
        long totalSize = 0L;
        totalSize += getNonActionItems.cancelAll(new File(NEW_IMAGE_DIR));
        totalSize += getNonActionItems.cancelAll(new File(LIVE_RECORD_DIR));
        totalSize += getNonActionItems.cancelAll(new File(APK_DIR));
        totalSize += getNonActionItems.cancelAll(new File(CACHE_DIR));
        totalSize += getNonActionItems.cancelAll(new File(SHORT_VIDEO_DIR));
        totalSize += getNonActionItems.cancelAll(new File(MUSIC_DIR));
        totalSize += getNonActionItems.cancelAll(new File(EFFECTS_DIR));
        totalSize += getNonActionItems.cancelAll(new File(SDKLOG_DIR));

        return getNonActionItems.GiftWishUploadImageAdapter(totalSize);
    }

    /**
     * 清除缓存
     */
    public static void GiftWishUploadImageAdapter() {
        // Each call deletes the folder itself, not just its contents, along with any nested
        // folders such as splash under newImage.
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(NEW_IMAGE_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(LIVE_RECORD_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(APK_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(CACHE_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(SHORT_VIDEO_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(MUSIC_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(EFFECTS_DIR);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(SDKLOG_DIR);
        // This recreates the whole tree, so the folders deleted above exist again before anything
        // writes to them.
        cancel();
    }

    /**
     * 创建缓存目录
     */
    public static void cancel() {

        // lovepig
        INotificationSideChannel(APP_DIR);
        // system cache
        INotificationSideChannel(CACHE_ROOT);

        // cache
        INotificationSideChannel(CACHE_DIR);
        // newImage
        INotificationSideChannel(NEW_IMAGE_DIR);
        // gif
        INotificationSideChannel(GIF_DIR);
        // accomp
        INotificationSideChannel(ACCOMP_DIR);
        // lyric
        INotificationSideChannel(LYRIC_DIR);
        // liverecord
        INotificationSideChannel(LIVE_RECORD_DIR);
        // drc
        INotificationSideChannel(DRC_DIR);
        // user
        INotificationSideChannel(USER_DIR);
        // apk
        INotificationSideChannel(APK_DIR);
        // audio
        INotificationSideChannel(AUDIO_DIR);
        // log
        INotificationSideChannel(LOG_DIR);
        // newImage/splash
        INotificationSideChannel(SPLASH_DIR);
        // newImage/inkehof
        INotificationSideChannel(INKEHOF_DIR);
        // videodata
        INotificationSideChannel(VIDEO_DATA_DIR);
        // phoneinfo
        INotificationSideChannel(PHONE_INFO_DIR);

        // shortVideo
        INotificationSideChannel(SHORT_VIDEO_DIR);
        // vr
        INotificationSideChannel(VR_DIR);
        // vr/resource
        INotificationSideChannel(RESOURCE);
        // vr/video
        INotificationSideChannel(VIDEO_DIR);
        // vr/music
        INotificationSideChannel(MUSIC_DIR);
        // vr/videoedit
        INotificationSideChannel(VIDEO_EDIT_DIR);
        // vr/effects
        INotificationSideChannel(EFFECTS_DIR);
        //cache/giftResource
        INotificationSideChannel(GIFT_RESOURCE_DIR);
        //v2ResourceDown
        INotificationSideChannel(V2_RESOURCE_DOWN_DIR);
        //loval_video_cut
        INotificationSideChannel(LOVAL_VIDEO_CUT_DIR);
        //sdklog
        INotificationSideChannel(SDKLOG_DIR);
        //accomp_v2
        INotificationSideChannel(ACCOMP_V2_DIR);
        //skill
        INotificationSideChannel(SKILL_DIR);
        //launchVideo
        INotificationSideChannel(LAUNCH_VIDEO_DIR);
        //skin
        INotificationSideChannel(SKIN_DIR);
        //recorder_log
        INotificationSideChannel(RECORDER_LOG_DIR);
    }

    /**
     * 应用内部缓存目录
     *
     * @return 返回目录路径
     */
    public static String INotificationSideChannel$Stub() {
        // Absolute path of the File returned by getCacheDir() on the object from
        // ApplicationContextHolder.getAppContext(). The path has no trailing separator.
        return ApplicationContextHolder.getAppContext().getCacheDir().getAbsolutePath();
    }

    /**
     * mkdirs also creates missing parents, so the calls in cancel() need no particular order.
     * Nothing happens when the path already exists, even as a plain file.
     */
    public static void INotificationSideChannel(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 删除文件或者目录
     */
    public static boolean cancel(File file) {
        // Returns false for null, for a missing path, or for something that is neither a file nor
        // a directory. Returns true only when the given path itself ends up deleted.
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        if (!file.isDirectory()) {
            return false;
        }

        /**目录中找到文件列表delete**/
        File[] child = file.listFiles();
        // Child deletion results are ignored. A child that stays behind makes the final delete of
        // this directory fail, which returns false.
        for (File subFile : child) {
            if (subFile.isFile()) {
                subFile.delete();
            } else if (subFile.isDirectory()) {
                // The recursion goes through the path wrapper, so an exception in one subfolder
                // becomes false there and the loop continues with the siblings.
                GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(subFile.getAbsolutePath());
            }
        }
        return file.delete();
    }

    /**
     * 删除路径下的所有文件或者所有文件夹
     */
    public static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String path) {
        // A null, empty or whitespace-only path returns false before any file system access.
        if (path == null || path.trim().length() == 0)
            return false;

        try {
            // Any exception during the walk is turned into false, so callers never see it thrown.
            return cancel(new File(path));
        } catch (Exception e) {
            return false;
        }
    }

}
