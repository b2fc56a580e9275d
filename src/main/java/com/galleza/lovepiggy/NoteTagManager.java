package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel.HomeNotesTagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the letter-wall tag list (App/api/homepage/get_letter_tag_list) for the process, so the
 * home hot tab asks the server for it only once.
 */
public class NoteTagManager {
    private static final NoteTagManager INSTANCE = new NoteTagManager();

    private volatile List<HomeNotesTagModel> tags = new ArrayList<>();

    private NoteTagManager() {
    }

    public static NoteTagManager getInstance() {
        return INSTANCE;
    }

    public boolean hasTags() {
        List<HomeNotesTagModel> list = tags;
        return list != null && !list.isEmpty();
    }

    /** The kept tags; empty until they are loaded. */
    public List<HomeNotesTagModel> getTags() {
        return tags;
    }

    public void setTags(List<HomeNotesTagModel> tagModels) {
        tags = tagModels != null ? new ArrayList<>(tagModels) : new ArrayList<HomeNotesTagModel>();
    }
}
