/*
 * Loads a user's medals through UserMedalManager and passes them to a UserMedalsListener.
 * loadMedals starts the request and keeps the returned Subscription. The result handler flattens
 * the medal lists of every verify group into one ArrayList. When the result, its data or
 * verify_group is missing, it passes null instead. release clears the listener, so results that
 * arrive later are dropped, and it unsubscribes a pending request.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.UserMedalManager;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel;

import java.util.ArrayList;

import rx.Subscription;

public class UserMedalPresenter {

    /**
     * 回调
     */
    private UserMedalsListener callback;
    /**
     * 用户徽章管理器
     */
    private UserMedalManager medalManager;
    /**
     * 订阅者
     */
    private Subscription subscription;

    /**
     * 这个构造函数额时候，实例化管理类
     *
     * @param callback 获取用户徽章信息的回调
     */
    public UserMedalPresenter(UserMedalsListener callback) {
        this.callback = callback;

        //初始化管理类
        initManager();

    }

    /**
     * 初始化管理类
     */
    private void initManager() {
        medalManager = new UserMedalManager();
    }

    /**
     * 加载用户徽章信息
     *
     * @param uid 用户ID
     */
    public void loadMedals(int uid) {

        subscription = medalManager.requestUserMedalInfo(result -> {

            //解析结果
            onMedalsLoaded(result);

        }, uid);

    }

    /**
     * 处理用户徽章信息响应结果
     *
     * @param result 通讯结果
     */
    private void onMedalsLoaded(ApiResult result) {

        if (callback == null) {
            return;
        }

        ArrayList<UserMedalBean> tUserMedalBeen = null;

        // The data is cast to UserMedalModel, so a result carrying any other data type throws
        // ClassCastException here.
        if (result != null && result.getData() != null && ((UserMedalModel) result.getData()).verify_group != null) {
            tUserMedalBeen = new ArrayList<UserMedalBean>();
            // 加载用户徽章信息
            for (UserMedalModel.VerifyGroupBean bean : ((UserMedalModel) result.getData()).verify_group) {
                // Groups are concatenated in order; for example, groups holding 2 and 3 medals
                // produce one list of 5.
                tUserMedalBeen.addAll(bean.list);
            }
        }

        // 回调徽章信息
        callback.onMedalsReceived(tUserMedalBeen);

    }

    /**
     * 释放回调和订阅
     */
    public void release() {
        this.callback = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
