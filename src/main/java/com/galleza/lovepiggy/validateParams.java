/*
 * Abstract contract whose subclasses take typed values through overloaded methods and give typed
 * values back through no-argument methods. The value types are string, byte, short, int, long,
 * double, boolean and ByteBuffer, plus the getReferencedIds, updatePreLayout, updatePostLayout,
 * removeAllChildren and ConstraintHelper types. Several no-argument void methods carry no value at
 * all. The only state is the internalMeasureChildren reference given to the constructor.
 */
package com.galleza.lovepiggy;

import java.nio.ByteBuffer;

import org.a.a.c.e;
import org.a.a.f;

public abstract class validateParams {

    /**
     * The field is public and not final, so callers and subclasses share it and can replace it
     * after construction.
     */
    public internalMeasureChildren INotificationSideChannel;

    public validateParams(internalMeasureChildren INotificationSideChannel) {
        this.INotificationSideChannel = INotificationSideChannel;
    }

    /**
     * Empty by default, so subclasses override it only when they need it.
     */
    public void search() {
    }

    /**
     * The string overload is the only method declared to throw f. Every other value-taking method
     * except cancelAll(updatePreLayout) throws e instead.
     */
    public abstract void INotificationSideChannel(String strVal) throws f;

    public abstract String getItem();

    public abstract void INotificationSideChannel(byte byteVal) throws e;

    public abstract byte IconCompatParcelizer();

    public abstract boolean RemoteActionCompatParcelizer();

    public abstract double getExtras();

    public abstract void INotificationSideChannel(short shortVal) throws e;

    public abstract short read();

    public abstract void INotificationSideChannel(int intVal) throws e;

    public abstract int disconnect();

    public abstract long getNotifyChildrenChangedOptions();

    public abstract void write();

    public abstract void onTransact();

    public abstract void cancel(getReferencedIds list) throws e;

    public abstract void GiftWishUploadImageAdapter();

    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    public abstract getReferencedIds getInterfaceDescriptor();

    public abstract ByteBuffer connect();

    public abstract void cancelAll();

    public abstract void cancelAll(updatePreLayout setStart);

    /**
     * This no-argument cancel is the only parameterless method declared to throw e.
     */
    public abstract void cancel() throws e;

    public abstract removeAllChildren getDefaultImpl();

    public abstract void setDefaultImpl();

    public abstract void asBinder();

    public abstract void cancel(ByteBuffer byteBuffer) throws e;

    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(long longVal) throws e;

    public abstract void GiftWishUploadImageAdapter(ConstraintHelper helper) throws e;

    public abstract void INotificationSideChannel();

    public abstract updatePostLayout MediaBrowserCompat();

    public abstract updatePreLayout asInterface();

    public abstract void INotificationSideChannel(double dblVal) throws e;

    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean boolval) throws e;

    public abstract void GiftWishUploadImageAdapter(updatePostLayout map) throws e;

    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(removeAllChildren transportMap) throws e;

    public abstract void INotificationSideChannel$Stub();

    public abstract void INotificationSideChannel$Stub$Proxy();

    public abstract ConstraintHelper INotificationSideChannel$Default();
}
