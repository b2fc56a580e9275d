/*
 * Builds a cache key from a tag and two sizes derived from a divider type. Type 1 uses a fixed
 * dimension, type 2 uses the screen width, type 10 gives -1 and any other type gives 0.
 */
package com.galleza.lovepiggy;

public class GroupDivider {

    /**
     * Resolved once when the class loads, so AppContext.get() must already return a context when
     * GroupDivider is first used.
     */
    private static final int DIVIDER_HEIGHT = AppContext.get().getResources().getDimensionPixelSize(com.cyvozo.gift.R.dimen.dimens_dip_40);

    private String tag = null;

    private int type = 0;

    private int count = 1;

    private int primary = 0;

    private int secondary = 0;

    public GroupDivider(String tag, int type, int count) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        computeSecondary();
        computePrimary();
    }

    private void computePrimary() {
        switch (type) {
            case 1:
                primary = DIVIDER_HEIGHT;
                break;

            case 2:
                primary = DisplayUtils.getScreenWidth(AppContext.get());
                break;

            case 10:
                primary = -1;
                break;

            default:
                int unusedCount = count;
                primary = 0;
        }
    }

    private void computeSecondary() {
        switch (type) {
            case 1:
                secondary = DIVIDER_HEIGHT;
                break;

            case 2:
                secondary = DisplayUtils.getScreenWidth(AppContext.get());
                break;

            case 10:
                secondary = -1;
                break;

            default:
                int unusedCount = count;
                secondary = 0;
        }
    }

    /**
     * The key is the cache root, a slash and the encoded decimal hash of tag, primary and
     * secondary joined as text. For example, tag "a" with type 10 hashes "a-1-1", and a null tag
     * contributes "null".
     */
    public String buildKey() {
        int hashCode = (tag + primary + secondary).hashCode();
        String key = CachePaths.getRootDir()
                .concat("/")
                .concat(BytesEncoder.encode(Integer.toString(hashCode).getBytes()));
        return key;
    }
}
