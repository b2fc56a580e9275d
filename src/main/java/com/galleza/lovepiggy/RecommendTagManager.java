package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;

import java.util.ArrayList;

/**
 * Keeps the recommendation tags for the process once they are loaded, the tag page the user is
 * on (the saved position) and the page the "more" button was tapped on, so the recommend pages
 * open on the same tag.
 */
public class RecommendTagManager {

    private static final RecommendTagManager INSTANCE = new RecommendTagManager();

    private final ArrayList<HomeRecommendTagModel> tags = new ArrayList<>();
    private int savedPosition = 0;

    private RecommendTagManager() {
    }

    public static RecommendTagManager getInstance() {
        return INSTANCE;
    }

    public boolean hasCachedTags() {
        return !tags.isEmpty();
    }

    /** A copy of the kept tags; empty until they are saved. */
    public ArrayList<HomeRecommendTagModel> getTags() {
        return new ArrayList<>(tags);
    }

    public void saveTags(ArrayList<HomeRecommendTagModel> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
    }

    /** The name of the tag at position, or "" outside the list. */
    public String getTagName(int position) {
        if (position < 0 || position >= tags.size()) {
            return "";
        }
        String name = tags.get(position).tag_name;
        return name == null ? "" : name;
    }

    public void savePosition(int position) {
        this.savedPosition = position;
    }

    /** The "more" button opens the full recommend page on the tag it was tapped on. */
    public void setMoreClickPosition(int position) {
        this.savedPosition = position;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    /** The tag at the saved position, or null when there is none. */
    public HomeRecommendTagModel getCurrentTag() {
        if (savedPosition < 0 || savedPosition >= tags.size()) {
            return null;
        }
        return tags.get(savedPosition);
    }

    public void clear() {
        tags.clear();
        savedPosition = 0;
    }
}
