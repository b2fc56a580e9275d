/*
 * Base fragment that inflates its layout once, binds a view model through BaseViewModelFactory and
 * runs first-time loading on whichever comes first: view creation while visible, the user-visible
 * hint turning true, or the fragment being shown. Every change in visibility goes through
 * dispatchVisibilityChanged, which fetches data when visible and calls the onVisibleChanged hook.
 * The fragment also acts as the ViewController for loading and event callbacks, and reports page
 * start and end to the analytics agent on resume and pause. Subclasses supply the layout id and
 * view model class and override the empty hooks.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.galleza.lovepiggy.DialogOperation;
import com.galleza.lovepiggy.EditModeEvent;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.HeaderImageUploadEvent;
import com.galleza.lovepiggy.LoadingConfig;
import com.galleza.lovepiggy.MessageErrorEvent;
import com.galleza.lovepiggy.ViewController;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseViewModelFragment<M extends BaseViewModel> extends Fragment implements ViewController {
    public FragmentActivity activity;
    public M viewModel;
    protected View rootView;
    protected boolean viewCreated;
    public boolean visibleToUser;
    protected boolean dataLoaded;
    protected boolean hidden;
    public InkeLoadingDialog loadingDialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host; any other context throws.
        this.activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flags are reset on every view creation. The root view is kept, so a recreated view
        // returns the same root, and initViewModel runs only on the first inflation.
        viewCreated = false;
        dataLoaded = false;
        hidden = false;
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViewModel();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run in the order setupViews, initView, initData, observeData. Only after all
        // of them does loading start, if the fragment is visible and nothing has been loaded yet.
        viewCreated = true;
        setupViews();
        initView();
        initData();
        observeData();
        // The user-visible hint defaults to true, so fragments not driven by a pager load as soon
        // as their view exists.
        if (getUserVisibleHint() && !dataLoaded) {
            loadData();
            dispatchVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super stores the new one, so a real change can be detected
        // below.
        boolean pd = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only recorded, and onViewCreated acts on it later.
        if (!viewCreated) return;
        if (isVisibleToUser && !dataLoaded) {
            loadData();
        }
        if (pd != isVisibleToUser && viewCreated) {
            dispatchVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!viewCreated) return;
        if (!hidden && !dataLoaded) {
            loadData();
        }
        // This.hidden holds the last state that was dispatched, so a repeated call with the same
        // value dispatches nothing.
        if (this.hidden != hidden) {
            this.hidden = hidden;
            dispatchVisibilityChanged(!hidden);
        }
    }

    /**
     * The data is marked as loaded before onRefresh runs, so later visibility changes call
     * fetchData but never loadData again.
     */
    protected void loadData() {
        showLoading((LoadingConfig) null);
        markDataLoaded(false);
        onRefresh(true);
    }

    public void dispatchVisibilityChanged(boolean visible) {
        this.visibleToUser = visible;
        if (visible) {
            // FetchData runs on every change to visible, while loadData runs at most once per
            // view.
            fetchData();
        }
        IKLog.d("onVisibleChanged: name=%s, visible=%s", getClass().getSimpleName(), visible);
        onVisibleChanged(visible);
    }

    /**
     * This fetches whether or not the fragment is visible, but does nothing before the view
     * exists.
     */
    public void refreshData() {
        if (!viewCreated) return;
        markDataLoaded(false);
        fetchData();
    }

    public void reloadIfLoaded() {
        // This acts only once an earlier load has marked the data loaded.
        if (!viewCreated || !dataLoaded) return;
        markDataLoaded(true);
        fetchData();
    }

    /**
     * The refresh argument does not change anything here; the loaded flag is set either way.
     */
    public void markDataLoaded(boolean refresh) {
        this.dataLoaded = true;
    }

    protected abstract int getLayoutId();
    public void initViewModel() {
        if (getViewModelClass() != null) {
            // The factory comes from this fragment's activity, so the model gets that activity's
            // ViewController; a model kept over a configuration change is pointed at the new one.
            viewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(getViewModelClass());
            if (activity instanceof BaseViewModelActivity) viewModel.setViewController(((BaseViewModelActivity) activity).getDefaultViewController());
        }
    }

    public void initView() {}
    public void setupViews() {}
    /** Runs after initView, when the view exists. */
    public void initData() {}
    /** Runs after initData: the place to observe the view model's data. */
    public void observeData() {}
    /** Told each time the fragment becomes visible (true) or hidden (false) to the user. */
    public void onVisibleChanged(boolean visible) {}
    /** The page loads its content afresh (loadData asks it on the first show); isRefreshEnable tells whether refreshing stays on. */
    public void onRefresh(boolean isRefreshEnable) {}
    /** The title bar's back button: the same as the system back key. */
    public void onBackClick() {
        if (activity != null) activity.onBackPressed();
    }
    /**
     * Hook called on each change to visible and by refreshData and reloadIfLoaded.
     */
    protected void fetchData() {}
    public boolean isLazyLoad() {return false;}
    protected abstract Class<M> getViewModelClass();

    @Override
    public void onResume() {
        super.onResume();
        // Pages are reported to the analytics agent under the subclass's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading still shown is dismissed on destroy, so it does not outlive this page.
        dismissLoading((LoadingConfig) null);
    }

    public void finishActivity() {
        if (activity != null) activity.finish();
    }

    @Override
    public void showLoading(LoadingConfig loadingConfig) {
        // The config is ignored, and nothing is shown unless a subclass has assigned
        // loadingDialog.
        if (loadingDialog != null)loadingDialog.show();
    }

    public void dismissLoading(LoadingConfig loadingConfig) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    Dialog dialog;
    @Override
    public void dismissLoading(DialogOperation operation) {
        // The operation is ignored and the call goes to the same dismissal as a null config.
        dismissLoading((LoadingConfig) null);
    }

    @Override
    public void createEditModeMenu(EditModeEvent modalActionMode) {
    }

    public void registerEventBus() {
        // The check keeps the fragment from registering twice on the shared event center.
        if (!EventCenter.getDefault().isRegistered(this)) EventCenter.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventCenter.getDefault().unregister(this);
    }

    @Override
    public void onDialogOperation(DialogOperation operation) {
    }

    @Override
    public void onReError(MessageErrorEvent messageErrorEvent) {
    }

    @Override
    public void onHeaderImageUploadFinish(HeaderImageUploadEvent event) {
    }

    public void onBackgroundImageUploadFinish(ViewController.BackgroundImageUploadEvent event) {
    }

    public void showLoading() {
        // Shorthand for the ViewController method, passing no config.
        showLoading((LoadingConfig) null);
    }

    public void dismissLoading() {
        dismissLoading((LoadingConfig) null);
    }
}
