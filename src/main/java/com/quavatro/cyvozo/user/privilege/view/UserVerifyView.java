/*
 * Shows the verification tab: an optional banner carousel at the top, and a choice view listing
 * verification categories with up to three chosen verifications. The constructor first sorts the
 * passed-in verifications into three slots, then builds the layout and starts the presenter, whose
 * callbacks setBanners and setVerifyClassifies fill the screen. When the user changes or cancels a
 * choice, the slot is updated and the data is reloaded. The presenter and the choice view are
 * released on detach.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.VerifyPresenter;
import com.galleza.lovepiggy.ViewCallbacks;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;
import com.quavatro.cyvozo.user.privilege.widget.UserVerifyChoiceView;

import java.util.ArrayList;

/**
 * Desc: 认证
 */


public class UserVerifyView extends CyvoZoBaseView implements ViewCallbacks.BannerListener {
    private UserVerifyChoiceView choiceView;

    private LinearLayout bannerContainer;

     /**
      * Three slots, where slot i holds the verification whose pos is i + 1; empty slots stay null.
      */
     private UserModel.VerifyInfo[] verifyInfos = new UserModel.VerifyInfo[3];

    private VerifyPresenter verifyPresenter;

    public UserVerifyView(Context context, ViewParam param) {
        super(context);
        // The slots are filled before onPageHide starts the presenter, whose classify callback
        // passes them to the choice view.
        initVerifyData(param);
        onPageHide();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.activity_select_verify);

        verifyPresenter = new VerifyPresenter(this);
        verifyPresenter.init();
        verifyPresenter.loadData();

        bannerContainer = findViewById(R.id.ll_scroll_head);

        choiceView = findViewById(R.id.user_verify_choice_view);
        choiceView.setThroneChangedListener(new UserVerifyChoiceView.ChangeListener() {
            @Override
            public void onThroneChanged(int index, UserModel.VerifyInfo verifyInfo) {
                // index must be 0 to 2 to fit the slot array.
                verifyInfos[index] = verifyInfo;
                verifyPresenter.loadData();
            }

            @Override
            public void onCancel() {
                verifyPresenter.loadData();
            }
        });
    }

    private void initVerifyData(ViewParam param) {
        // Reads the list stored under the data key of param.extras, so param and its extras must
        // be non-null.
        ArrayList<UserModel.VerifyInfo> verifyes = (ArrayList<UserModel.VerifyInfo>) param.extras.getSerializable("data");
        verifyInfos = new UserModel.VerifyInfo[3];
        // For each slot the first item with a matching pos wins. For items with pos 2, 1, 1, slot
        // 0 gets the first pos-1 item, slot 1 gets the pos-2 item and slot 2 stays null. Null
        // items and pos values outside 1 to 3 are skipped.
        if (verifyes != null) {
            //这里筛选
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < verifyes.size(); j++) {
                    UserModel.VerifyInfo info = verifyes.get(j);
                    if (info != null && info.pos == i + 1) {
                        verifyInfos[i] = verifyes.get(j);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setBanners(ArrayList<HomeBannerItemModel> banners) {
        // The banner is kept as child 0 of the container, which is how later calls find it. An
        // empty list stops and removes it; a non-empty list reuses it or inserts a new one at
        // index 0.
        if (CollectionUtils.isEmpty(banners)) {
            if (bannerContainer.getChildAt(0) instanceof HomeBannerView) {
                HomeBannerView bannerView =  (HomeBannerView) bannerContainer.getChildAt(0);
                bannerView.stopLoop();
                bannerContainer.removeView(bannerView);
            }
        } else {
            HomeBannerView bannerView;
            if (bannerContainer.getChildAt(0) instanceof HomeBannerView) {
                bannerView = (HomeBannerView) bannerContainer.getChildAt(0);
            } else {
                bannerView = new HomeBannerView(getContext(), true);
                bannerContainer.addView(bannerView, 0);
            }
            bannerView.setTabBannerModels(banners);
        }
    }

    @Override
    public void setVerifyClassifies(ArrayList<VerifyClassifyInfo> classifies) {
        // Passes the same slot array that onThroneChanged writes into.
        choiceView.setData(classifies, verifyInfos);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the presenter and the choice view before the base class handles the detach.
        if (verifyPresenter != null) {
            verifyPresenter.release();
        }
        if (choiceView != null) {
            choiceView.release();
        }
        super.onDetachedFromWindow();
    }
}
