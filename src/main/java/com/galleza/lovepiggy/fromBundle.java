package com.galleza.lovepiggy;

/**
 * The spine gift player: its view (cancel), drawn by the Spine engine, and the presenter that
 * drives it (GiftWishUploadImageAdapter). The view's scrambled names, as the presenter calls them,
 * hand on to its plain names.
 */
public final class fromBundle {
    private fromBundle() {
    }

    /** The spine gift view. */
    public interface cancel {
        /** Plays a spine gift; null when the command is dropped or ended at once. */
        cancel playSpine(GiftModels.ScoreWallSizeInfo.SpineGiftEvent command);

        cancel setSpineAlpha(float alpha);

        cancel hideSpine();

        /** While set, a start command ends at once instead of playing. */
        cancel setForceStart(boolean force);

        cancel setCallback(GiftEffectPlayListener callback);

        cancel setViewMode(int viewMode);

        boolean isPlaying();

        /** Ends a running play and makes the view ready for the next one. */
        void reset();

        /** Lets go of the Spine engine view; a later reset makes a new one. */
        void release();

        /** Lets go of everything; the view is not used again. */
        void destroy();

        void setPresenter(GiftWishUploadImageAdapter presenter);

        cancel asView();

        default cancel GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(GiftModels.ScoreWallSizeInfo.SpineGiftEvent command) {
            return playSpine(command);
        }

        default cancel GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(float alpha) {
            return setSpineAlpha(alpha);
        }

        default cancel INotificationSideChannel() {
            return hideSpine();
        }

        default cancel GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean force) {
            return setForceStart(force);
        }

        default cancel GiftWishUploadImageAdapter(int viewMode) {
            return setViewMode(viewMode);
        }

        default boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
            return isPlaying();
        }

        default void INotificationSideChannel$Default() {
            reset();
        }

        default void asInterface() {
            reset();
        }

        default void asBinder() {
            release();
        }

        default void INotificationSideChannel$Stub() {
            destroy();
        }
    }

    /** The presenter of the spine gift view: resume (cancel), pause, destroy and start. */
    public interface GiftWishUploadImageAdapter {
        void cancel();

        void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

        void GiftWishUploadImageAdapter();

        void INotificationSideChannel();
    }
}
