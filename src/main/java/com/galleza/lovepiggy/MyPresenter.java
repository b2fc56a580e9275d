/*
 * Presenter that holds its view weakly and creates and owns a view model bound to itself.
 * onDestroy releases that model, and the other lifecycle hooks do nothing here.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.IMyViewModel;
import com.quavatro.cyvozo.business.user.account.model.MyViewModelImpl;

import java.lang.ref.WeakReference;

public class MyPresenter extends BasePresenter implements IMyPresenter {
    /**
     * Weak so the presenter does not prevent the view from being collected.
     */
    private WeakReference<MyView> owner;
    private IMyViewModel viewModel;

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public MyPresenter(MyView myView) {
        this.owner = new WeakReference<>(myView);
        this.viewModel = new MyViewModelImpl(this);
    }

    /**
     * Returns null when the view has been collected, so getView can also be null.
     */
    public MyView getOwner() {
        if (this.owner == null || this.owner.get() == null) {
            return null;
        }
        return this.owner.get();
    }

    @Override
    public IMyView getView() {
        return getOwner();
    }

    public IMyViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Releases the model created in the constructor; the presenter should not use the model after
     * this.
     */
    public void onDestroy() {
        this.viewModel.release();
    }
}
