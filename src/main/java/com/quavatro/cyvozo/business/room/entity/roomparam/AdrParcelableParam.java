/*
 * Carries a room address across a Parcel. The AdrModel constructor copies three fields, and
 * writeToParcel writes them as a string, an int, then a nested parcelable. CREATOR rebuilds an
 * instance by reading them back in that order, and toAdrModel turns the result into an AdrModel
 * again.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.AdrModel;
import com.quavatro.cyvozo.common.plugin.model.PladrModel;

/**
 * Parcelable counterpart of AdrModel (a room's address). A null AdrModel leaves the fields empty.
 * The parcel is positional: the Parcel constructor reads in the order writeToParcel writes.
 */
public class AdrParcelableParam implements Parcelable {
    /**
     * Android finds this static field by name when it unparcels the class; each call hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<AdrParcelableParam> CREATOR = new Parcelable.Creator<AdrParcelableParam>() {
        @Override
        public AdrParcelableParam createFromParcel(Parcel parcel) {
            return new AdrParcelableParam(parcel);
        }

        @Override
        public AdrParcelableParam[] newArray(int i) {
            return new AdrParcelableParam[i];
        }
    };

    public String adr;
    public int slt;
    public PladrModel pladr;

    /**
     * With a null model, adr stays null, slt stays 0 and pladr stays null, and these defaults are
     * what gets parcelled.
     */
    public AdrParcelableParam(AdrModel model) {
        if (model != null) {
            this.adr = model.adr;
            this.slt = model.slt;
            this.pladr = model.pladr;
        }
    }

    /**
     * Reads adr, slt and pladr in the exact order writeToParcel writes them; reordering either
     * side shifts every later read. PladrModel's class loader lets the nested parcelable's class
     * be found.
     */
    protected AdrParcelableParam(Parcel parcel) {
        this.adr = parcel.readString();
        this.slt = parcel.readInt();
        this.pladr = parcel.readParcelable(PladrModel.class.getClassLoader());
    }

    /**
     * Builds a new AdrModel on each call; pladr is assigned by reference, so both objects share
     * it.
     */
    public AdrModel toAdrModel() {
        AdrModel model = new AdrModel();
        model.adr = this.adr;
        model.slt = this.slt;
        model.pladr = this.pladr;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adr);
        dest.writeInt(this.slt);
        dest.writeParcelable(this.pladr, flags);
    }
}
