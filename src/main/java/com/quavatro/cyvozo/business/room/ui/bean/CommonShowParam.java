/*
 * Carries display settings for a screen across Android component boundaries as a Parcelable: three
 * text lines, a type and a count, two lists of gallery media items and a source string. The
 * protected Parcel constructor reads fields in the same order writeToParcel writes them, and
 * CREATOR calls that constructor to rebuild an instance on the receiving side.
 */
package com.quavatro.cyvozo.business.room.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

public class CommonShowParam implements Parcelable {
    public List<GalleryMediaItem> selectedMediaItems;

    public String from;

    public String firstText;

    public String secondText;

    public String thirdText;

    public List<GalleryMediaItem> mediaItems;

    public int type, count;

    public CommonShowParam() {

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: three strings, type,
     * count, mediaItems, selectedMediaItems, then from. Reordering either side shifts every later field.
     */
    protected CommonShowParam(Parcel in) {
        firstText = in.readString();
        secondText = in.readString();
        thirdText = in.readString();
        this.type = in.readInt();
        this.count = in.readInt();
        // readList fills an existing list rather than returning one, so each list is created
        // first; a rebuilt instance therefore always has non-null lists.
        this.mediaItems = new ArrayList<>();
        in.readList(mediaItems, GalleryMediaItem.class.getClassLoader());
        this.selectedMediaItems = new ArrayList<>();
        in.readList(selectedMediaItems, GalleryMediaItem.class.getClassLoader());
        from = in.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstText);
        dest.writeString(secondText);
        dest.writeString(thirdText);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeList(this.mediaItems);
        dest.writeList(this.selectedMediaItems);
        dest.writeString(from);
    }

    /**
     * The Parcelable contract looks up this static CREATOR field by name; newArray lets the
     * framework build typed arrays of this class.
     */
    public static final Parcelable.Creator<CommonShowParam> CREATOR
            = new Parcelable.Creator<CommonShowParam>() {
        @Override
        public CommonShowParam createFromParcel(Parcel source) {
            return new CommonShowParam(source);
        }

        @Override
        public CommonShowParam[] newArray(int size) {
            return new CommonShowParam[size];
        }
    };
}
