/*
 * Builds a fixed set of directory paths for the app once, when the class loads, and creates the
 * directories it lists. Most paths hang off an app directory from StoragePathLookup, while
 * giftResource sits under a root inside the app's internal cache, and several folders nest under
 * newImage or vr. Each path is computed by a private builder into a static final field and read
 * back through a public accessor, after which the static block calls createDirs(). cacheSizeText()
 * and clearCache() work on the same eight folders: clearCache() deletes them through deletePath()
 * and deleteRecursively() and then calls createDirs() again.
 */
package com.galleza.lovepiggy;

import java.io.File;

/**
 * 文件路径
 */
@Deprecated
public final class AppPaths {

    /**
     * Fields initialize top to bottom, and later getters read earlier fields through accessors.
     * For example, CACHE_DIR reads APP_DIR via appDir(). Moving a field above the one it reads
     * makes its path start with "null", as in "nullcache/".
     */
    private static final String APP_DIR = getAppDir();
    /**
     * Built from the internal cache path, not APP_DIR, so among the fields only GIFT_RESOURCE_DIR,
     * which reads it directly, depends on its position.
     */
    private static final String CACHE_ROOT = getCacheRoot();
    private static final String CACHE_DIR = getCacheDir();
    /**
     * Must stay above SPLASH_DIR, INKEHOF_DIR and SKILL_DIR, which are built on it through
     * newImageDir().
     */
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
    /**
     * Besides RESOURCE, the vr children VIDEO_DIR, FOLLOW_DIR, MUSIC_DIR, VIDEO_EDIT_DIR,
     * EFFECTS_DIR and VOICE_DIR also read this through vrDir(), so it has to stay above all of
     * them.
     */
    private static final String VR_DIR = getVrDir();
    private static final String RESOURCE = getResourceDir();
    private static final String VIDEO_DIR = getVideoDir();
    private static final String FOLLOW_DIR = getFollowDir();
    private static final String MUSIC_DIR = getMusicDir();
    private static final String VIDEO_EDIT_DIR = getVideoEditDir();
    private static final String EFFECTS_DIR = getEffectsDir();
    /**
     * Reads the CACHE_ROOT field directly rather than an accessor, which places giftResource in
     * the internal cache instead of under APP_DIR.
     */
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
        // Static fields and blocks run in textual order, so this runs once, after every path field
        // above has been set; placed earlier, it would see null paths. The first use of the class
        // therefore also creates the directories on disk.
        createDirs();
    }

    /**
     * 基础目录
     */
    private static String getBaseDir() {
        // Used only by getCacheRoot() to name the app's folder inside the internal cache.
        return ApplicationContextHolder.getPackageName();
    }

    /**
     * Every directory path ends with File.separator so that child names can be appended by plain
     * concatenation. The ClientChannelInfo.isTestServer() flag picks the ".test" name.
     */
    private static String getAppDir() {
        return StoragePathLookup.getPath(
                ClientChannelInfo.isTestServer() ? "lovepig.test" : "lovepig", 3) + File.separator;
    }

    public static String appDir() {
        return APP_DIR;
    }

    private static String getCacheRoot() {
        // Example: package name P on the test server gives P + "cache.test", and on the normal
        // server P + "cache"; there is no separator between the two parts.
        String appCache = ClientChannelInfo.isTestServer() ?
                getBaseDir() + "cache.test" :
                getBaseDir() + "cache";

        // The path from internalCacheDir() has no trailing separator, so one is
        // inserted before the app part and another is appended at the end.
        String cacheRoot = internalCacheDir() + File.separator + appCache +
                File.separator;
        // With internal cache path I, a normal server and "/" as File.separator, the result is I +
        // "/" + P + "cache/".
        return cacheRoot;
    }

    private static String getCacheDir() {
        // This folder sits inside the app directory and is separate from CACHE_ROOT; an app
        // directory "A/" yields "A/cache/".
        return appDir() + "cache" + File.separator;
    }

    public static String cacheDir() {
        return CACHE_DIR;
    }

    private static String getNewImageDir() {
        return appDir() + "newImage" + File.separator;

    }

    public static String newImageDir() {
        return NEW_IMAGE_DIR;
    }

    private static String getGifDir() {

        return appDir() + "gif" + File.separator;

    }

    public static String gifDir() {
        return GIF_DIR;
    }

    private static String getAccompDir() {

        return appDir() + "accomp" + File.separator;

    }

    public static String accompDir() {
        return ACCOMP_DIR;
    }

    private static String getLyricDir() {

        return appDir() + "lyric" + File.separator;

    }

    public static String lyricDir() {
        return LYRIC_DIR;
    }

    private static String getLiveRecordDir() {

        return appDir() + "liverecord" + File.separator;

    }

    public static String liveRecordDir() {
        return LIVE_RECORD_DIR;
    }

    private static String getDrcDir() {

        return appDir() + "drc" + File.separator;

    }

    public static String drcDir() {
        return DRC_DIR;
    }

    private static String getUserDir() {

        return appDir() + "user" + File.separator;

    }

    public static String userDir() {
        return USER_DIR;
    }

    private static String getApkDir() {

        return appDir() + "apk" + File.separator;

    }

    public static String apkDir() {
        return APK_DIR;
    }

    private static String getAudioDir() {

        return appDir() + "audio" + File.separator;

    }

    public static String audioDir() {
        return AUDIO_DIR;
    }

    private static String getLogDir() {

        return appDir() + "log" + File.separator;

    }

    public static String logDir() {
        return LOG_DIR;
    }


    /**
     * 启动页目录
     */
    private static String getSplashDir() {
        // Nested under newImage, so when clearCache() deletes NEW_IMAGE_DIR it removes splash too,
        // and createDirs() then brings it back empty.
        return newImageDir() + "splash" + File.separator;
    }

    public static String splashDir() {
        return SPLASH_DIR;
    }

    private static String getInkehofDir() {
        // Also a child of newImage, so it is wiped and recreated along with it.
        return newImageDir() + "inkehof" + File.separator;
    }

    public static String inkehofDir() {
        return INKEHOF_DIR;
    }

    private static String getVideoDataDir() {
        return appDir() + "videodata" + File.separator;
    }

    public static String videoDataDir() {
        return VIDEO_DATA_DIR;
    }

    private static String getPhoneInfoDir() {
        return appDir() + "phoneinfo" + File.separator;
    }

    public static String phoneInfoDir() {
        return PHONE_INFO_DIR;
    }

    /**
     * 短视频路径
     */
    private static String getShortVideoDir() {
        return appDir() + "shortVideo" + File.separator;
    }

    public static String shortVideoDir() {
        return SHORT_VIDEO_DIR;
    }

    /**
     * VR相关资源路径
     */
    private static String getVrDir() {
        return appDir() + "vr" + File.separator;
    }

    public static String vrDir() {
        return VR_DIR;
    }

    /**
     * VR资源路径
     */
    private static String getResourceDir() {
        // The vr children are built through vrDir(), so VR_DIR must already be
        // set.
        return vrDir() + "resource" + File.separator;
    }

    public static String vrResourceDir() {
        return RESOURCE;
    }

    private static String getVideoDir() {
        return vrDir() + "video" + File.separator;
    }

    public static String vrVideoDir() {
        return VIDEO_DIR;
    }

    private static String getFollowDir() {
        return vrDir() + "video" + File.separator + "follow" + File.separator;
    }

    private static String getMusicDir() {
        // Lives under vr, yet clearCache() deletes it along with the top-level cache folders,
        // while the other vr folders stay.
        return vrDir() + "music" + File.separator;
    }

    public static String musicDir() {
        return MUSIC_DIR;
    }

    private static String getVoiceDir() {
        return vrDir() + "voice" + File.separator;
    }

    /**
     * VR视频编辑路径
     */
    private static String getVideoEditDir() {
        return vrDir() + "videoedit" + File.separator;
    }

    public static String videoEditDir() {
        return VIDEO_EDIT_DIR;
    }

    /**
     * VR特效路径
     */
    private static String getEffectsDir() {
        // Like the music folder, this vr child is among the eight folders that clearCache()
        // deletes and cacheSizeText() measures.
        return vrDir() + "effects" + File.separator;
    }

    public static String effectsDir() {
        return EFFECTS_DIR;
    }

    /**
     * 礼物资源路径
     *
     * @return 返回礼物文件夹路径
     */
    private static String getGiftResourceDir() {
        // With cache root R, this gives R + "giftResource/".
        return CACHE_ROOT + "giftResource" + File.separator;
    }

    public static String giftResourceDir() {
        return GIFT_RESOURCE_DIR;
    }

    private static String getV2ResourceDownDir() {
        return appDir() + "V2ResourceDown" + File.separator;
    }

    public static String v2ResourceDownDir() {
        return V2_RESOURCE_DOWN_DIR;
    }

    private static String getLovalVideoCutDir() {
        return appDir() + "lovalvideocut" + File.separator;
    }

    public static String lovalVideoCutDir() {
        return LOVAL_VIDEO_CUT_DIR;
    }

    private static String getSdkLogDir() {
        return appDir() + "sdklog" + File.separator;
    }

    public static String sdkLogDir() {
        return SDKLOG_DIR;
    }

    private static String getAccompV2Dir() {
        return appDir() + "accomp_v2" + File.separator;
    }

    public static String accompV2Dir() {
        return ACCOMP_V2_DIR;
    }

    private static String getSkillDir() {
        // Third child of newImage, next to splash and inkehof, so clearing newImage removes it as
        // well.
        return newImageDir() + "skill" + File.separator;
    }

    public static String skillDir() {
        return SKILL_DIR;
    }

    private static String getLaunchVideoDir() {
        return appDir() + "launchVideo" + File.separator;
    }

    public static String launchVideoDir() {
        return LAUNCH_VIDEO_DIR;
    }

    private static String getSkinDir() {
        return appDir() + "skin" + File.separator;
    }

    public static String skinDir() {
        return SKIN_DIR;
    }

    private static String getRecorderLogDir() {
        return appDir() + "recorder_log" + File.separator;
    }

    public static String recorderLogDir() {
        return RECORDER_LOG_DIR;
    }

    public static String cacheSizeText() {
        // This sums the same eight folders that clearCache() clears. Keep both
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

        // The summed long is passed to getNonActionItems.GiftWishUploadImageAdapter, and its
        // String result is returned unchanged.
        return getNonActionItems.GiftWishUploadImageAdapter(totalSize);
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Each deletePath call removes the folder itself, not just its contents, and its boolean
        // result is ignored, so a failure on one folder does not stop the rest.
        deletePath(NEW_IMAGE_DIR);
        deletePath(LIVE_RECORD_DIR);
        deletePath(APK_DIR);
        deletePath(CACHE_DIR);
        deletePath(SHORT_VIDEO_DIR);
        deletePath(MUSIC_DIR);
        deletePath(EFFECTS_DIR);
        deletePath(SDKLOG_DIR);
        // The deleted folders, plus splash, inkehof and skill under newImage, are gone at this
        // point. createDirs() recreates them empty, and ensureDir skips every folder that still
        // exists.
        createDirs();
    }

    /**
     * 创建缓存目录
     */
    public static void createDirs() {

        // lovepig
        ensureDir(APP_DIR);
        // system cache
        ensureDir(CACHE_ROOT);

        // cache
        ensureDir(CACHE_DIR);
        // newImage
        ensureDir(NEW_IMAGE_DIR);
        // gif
        ensureDir(GIF_DIR);
        // accomp
        ensureDir(ACCOMP_DIR);
        // lyric
        ensureDir(LYRIC_DIR);
        // liverecord
        ensureDir(LIVE_RECORD_DIR);
        // drc
        ensureDir(DRC_DIR);
        // user
        ensureDir(USER_DIR);
        // apk
        ensureDir(APK_DIR);
        // audio
        ensureDir(AUDIO_DIR);
        // log
        ensureDir(LOG_DIR);
        // newImage/splash
        ensureDir(SPLASH_DIR);
        // newImage/inkehof
        ensureDir(INKEHOF_DIR);
        // videodata
        ensureDir(VIDEO_DATA_DIR);
        // phoneinfo
        ensureDir(PHONE_INFO_DIR);

        // shortVideo
        ensureDir(SHORT_VIDEO_DIR);
        // vr
        ensureDir(VR_DIR);
        // vr/resource
        ensureDir(RESOURCE);
        // vr/video
        ensureDir(VIDEO_DIR);
        // vr/music
        ensureDir(MUSIC_DIR);
        // vr/videoedit
        ensureDir(VIDEO_EDIT_DIR);
        // vr/effects
        ensureDir(EFFECTS_DIR);
        //cache/giftResource
        ensureDir(GIFT_RESOURCE_DIR);
        //v2ResourceDown
        ensureDir(V2_RESOURCE_DOWN_DIR);
        //loval_video_cut
        ensureDir(LOVAL_VIDEO_CUT_DIR);
        //sdklog
        ensureDir(SDKLOG_DIR);
        //accomp_v2
        ensureDir(ACCOMP_V2_DIR);
        //skill
        ensureDir(SKILL_DIR);
        //launchVideo
        ensureDir(LAUNCH_VIDEO_DIR);
        //skin
        ensureDir(SKIN_DIR);
        //recorder_log
        ensureDir(RECORDER_LOG_DIR);
    }

    /**
     * 应用内部缓存目录
     *
     * @return 返回目录路径
     */
    public static String internalCacheDir() {
        // Absolute path of the File returned by getCacheDir() on the object from
        // ApplicationContextHolder.getAppContext(). The path has no trailing separator.
        return ApplicationContextHolder.getAppContext().getCacheDir().getAbsolutePath();
    }

    /**
     * mkdirs also creates missing parents, so the calls in createDirs() need no particular order.
     * Nothing happens when the path already exists, even as a plain file.
     */
    public static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 删除文件或者目录
     */
    public static boolean deleteRecursively(File file) {
        // A null file returns false, and so does a path that does not exist, so false can mean
        // either that there was nothing to delete or that the delete failed.
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            // A plain file is deleted directly, and the result of its delete() is returned.
            return file.delete();
        }

        if (!file.isDirectory()) {
            // Something that exists but is neither a file nor a directory is left in place.
            return false;
        }

        /**目录中找到文件列表delete**/
        File[] child = file.listFiles();
        // Child files are deleted in place, and child directories recurse through deletePath(),
        // which turns any exception into false. The results of these child deletes are not
        // checked.
        for (File subFile : child) {
            if (subFile.isFile()) {
                subFile.delete();
            } else if (subFile.isDirectory()) {
                deletePath(subFile.getAbsolutePath());
            }
        }
        // The directory itself is deleted last; java.io.File.delete() fails on a non-empty
        // directory, so any child left behind makes this return false.
        return file.delete();
    }

    /**
     * 删除路径下的所有文件或者所有文件夹
     */
    public static boolean deletePath(String path) {
        // A null, empty or whitespace-only path such as "  " returns false before any File is
        // created.
        if (path == null || path.trim().length() == 0)
            return false;

        // Any exception thrown during the recursive walk is caught here and reported as false.
        try {
            return deleteRecursively(new File(path));
        } catch (Exception e) {
            return false;
        }
    }

}
