package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * The tags for sharing a room to the hall, each with its ready-made texts.
 */
public class NotesListEntity extends BaseModel {
    public List<NotesEntity> data;

    public static class NotesEntity {
        public int tag_id;
        public List<NotesDataEntity> list;
    }

    public static class NotesDataEntity {
        public int text_id;
        public String text;
    }
}
