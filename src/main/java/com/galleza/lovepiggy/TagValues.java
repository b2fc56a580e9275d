package com.galleza.lovepiggy;

/**
 * Reads single fields of tag entries held by the shared TagRepository instance. Each getter uses
 * its first argument to find a group and its second to find an entry within that group, then
 * returns one field. When the group or entry is missing, a fixed fallback is returned: "" for
 * string fields, 10 for getCode, 7 for getStatus and true for isEnabled. Parameter names vary
 * between getters, but every getter uses the same argument order.
 */
public abstract class TagValues {


    /**
     * For example, getTitle("a", "b") reads entry "b" of group "a". If group "a" is absent the
     * result is "", and the same happens if group "a" has no entry "b".
     */
    public static String getTitle(String string, String newsKey) {
        TagEntry news = findTag(string, newsKey);
        if (news != null) {
            return news.getTitle();
        }
        return "";
    }

    public static String getSubtitle(String newsKey, String subTagKey) {
        TagEntry news = findTag(newsKey, subTagKey);
        if (news != null) {
            return news.getSubtitle();
        }
        return "";
    }

    public static String getValue(String newsKey, String tagKey) {
        TagEntry news = findTag(newsKey, tagKey);
        if (news != null) {
            return news.getValue();
        }
        return "";
    }

    public static String getContent(String tagKey, String newsKey) {
        TagEntry tags = findTag(tagKey, newsKey);
        if (tags != null) {
            return tags.getContent();
        }
        return "";
    }

    public static int getCode(String subtagKey, String newsKey) {
        TagEntry tags = findTag(subtagKey, newsKey);
        if (tags != null) {
            return tags.getCode();
        }
        return 10;
    }

    public static boolean isEnabled(String newsKey, String tagKey) {
        TagEntry tags = findTag(newsKey, tagKey);
        if (tags != null) {
            return tags.isEnabled();
        }
        // An unknown group or entry counts as enabled, so the fallback cannot switch anything off.
        return true;
    }

    public static String getBody(String subtagKey, String newsKey) {
        TagEntry tags = findTag(subtagKey, newsKey);
        if (tags != null) {
            return tags.getBody();
        }
        return "";
    }

    public static String getFooter(String footerTagKey, String newsKey) {
        TagEntry tags = findTag(footerTagKey, newsKey);
        if (tags != null) {
            return tags.getFooter();
        }
        return "";
    }

    /**
     * A missing group and a missing entry both give null here, so the getters treat them alike.
     */
    private static TagEntry findTag(String subTagsKey, String tagsKey) {
        TagGroup snapshot = TagRepository.getInstance().getGroup(subTagsKey);
        if (snapshot != null) {
            return snapshot.getEntry(tagsKey);
        }
        return null;
    }

    /**
     * Argument order matches the other getters, group first and entry second.
     */
    public static int getStatus(String newsKey, String subtagKey) {
        TagEntry tags = findTag(newsKey, subtagKey);
        if (tags != null) {
            return tags.getStatus();
        }
        return 7;
    }

}
