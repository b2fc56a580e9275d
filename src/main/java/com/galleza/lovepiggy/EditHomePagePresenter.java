/*
 * Presenter that keeps a weak link to its edit-home-page view and owns the model it creates for
 * itself. The model gets this presenter in its constructor, and callers reach the view and model
 * through the getters.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.EditHomePageModel;
import com.quavatro.cyvozo.business.user.account.model.IEditHomePageModel;

import com.quavatro.cyvozo.business.user.account.ui.EditHomePageView;

import java.lang.ref.WeakReference;

public class EditHomePagePresenter implements IEditHomePagePresenter {
    /**
     * Weak, so the presenter does not keep the view alive; once the view is collected, getGroup
     * returns null.
     */
    private WeakReference<EditHomePageView> groupRef;
    private IEditHomePageModel model;

    public EditHomePagePresenter(EditHomePageView group) {
        this.groupRef = new WeakReference<>(group);
        this.model = new EditHomePageModel(this);
    }

    /**
     * Returns null both when the reference is missing and when the view has been collected, so
     * callers must null-check.
     */
    public EditHomePageView getGroup() {
        if (this.groupRef == null || this.groupRef.get() == null) {
            return null;
        }
        return this.groupRef.get();
    }

    @Override
    public UserInfoEditView getView() {
        return getGroup();
    }

    public IEditHomePageModel getModel() {
        return this.model;
    }
}
