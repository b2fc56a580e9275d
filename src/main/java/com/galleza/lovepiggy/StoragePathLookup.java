package com.galleza.lovepiggy;

/**
 * Directory paths by storage type under another name: hands on to {@link StoragePaths}.
 */
public final class StoragePathLookup {

    private StoragePathLookup() {
    }

    /**
     * The path of the directory name for the storage type (a {@link StoragePaths} constant, e.g.
     * 3 = external files), without a trailing separator.
     */
    public static String getPath(String name, int type) {
        return StoragePaths.getPath(name, type);
    }
}
