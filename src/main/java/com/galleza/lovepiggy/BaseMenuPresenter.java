/*
 * Presenter that fetches pages of user relationship data from a UserRelationshipModel it creates
 * itself, and pushes the results into the view given to its constructor. Each request takes the
 * model's observable, composes it with MainThreadScheduler.transformer(), and subscribes a
 * DefaultSubscriber whose onNext hands the entity to a local handleEntity. First-page results go
 * to view.setData and further pages go to view.addData. The user id, nick, page number, page size
 * and relation type reach the model unchanged.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserRelationshipModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

public class BaseMenuPresenter implements UserRelationshipContract.Presenter {
    private UserRelationshipContract.View view;
    private UserRelationshipContract.Model model;

    public BaseMenuPresenter(UserRelationshipContract.View view) {
        this.view = view;
        this.model = new UserRelationshipModel();
    }

    @Override
    public void reqFirstPage(int user_id, String nick, int pn, int ps, int relType) {
        model.reqFirstPage(user_id, nick, pn, ps, relType)
                .compose(MainThreadScheduler.transformer())
                .subscribe(new DefaultSubscriber<UserRelationshipEntity>(
                        "UserRelationshipPresenter -> reqFirstPage") {
                    @Override
                    public void onNext(UserRelationshipEntity entity) {
                        handleEntity(entity);
                    }
                    public void handleEntity(UserRelationshipEntity entity) {
                        // A null entity still reaches the view as setData(null), so the view
                        // receives a first-page result either way.
                        if (entity == null) {
                            view.setData(null);
                        } else {
                            view.setData(entity);
                        }
                    }
                });
    }

    @Override
    public void reqMorePage(int user_id, String nick, int pn, int ps, int relType) {
        model.reqFirstPage(user_id, nick, pn, ps, relType)
                .compose(MainThreadScheduler.transformer())
                .subscribe(new DefaultSubscriber<UserRelationshipEntity>(
                        "UserRelationshipPresenter -> reqMorePage") {
                    @Override
                    public void onNext(final UserRelationshipEntity entity) {
                        handleEntity(entity);
                    }
                    public void handleEntity(final UserRelationshipEntity entity) {
                        // A null entity is dropped here, so nothing is appended and the view is
                        // not called.
                        if (entity == null) {
                            return;
                        }
                        view.addData(entity);
                    }
                });
    }
}
