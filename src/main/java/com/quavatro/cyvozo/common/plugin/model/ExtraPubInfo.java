/*
 * Adds publish extras (portraits, online count, channel name, text, background colour) to the base
 * response and makes them Parcelable.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * <p/>
 * 发布扩展信息
 */
public class ExtraPubInfo extends BaseModel implements Parcelable {
  public ArrayList<String> portraits;
  public int online_nums;
  public String channel_name;
  public String text;
  public String bg_color;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only these five fields are written; the inherited dm_error and error_msg are not, so an
    // unparceled copy has dm_error 0 and error_msg null.
    dest.writeStringList(this.portraits);
    dest.writeInt(this.online_nums);
    dest.writeString(this.channel_name);
    dest.writeString(this.text);
    dest.writeString(this.bg_color);
  }

  public ExtraPubInfo() {
  }

  protected ExtraPubInfo(Parcel in) {
    // Paired with writeStringList, so a null portraits list comes back null rather than empty.
    this.portraits = in.createStringArrayList();
    this.online_nums = in.readInt();
    this.channel_name = in.readString();
    this.text = in.readString();
    this.bg_color = in.readString();
  }

  public static final Parcelable.Creator<ExtraPubInfo> CREATOR = new Parcelable.Creator<ExtraPubInfo>() {
    @Override
    public ExtraPubInfo createFromParcel(Parcel source) {
      return new ExtraPubInfo(source);
    }

    @Override
    public ExtraPubInfo[] newArray(int size) {
      return new ExtraPubInfo[size];
    }
  };
}
