package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;

import java.util.ArrayList;

/**
 * The views of the privilege center pages, as their presenters see them.
 */
public interface ViewCallbacks {

    /** Head frame page (FrameSelectionPresenter). */
    interface HeadFrameListener {
        /** The user's frames arrived; null or empty when there are none. */
        void setHeadFrames(ArrayList<UserModel.HeadFrameInfo> frames);

        /** A pick was saved (true), or the picked frame is no longer valid (false). */
        void setEditMode(boolean enabled);
    }

    /** Verification page (VerifyPresenter). */
    interface BannerListener {
        void setBanners(ArrayList<HomeBannerItemModel> banners);

        void setVerifyClassifies(ArrayList<VerifyClassifyInfo> classifies);
    }
}
