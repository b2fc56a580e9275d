// Stand-in for the LinkedME deep-link SDK's link properties (not served by any registry): the link,
// its channel, its H5 page, whether it brought a new install, and its control parameters, carried in intents as a Parcelable.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    public String lmLink = "";
    public String channel;
    public HashMap<String, String> controlParams = new HashMap<String, String>();
    public String h5Url = "";
    public boolean isLMNewUser;

    public LinkProperties() {
    }

    private LinkProperties(Parcel in) {
        String link = in.readString();
        lmLink = link == null ? "" : link;
        channel = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        String h5 = in.readString();
        h5Url = h5 == null ? "" : h5;
        isLMNewUser = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(lmLink);
        out.writeString(channel);
        out.writeInt(controlParams.size());
        for (java.util.Map.Entry<String, String> entry : controlParams.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
        out.writeString(h5Url);
        out.writeInt(isLMNewUser ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
