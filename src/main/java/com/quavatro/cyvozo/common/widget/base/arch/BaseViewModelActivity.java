/*
 * Base activity for screens driven by a BaseViewModel: it acts as the model's ViewController, so
 * the toasts, navigation, dialogs, loading and finishing that the model requests arrive here as
 * events. onCreate sets the layout, attaches or recovers an optional fragment tagged with the
 * activity class name, wires the toolbar, and then runs the subclass hooks in a fixed order. When
 * a fragment is present, loading and show-dialog events go to it instead of the activity, dismiss
 * requests reach both, and back presses reach the activity only when the fragment does not handle
 * them.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.galleza.common.ui.app.IkCompatActivity;
import com.galleza.lovepiggy.LoadingEvent;
import com.galleza.lovepiggy.ViewController;
import com.galleza.lovepiggy.FinishEvent;
import com.galleza.lovepiggy.DialogEvent;
import com.galleza.lovepiggy.DefaultViewController;
import com.galleza.lovepiggy.StartActivityEvent;
import com.galleza.lovepiggy.ToastEvent;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;

public abstract class BaseViewModelActivity<M extends BaseViewModel> extends IkCompatActivity implements ViewController {

    public M viewModel;
    protected BaseViewModelFragment fragment;
    public InkeLoadingDialog loadingDialog;
    protected Dialog dialog;

    /**
     * Built lazily by getDefaultViewController and handed to the view model; each activity
     * instance creates one and reuses it.
     */
    private ViewController defaultMenuItem;
    public Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // This runs before initViewModel and the hooks, so fragment is already set, or null, when
        // they run.
        restoreFragment(savedInstanceState);
        initToolbar();
        // The view model comes first: initView and initData of the screens read it.
        initViewModel();
        initView();
        initData();
        observeData();
        initListeners();
    }

    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            // Sending navigation clicks through onBackPressed lets the fragment consume them.
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * A null view model class leaves viewModel null. ViewModelProvider returns the same instance
     * for this activity across configuration changes, so the model is pointed at this activity.
     */
    public void initViewModel() {
        if (getViewModelClass() == null) {
            return;
        }
        viewModel = new ViewModelProvider(this, BaseViewModelFactory.getInstance(this)).get(getViewModelClass());
        viewModel.setViewController(getDefaultViewController());
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // The fragment gets the first chance; only a false result lets the activity handle the
        // back press as usual.
        if (fragment != null) {
            handled = fragment.handleBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A dialog held in the dialog field is closed whenever the activity leaves the foreground.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartActivity(StartActivityEvent param) {
        // The event's intent is reused and changed by setClass. For example,
        // StartActivityEvent(Foo.class, null, -1) builds a new Intent for Foo and calls
        // startActivity, and with requestCode 5 it calls startActivityForResult(intent, 5).
        Intent intent = param.intent == null ? new Intent() : param.intent;
        if (param.targetClass != null) {
            intent.setClass(this, param.targetClass);
        }
        if (param.requestCode != -1) {
            startActivityForResult(intent, param.requestCode);
        } else {
            startActivity(intent);
        }
    }

    public void forwardToFragment(ViewController.ViewAction viewAction) {
        if (fragment != null) {
            fragment.onViewAction(viewAction);
        }
    }

    @Override
    public void onShowToast(ToastEvent param) {
        ToastUtils.show(param.text);
    }

    @Override
    public void onLoading(LoadingEvent param) {
        // When a fragment is present, the event goes to it unchanged; otherwise only
        // loadingDialog, which a subclass has to assign, can react.
        if (fragment != null) {
            fragment.onLoading(param);
        } else {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    public void hideLoadingDialog(LoadingEvent param) {
        if (fragment != null) {
            fragment.onLoading(param);
        } else {
            if (loadingDialog != null) {
                loadingDialog.hide();
            }
        }
    }

    @Override
    public void onShowDialog(DialogEvent param) {
        if (fragment != null) {
            fragment.onShowDialog(param);
            return;
        }
        // Without a fragment, only dialogId 3 is handled. It needs an intent with a non-empty
        // content extra, takes the button text from btn_des or R.string.confirm, and shows a
        // one-button dialog that cannot be cancelled and that the confirm listener dismisses; any
        // other id does nothing.
        if (param.dialogId == 3) {
            if (param.intent == null) {
                return;
            }
            String content = param.intent.getStringExtra("content");
            String confirm = param.intent.getStringExtra("btn_des");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (TextUtils.isEmpty(confirm)) {
                confirm = getString(R.string.confirm);
            }
            InkeDialogOneButton b = new InkeDialogOneButton(this);
            b.hideTitleAndLine();
            b.setContent(content);
            b.setConfirmText(confirm);
            b.setCanceledOnTouchOutside(false);
            b.setCancelable(false);
            b.setOnConfirmListener(Dialog::dismiss);
            // A failure while showing is printed and otherwise ignored, so the request simply has
            // no effect.
            try {
                b.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismissDialog(DialogEvent param) {
        // The dialog field is closed for any id, before the fragment is told.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (fragment != null) {
            fragment.onDismissDialog(param);
        }
    }

    /**
     * A null event or FinishEvent.NO_RESULT finishes without setting a result.
     */
    @Override
    public void onFinishActivity(FinishEvent param) {
        if (param != null && param.resultCode != FinishEvent.NO_RESULT) {
            setResult(param.resultCode);
        }
        finish();
    }

    private void restoreFragment(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After a recreation, the fragment manager has already restored the fragment under
            // this tag, and reusing it avoids adding a second copy; if none is found, a new one
            // from createFragment is shown.
            fragment = (BaseViewModelFragment) getSupportFragmentManager().findFragmentByTag(getClass().getName());
        }
        if (fragment == null) {
            showFragment(createFragment(), false);
        }
    }

    protected void showFragment(@Nullable BaseViewModelFragment fragment, boolean isAllowingStateLoss) {
        // fragment is updated even when the argument is null, so passing null clears the reference
        // without removing anything from the container.
        this.fragment = fragment;
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.activity_fragment_container, fragment, getClass().getName());
        if (isAllowingStateLoss) {
            // commitAllowingStateLoss is for calls made after the state has been saved, when
            // commit would throw.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    protected abstract Class<M> getViewModelClass();

    @LayoutRes
    protected abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    /**
     * Where subclasses observe the view model's data; called once the view model exists.
     */
    public void observeData() {
    }

    protected BaseViewModelFragment createFragment() {
        // Null by default, which means the activity works without a fragment and handles the
        // events itself.
        return null;
    }

    protected ViewController getDefaultViewController() {
        if (defaultMenuItem == null) {
            defaultMenuItem = new DefaultViewController(this);
        }
        return defaultMenuItem;
    }
}
