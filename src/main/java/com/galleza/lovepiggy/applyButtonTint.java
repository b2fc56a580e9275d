package com.galleza.lovepiggy;

/**
 * The network diagnosis: a diagnoser that runs the checks of a config and streams text to a
 * listener (the diagnosis screen).
 */
public interface applyButtonTint {

    /** Runs one diagnosis. */
    interface GiftWishUploadImageAdapter {
        /** Starts the checks of the config (JSON of NetworkDiagnoseConfig). */
        void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String configJson);

        /** Sets the listener that hears the steps and the result. */
        void GiftWishUploadImageAdapter(cancelAll listener);

        /** Stops the checks; no more text reaches the listener. */
        void cancel();
    }

    /** Hears the diagnosis. */
    interface cancelAll {
        /** Text of one step. */
        void cancelAll(String stepResult);

        /** The diagnosis finished with this report. */
        void GiftWishUploadImageAdapter(String result);

        /** The diagnosis failed with this report. */
        void cancel(String result);

        /** The diagnosis was stopped. */
        void cancel();
    }
}
