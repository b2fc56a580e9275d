/*
 * Classifies live rooms from a LiveModel and builds audio-effect parameter strings for a play
 * mode.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class setShowAsActionFlags {
    public static boolean cancel(LiveModel liveModel) {
        if (liveModel == null) {
            return false;
        }
        // A null model is never either kind. This check accepts room_id 400 or live_type
        // audiolive, plus everything the second check accepts, which is room_id 600 or
        // lovepiggy_residentlive.
        return (liveModel.room_id == 400 || "audiolive".equals(liveModel.live_type)) || GiftWishUploadImageAdapter(liveModel);
    }

    public static boolean GiftWishUploadImageAdapter(LiveModel liveModel) {
        if (liveModel == null) {
            return false;
        }
        return liveModel.room_id == 600 || "lovepiggy_residentlive".equals(liveModel.live_type);
    }

    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int playModel) {
        String path = AppCompatDelegateImpl$AutoBatteryNightModeManager.INotificationSideChannel();
        // Modes 0 to 3 share denoise and bright and differ only in reverb, reverbvalue and
        // MicBass; mode 1, for instance, gives MicBass=5. Any other mode returns null after the
        // pcm path has still been fetched.
        switch (playModel) {
            case 0:
                return "denoise=true&reverb=6&reverbvalue=0&MicBass=0&bright=45&pcmpath=" + path;
            case 1:
                return "denoise=true&reverb=6&reverbvalue=0&MicBass=5&bright=45&pcmpath=" + path;
            case 2:
                return "denoise=true&reverb=5&reverbvalue=50&MicBass=0&bright=45&pcmpath=" + path;
            case 3:
                return "denoise=true&reverb=3&reverbvalue=50&MicBass=0&bright=45&pcmpath=" + path;
        }
        return null;
    }
}
