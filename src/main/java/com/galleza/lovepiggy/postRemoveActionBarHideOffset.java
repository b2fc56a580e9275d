package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.cyvozo.common.widget.wheel.AbstractWheelTextAdapter;

/**
 * A text wheel adapter under the names the date wheels use; it hands on to
 * {@link AbstractWheelTextAdapter}: cancel() is the item count,
 * GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(index) the item text,
 * cancel(index, convertView, parent) the item view, cancelAll(id) the text view id,
 * INotificationSideChannel(size) the text size and INotificationSideChannel(textView) the text
 * look.
 */
public abstract class postRemoveActionBarHideOffset extends AbstractWheelTextAdapter {

    protected postRemoveActionBarHideOffset(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    /** The number of items. */
    public abstract int cancel();

    /** The text of item index. */
    public abstract CharSequence GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int index);

    public View cancel(int index, View convertView, ViewGroup parent) {
        return super.getItemView(index, convertView, parent);
    }

    public void INotificationSideChannel(TextView textView) {
        super.configureTextView(textView);
    }

    public void cancelAll(int itemTextResource) {
        setItemTextResource(itemTextResource);
    }

    public void INotificationSideChannel(int textSize) {
        setTextSize(textSize);
    }

    @Override
    public int getItemsCount() {
        return cancel();
    }

    @Override
    public CharSequence getItemText(int index) {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(index);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        return cancel(index, convertView, parent);
    }

    @Override
    public void configureTextView(TextView view) {
        INotificationSideChannel(view);
    }
}
