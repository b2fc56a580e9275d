/*
 * Carries a creator's live label data, including its label list and player card, as a Serializable
 * or a Parcelable. writeToParcel writes the twelve fields in a fixed order that the Parcel
 * constructor reads back one for one. The label items and user_card are not Parcelable themselves,
 * so they travel through Java serialization inside the parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreatorLiveLabelModel implements Serializable, Parcelable {
  public String cover;
  public List<CreatorLiveLabelItem> label;
  public String mark_bg;
  public String mark_title; //主播等级
  public int g_tag;
  public PlayerCardModel user_card;
  public long in_ticket;//进退票
  public String live_event;//等级升级url
  public float score;//本场送礼积分
  public String square_mark_bg;//官方认证...等
  public String square_mark_title; //官方认证...等
  public int medal_id; //大神认证

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.cover);
    // writeList stores each CreatorLiveLabelItem as a serialized value, which works because the
    // nested class is Serializable.
    dest.writeList(this.label);
    dest.writeString(this.mark_bg);
    dest.writeString(this.mark_title);
    dest.writeInt(this.g_tag);
    dest.writeSerializable(this.user_card);
    dest.writeLong(this.in_ticket);
    dest.writeString(this.live_event);
    dest.writeFloat(this.score);
    dest.writeString(this.square_mark_bg);
    dest.writeString(this.square_mark_title);
    dest.writeInt(this.medal_id);
  }

  public CreatorLiveLabelModel() {
  }

  protected CreatorLiveLabelModel(Parcel in) {
    this.cover = in.readString();
    // readList appends into an existing list, so an empty ArrayList must be created first; the
    // item class loader lets the serialized items be resolved.
    this.label = new ArrayList<CreatorLiveLabelItem>();
    in.readList(this.label, CreatorLiveLabelItem.class.getClassLoader());
    this.mark_bg = in.readString();
    this.mark_title = in.readString();
    this.g_tag = in.readInt();
    this.user_card = (PlayerCardModel) in.readSerializable();
    this.in_ticket = in.readLong();
    this.live_event = in.readString();
    this.score = in.readFloat();
    this.square_mark_bg = in.readString();
    this.square_mark_title = in.readString();
    this.medal_id = in.readInt();
  }

  public static final Creator<CreatorLiveLabelModel> CREATOR =
      new Creator<CreatorLiveLabelModel>() {
        @Override
        public CreatorLiveLabelModel createFromParcel(Parcel source) {
          return new CreatorLiveLabelModel(source);
        }

        @Override
        public CreatorLiveLabelModel[] newArray(int size) {
          return new CreatorLiveLabelModel[size];
        }
      };

  /**
   * One label entry; it is Serializable only and so always moves inside its parent's parcel or
   * serialized form.
   */
  public static class CreatorLiveLabelItem implements Serializable {
    public int[] cl;
    public String tab_key;
    public String tab_name;
  }
}
