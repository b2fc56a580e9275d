package com.galleza.lovepiggy;

/**
 * The room share panel's notices: inviting one's fans (fans notice) or the room's favoriters
 * (favorite notice) into the room.
 */
public interface RoomNoticeContract {

    /** Told the outcome of each notice request; see RoomNoticeHelper. */
    interface Callback {

        void onFansNoticeResult(boolean success, String message);

        void onFavoriteNoticeResult(boolean success, String message);

        /**
         * The notice's info: the user it goes out for, how many people it reaches (count) and how
         * many notices are left today (header).
         */
        void onNoticeInfoLoaded(boolean success, int uid, int count, int header);
    }
}
