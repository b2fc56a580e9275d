package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.user.privilege.model.UserVerifyModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.GetVerifyClassifyResult;

/**
 * Loads the verification page: the entry banners (once, in init) and the grouped verification
 * list (loadData, again after each change of a slot). Pending requests end with release().
 */
public class VerifyPresenter {
    /**
     * Banner set of the verification page. The code names no value for it; 0 is assumed.
     */
    private static final int BANNER_TYPE = 0;

    private ViewCallbacks.BannerListener view;
    private UserVerifyModelImpl verifyModel = new UserVerifyModelImpl();
    private RetryHelper requests = new RetryHelper();

    public VerifyPresenter(ViewCallbacks.BannerListener view) {
        this.view = view;
    }

    public void init() {
        requests.add(this.verifyModel.getBannerList(BANNER_TYPE).subscribe(new ResultAction() {
            public void call(Object obj) {
                onBanners((ResponseWrapper) obj);
            }

            private void onBanners(ResponseWrapper<HomeBannerResponseModel> result) {
                if (result.isSuccess() && result.getData() != null) {
                    VerifyPresenter.this.view.setBanners(result.getData().banner_list);
                }
            }
        }));
    }

    public void loadData() {
        requests.add(this.verifyModel.getVerifyClassifyList().subscribe(new ResultAction() {
            public void call(Object obj) {
                onClassifies((ResponseWrapper) obj);
            }

            private void onClassifies(ResponseWrapper<GetVerifyClassifyResult> result) {
                if (result.isSuccess() && result.getData() != null) {
                    VerifyPresenter.this.view.setVerifyClassifies(result.getData().verifyClassifyInfos);
                } else {
                    ToastHelper.show("网络不稳定，请重试");
                }
            }
        }));
    }

    public void release() {
        requests.clear();
    }
}
