/*
 * Groups three optional text tags, posa, posb and posc, each a small bean holding one String. When
 * parcelled, all three are written as Serializable objects in the order posa, posb, posc and read
 * back in that order, with casts to the matching types. PosaBean also implements Parcelable, but
 * TagsBean does not use that path. Unlike PrivilegeModel and Resource, these fields carry no
 * @SerializedKey.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

public class TagsBean extends BaseModel implements Parcelable {

    private PosaBean posa;
    private PosbBean posb;
    private PoscBean posc;

    public PosaBean getPosa() {
        return posa;
    }

    public void setPosa(PosaBean posa) {
        this.posa = posa;
    }

    public PosbBean getPosb() {
        return posb;
    }

    public void setPosb(PosbBean posb) {
        this.posb = posb;
    }

    public PoscBean getPosc() {
        return posc;
    }

    public void setPosc(PoscBean posc) {
        this.posc = posc;
    }

    /**
     * Its Parcelable form, a single text string, applies only when a PosaBean is parcelled on its
     * own.
     */
    public static class PosaBean implements ProguardKeep, Serializable, Parcelable {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
        }

        public PosaBean() {
        }

        protected PosaBean(Parcel in) {
            this.text = in.readString();
        }

        public static final Creator<PosaBean> CREATOR = new Creator<PosaBean>() {
            @Override
            public PosaBean createFromParcel(Parcel source) {
                return new PosaBean(source);
            }

            @Override
            public PosaBean[] newArray(int size) {
                return new PosaBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Serializable only, so TagsBean can put it into a parcel only through writeSerializable.
     */
    public static class PosbBean implements ProguardKeep, Serializable {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class PoscBean implements ProguardKeep, Serializable {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * posa also goes through writeSerializable, so PosaBean.CREATOR is not involved here. A null
     * tag is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.posa);
        dest.writeSerializable(this.posb);
        dest.writeSerializable(this.posc);
    }

    public TagsBean() {
    }

    /**
     * Each cast must match the type written in the same slot. PosbBean and PoscBean are distinct
     * classes, so reordering either side would throw a ClassCastException.
     */
    protected TagsBean(Parcel in) {
        this.posa = (PosaBean) in.readSerializable();
        this.posb = (PosbBean) in.readSerializable();
        this.posc = (PoscBean) in.readSerializable();
    }

    public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
        @Override
        public TagsBean createFromParcel(Parcel source) {
            return new TagsBean(source);
        }

        @Override
        public TagsBean[] newArray(int size) {
            return new TagsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
