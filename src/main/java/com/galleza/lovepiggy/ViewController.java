package com.galleza.lovepiggy;

/**
 * What a BaseViewModel asks of its screen: toasts, dialogs, navigation, finishing and loading.
 * BaseViewModelActivity handles the screen events; BaseViewModelFragment the loading, dialog and
 * upload hooks. Every member has a default, so each side overrides only what it handles.
 */
public interface ViewController {

    default void onStartActivity(StartActivityEvent event) {
    }

    default void onShowToast(ToastEvent event) {
    }

    /** A show event shows the loading indicator, a hide event dismisses it. */
    default void onLoading(LoadingEvent event) {
        if (event.show) {
            showLoading((LoadingConfig) null);
        } else {
            dismissLoading((DialogOperation) null);
        }
    }

    default void onShowDialog(DialogEvent event) {
    }

    default void onDismissDialog(DialogEvent event) {
    }

    default void onFinishActivity(FinishEvent event) {
    }

    default void showLoading(LoadingConfig config) {
    }

    default void dismissLoading(DialogOperation operation) {
    }

    default void createEditModeMenu(EditModeEvent event) {
    }

    default void onDialogOperation(DialogOperation operation) {
    }

    default void onReError(MessageErrorEvent event) {
    }

    default void onHeaderImageUploadFinish(HeaderImageUploadEvent event) {
    }

    /** True when the back press was consumed. */
    default boolean handleBackPressed() {
        return false;
    }

    default void onViewAction(ViewAction action) {
    }

    /** A screen action that the activity forwards to its fragment. */
    class ViewAction {
    }

    /** The background image upload finished. */
    class BackgroundImageUploadEvent {
    }
}
