/*
 * Builds absolute paths for gift resource cache files once, when the object is first touched, and
 * creates their parent folders. The main resource root sits under the application cache directory,
 * while the other folders are built from StorageDirs.getRootDir(). Callers read the @JvmField path
 * strings and the two Pickles key constants. ensureDirectories can be called again to recreate
 * folders that were removed while the app runs.
 */
package com.galleza.lovepiggy

import java.io.File

/**
 * 礼物资源相关目录路径与缓存文件路径常量。
 */
object GiftResourcePaths {
    /**
     * Ends with a separator so that file names can be appended directly; both giftResourceCache
     * and giftLabelResourceCache are placed under this root.
     */
    private val resourceRoot = ContextProvider.getContext().cacheDir.absolutePath + File.separator + "giftResource" + File.separator
    @JvmField
    val giftResourceCache = resourceRoot + "giftResource.cache"

    private val labelResourceDir = StorageDirs.getRootDir() + "giftLabelResource" + File.separator
    @JvmField
    val giftLabelResourceCache = resourceRoot + "giftLabelResource.cache"

    private val dynamicInfoDir = StorageDirs.getRootDir() + "giftDynamicInfo" + File.separator
    @JvmField
    val giftDynamicInfoCache = dynamicInfoDir + "giftDynamicInfo.cache"

    private val freeInfoDir = StorageDirs.getRootDir() + "giftFreeInfo" + File.separator
    @JvmField
    val giftFreeInfoCache = freeInfoDir + "giftFreeInfo.cache"

    private val lettersInfoDir = StorageDirs.getRootDir() + "giftLettersInfo" + File.separator
    @JvmField
    val giftLettersInfoCache = lettersInfoDir + "giftLettersInfo.cache"

    private val letterTimesInfoDir = StorageDirs.getRootDir() + "giftleveLlettertimesInfo" + File.separator
    @JvmField
    val letterTimesInfoCache = letterTimesInfoDir + "giftleveLlettertimesInfo.cache"

    private val wallInfoDir = StorageDirs.getRootDir() + "giftwallInfo" + File.separator
    @JvmField
    val wallInfoCache = wallInfoDir + "giftwallInfo.cache"

    private val likeResourceDir = StorageDirs.getRootDir() + "likeResourceInfo" + File.separator
    @JvmField
    val likeResourceCache = likeResourceDir + "likeResourceInfo.cache"

    private val enterRoomDir = StorageDirs.getRootDir() + "enterroomResourceInfo" + File.separator
    @JvmField
    val enterRoomCache = enterRoomDir + "enterroomResourceInfoV1.cache"

    /**
     * Pickles key of the map gift id -> index of the next level letter image to show.
     */
    const val LEVEL_INDEX_KEY = "gift_level_letter_index"

    /**
     * Pickles key of the map list key -> cached gift list.
     */
    const val giftListKey = "gift_list_cache"

    /**
     * Relative folder name with a trailing separator, joined to the storage root both in
     * spineCache and in ensureDirectories.
     */
    @JvmField
    val spineDir = "spineGiftResource" + File.separator

    @JvmField
    val spineCache = StorageDirs.getRootDir() + spineDir + File.separator + "spineGiftResource.cache"

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below every path property; placed earlier, ensureDirectories would read fields that are
     * still unset.
     */
    init {
        ensureDirectories()
    }

    /**
     * Checks each folder and calls mkdirs only on those that are missing, which also creates any
     * missing parents, so a repeat call only recreates what is gone.
     */
    @JvmStatic
    fun ensureDirectories() {
        val resourceDir = File(resourceRoot)
        if (!resourceDir.exists()) resourceDir.mkdirs()

        val dynamicInfoDirFile = File(dynamicInfoDir)
        if (!dynamicInfoDirFile.exists()) dynamicInfoDirFile.mkdirs()

        val freeInfoDirFile = File(freeInfoDir)
        if (!freeInfoDirFile.exists()) freeInfoDirFile.mkdirs()

        val lettersInfoDirFile = File(lettersInfoDir)
        if (!lettersInfoDirFile.exists()) lettersInfoDirFile.mkdirs()

        val letterTimesInfoDirFile = File(letterTimesInfoDir)
        if (!letterTimesInfoDirFile.exists()) letterTimesInfoDirFile.mkdirs()

        val wallInfoDirFile = File(wallInfoDir)
        if (!wallInfoDirFile.exists()) wallInfoDirFile.mkdirs()

        val likeResourceDirFile = File(likeResourceDir)
        if (!likeResourceDirFile.exists()) likeResourceDirFile.mkdirs()

        val spineDirFile = File(StorageDirs.getRootDir() + spineDir)
        if (!spineDirFile.exists()) spineDirFile.mkdirs()
    }
}
