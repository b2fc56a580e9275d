/*
 * Builds and sends search analytics events through the shared Trackers instance. One event lists
 * the uids of the shown result rows, and the other records entry into messaging for a single uid.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchResultShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;

public class SearchTracker {

    public static void trackResultShow(ArrayList<ListRow> models) {
        // A null or empty list sends no event at all.
        if (models == null || models.size() == 0) {
            return;
        }
        TrackSearchResultShow trackSearchResultShow = new TrackSearchResultShow();
        ArrayList<TrackSearchResultShow.Info> list = new ArrayList<>();
        for (ListRow m : models) {
            if (m == null || m.getRowData() == null) {
                continue;
            }
            TrackSearchResultShow.Info info = new TrackSearchResultShow.Info();
            // Row type 0 must carry a StarModel, whose uid is used. Type 4 must carry a
            // RecommendUserModel, whose nested user's id is used. Any other type, or data of the
            // wrong class, adds nothing.
            switch (m.getRowType()) {
                case 0:
                    if (m.getRowData() instanceof StarModel) {
                        info.obj_uid = ((StarModel) m.getRowData()).uid + "";
                        list.add(info);
                    }
                    break;
                case 4:
                    if (m.getRowData() instanceof RecommendUserModel) {
                        RecommendUserModel recommendUserModel = (RecommendUserModel) m.getRowData();
                        // A recommended user without a user object is skipped.
                        if (recommendUserModel.user == null) {
                            break;
                        }
                        info.obj_uid = recommendUserModel.user.id + "";
                        list.add(info);
                    }
                    break;
                default:
                    break;
            }
        }
        // The event is still sent when every row was filtered out, with an empty infos list.
        trackSearchResultShow.infos = list;
        Trackers.getInstance().sendTrackData(trackSearchResultShow);
    }

    public static void trackMessageEnter(int uid) {
        TrackMessEnter trackMessEnter = new TrackMessEnter();
        trackMessEnter.obj_uid = String.valueOf(uid);
        // Every event from this method carries the same fixed enter label.
        trackMessEnter.enter = "result_otheruc";
        Trackers.getInstance().sendTrackData(trackMessEnter);
    }

}
