package com.galleza.lovepiggy;

public abstract class setDimension {
    public setContainerItemSkip<?> cancel;
    public final setContainerItemSkip<?> GiftWishUploadImageAdapter() {
        setContainerItemSkip<?> buffer = this.cancel;
        // The field can be read before cancel(call) has set it. In that case the null is handed to
        // KotlinNullChecks before being returned.
        if (null == buffer) {
            KotlinNullChecks.logUninitializedProperty("");
        }
        return buffer;
    }
    public final void cancel(setContainerItemSkip<?> call) {
        this.cancel = call;
    }
    public abstract Object GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(setContainerItemSkip<?> call);
    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(setContainerItemSkip<?> call, Object value);
}
