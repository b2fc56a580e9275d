/*
 * Builds tracking events for search and hands each to the Trackers singleton: one lists the user
 * ids behind the shown search results, the other records opening a profile from the result tab.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchResultShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;

public class CascadingMenuPopup$3$1 {


    /**
     * 搜索结果事件
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(ArrayList<setContentDescription> searchModelList){
        // A null or empty list sends no event at all.
        if(searchModelList == null || searchModelList.size() == 0) {
            return;
        }

        TrackSearchResultShow show =  new TrackSearchResultShow();
        ArrayList<TrackSearchResultShow.Info> infos = new ArrayList<>();
        for (setContentDescription result: searchModelList
             ) {
            // Entries that are null or carry a null payload are skipped before their kind is read.
            if(result != null && result.cancelAll() != null) {
                TrackSearchResultShow.Info info = new TrackSearchResultShow.Info();
                // The kind from cancel() picks how the id is read: 0 takes uid from a StarModel, 4
                // takes user.id from a RecommendUserModel; any other kind, or a payload of the
                // wrong class, adds nothing.
                switch (result.cancel()) {
                    case 0://主播
                        if (result.cancelAll() instanceof StarModel) {
                            info.obj_uid = (((StarModel) result.cancelAll()).uid + "");
                            infos.add(info);
                        }
                        break;
                    case 4://推荐用户
                        if (result.cancelAll() instanceof RecommendUserModel) {
                            RecommendUserModel model = (RecommendUserModel) result.cancelAll();
                            // A type 4 entry with no user is skipped.
                            if(model.user == null)
                                break;
                            info.obj_uid = (model.user.id + "");
                            infos.add(info);
                        }
                        break;
                }
            }
        }


        show.infos = infos;

        // The event goes out even when no entry qualified, for example a list holding only kind 2
        // entries sends an empty infos list.
        Trackers.getInstance().sendTrackData(show);
    }

    /**
     * 搜索 搜索tab下，跳转个人页
     *
     */
    public static void cancelAll(int otherId){
        TrackMessEnter trackMessEnter = new TrackMessEnter();
        trackMessEnter.obj_uid = String.valueOf(otherId);
        trackMessEnter.enter = "result_otheruc";
        Trackers.getInstance().sendTrackData(trackMessEnter);
    }
}
