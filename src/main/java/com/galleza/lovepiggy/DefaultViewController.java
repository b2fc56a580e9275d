package com.galleza.lovepiggy;

import java.lang.ref.WeakReference;

/**
 * Hands each event on to the screen it was made for. A ViewModel outlives its activity, so the
 * screen is held weakly: once it is gone, or when none was given, the events are dropped.
 */
public class DefaultViewController implements ViewController {

    private final WeakReference<ViewController> target;

    public DefaultViewController() {
        this(null);
    }

    public DefaultViewController(ViewController target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void onStartActivity(StartActivityEvent event) {
        ViewController t = target.get();
        if (t != null) t.onStartActivity(event);
    }

    @Override
    public void onShowToast(ToastEvent event) {
        ViewController t = target.get();
        if (t != null) t.onShowToast(event);
    }

    @Override
    public void onLoading(LoadingEvent event) {
        ViewController t = target.get();
        if (t != null) t.onLoading(event);
    }

    @Override
    public void onShowDialog(DialogEvent event) {
        ViewController t = target.get();
        if (t != null) t.onShowDialog(event);
    }

    @Override
    public void onDismissDialog(DialogEvent event) {
        ViewController t = target.get();
        if (t != null) t.onDismissDialog(event);
    }

    @Override
    public void onFinishActivity(FinishEvent event) {
        ViewController t = target.get();
        if (t != null) t.onFinishActivity(event);
    }

    @Override
    public void showLoading(LoadingConfig config) {
        ViewController t = target.get();
        if (t != null) t.showLoading(config);
    }

    @Override
    public void dismissLoading(DialogOperation operation) {
        ViewController t = target.get();
        if (t != null) t.dismissLoading(operation);
    }

    @Override
    public void createEditModeMenu(EditModeEvent event) {
        ViewController t = target.get();
        if (t != null) t.createEditModeMenu(event);
    }

    @Override
    public void onDialogOperation(DialogOperation operation) {
        ViewController t = target.get();
        if (t != null) t.onDialogOperation(operation);
    }

    @Override
    public void onReError(MessageErrorEvent event) {
        ViewController t = target.get();
        if (t != null) t.onReError(event);
    }

    @Override
    public void onHeaderImageUploadFinish(HeaderImageUploadEvent event) {
        ViewController t = target.get();
        if (t != null) t.onHeaderImageUploadFinish(event);
    }

    @Override
    public boolean handleBackPressed() {
        ViewController t = target.get();
        return t != null && t.handleBackPressed();
    }

    @Override
    public void onViewAction(ViewAction action) {
        ViewController t = target.get();
        if (t != null) t.onViewAction(action);
    }
}
