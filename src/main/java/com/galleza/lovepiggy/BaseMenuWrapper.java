/*
 * Builds tracking events and sends them through the Trackers singleton. One method turns search
 * results into a TrackSearchResultShow with one uid entry for each qualifying star or recommended
 * user. The other sends a TrackMessEnter carrying the sender id and a fixed enter value.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchResultShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;

public class BaseMenuWrapper {

    public static void INotificationSideChannel(ArrayList<setStackedBackgroundDrawable> tempSearchResults) {
        // A null or empty list sends nothing; a non-empty list always sends one event, even if no
        // entry qualifies and infos stays empty.
        if (tempSearchResults != null && tempSearchResults.size() != 0) {
            TrackSearchResultShow track = new TrackSearchResultShow();
            ArrayList<TrackSearchResultShow.Info> infos = new ArrayList<>();
            for (setStackedBackgroundDrawable tempSearchResult : tempSearchResults) {
                // Null results and results whose cancelAll() payload is null are skipped.
                if (tempSearchResult != null && tempSearchResult.cancelAll() != null) {
                    TrackSearchResultShow.Info info = new TrackSearchResultShow.Info();
                    // Only types 0 and 4 add entries; any other value leaves the result out.
                    switch (tempSearchResult.INotificationSideChannel()) {
                        default:
                            break;
                        // star user result
                        case 0:
                            if (tempSearchResult.cancelAll() instanceof StarModel) {
                                // Concatenation turns the uid into a string, so uid 42 becomes
                                // "42"; a payload that is not a StarModel is skipped.
                                info.obj_uid = ((StarModel) tempSearchResult.cancelAll()).uid + "";
                                infos.add(info);

                            }
                            break;
                        // recommended user result
                        case 4:
                            if (tempSearchResult.cancelAll() instanceof RecommendUserModel) {
                                RecommendUserModel model = (RecommendUserModel) tempSearchResult.cancelAll();
                                // A recommended user without a user object is skipped.
                                if (model.user == null) {
                                    break;
                                }
                                info.obj_uid = model.user.id + "";
                                infos.add(info);


                            }
                            break;

                    }
                }

            }
            track.infos = infos;
            Trackers.getInstance().sendTrackData(track);
        }

    }

    public static void GiftWishUploadImageAdapter(int sender_id) {
        TrackMessEnter messEnter = new TrackMessEnter();
        // String.valueOf gives the decimal id, so 7 becomes "7".
        messEnter.obj_uid = String.valueOf(sender_id);
        messEnter.enter = "result_otheruc";
        Trackers.getInstance().sendTrackData(messEnter);
    }
}
