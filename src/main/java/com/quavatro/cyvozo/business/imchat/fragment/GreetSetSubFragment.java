/*
 * Shows a page for choosing a message scope from four codes, marking the current one with a check
 * mark and a tip text. newInstance puts the starting code into the arguments. onCreateView
 * inflates the page once, wires the four rows and the title bar, then loadArguments reads the code
 * and draws it. A row tap sends the chosen code through RequestSender, and its callback runs
 * onScopeChanged and setScope to redraw the views and inform the optional ScopeListener.
 */
package com.quavatro.cyvozo.business.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.RequestSender;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.network.Network;

public class GreetSetSubFragment extends CyvoZoBaseFragment implements View.OnClickListener {
    private RequestSender sender;
    private ImageView ivEveryoneCheck;
    private ImageView ivLevelLimit;
    private ImageView ivFanCheck;
    private ImageView ivCloseCheck;
    private TextView topTextTip;
    private View rootView;
    /**
     * Scope code: 1 everyone, 2 fans only, 3 closed, 4 level limit; it stays 0 when no arguments
     * were given.
     */
    private int scopeType;
    private ScopeListener listener;

    /**
     * The code is stored under "mValue", the same key loadArguments reads, so the two must change
     * together.
     */
    public static GreetSetSubFragment newInstance(int value) {
        GreetSetSubFragment fragment = new GreetSetSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mValue", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(ScopeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The inflated view is cached and returned unchanged on later calls, so view lookups,
        // click wiring and argument loading happen once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_setting_sub, viewGroup, false);
            GlobalTitleBar titleBar = (GlobalTitleBar) rootView.findViewById(R.id.titlebar);
            titleBar.setTitle(AppContext.get().getString(R.string.str_msg_scope));
            titleBar.setStyle(2);
            titleBar.setOnClick(this::closePage);
            rootView.findViewById(R.id.rl_everyone).setOnClickListener(this);
            rootView.findViewById(R.id.rl_level_limit).setOnClickListener(this);
            rootView.findViewById(R.id.rl_only_fan).setOnClickListener(this);
            rootView.findViewById(R.id.rl_close).setOnClickListener(this);
            ivEveryoneCheck = rootView.findViewById(R.id.iv_everyone_check);
            ivLevelLimit = rootView.findViewById(R.id.iv_level_limit);
            ivFanCheck = rootView.findViewById(R.id.iv_fan_check);
            ivCloseCheck = rootView.findViewById(R.id.iv_close_check);
            topTextTip = rootView.findViewById(R.id.top_text_tip);
            loadArguments();
        }
        return rootView;
    }

    /**
     * Pops the back stack only when a fragment manager is present; otherwise the call does
     * nothing.
     */
    private void closePage() {
        if (null != getFragmentManager()) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The request sender is created here, so requestScope works only after onCreateView has run.
     * Without arguments, scopeType stays 0 and the check marks are not touched.
     */
    private void loadArguments() {
        sender = new RequestSender();
        if (getArguments() != null) {
            scopeType = getArguments().getInt("mValue");
            updateScopeViews();
        }
    }

    /**
     * All four check marks are hidden first so that at most one shows; a code outside 1 to 4
     * leaves all of them hidden and the tip text unchanged.
     */
    private void updateScopeViews() {
        ivLevelLimit.setVisibility(View.INVISIBLE);
        ivCloseCheck.setVisibility(View.INVISIBLE);
        ivEveryoneCheck.setVisibility(View.INVISIBLE);
        ivFanCheck.setVisibility(View.INVISIBLE);

        switch (scopeType) {
            case 1://所有人
                ivEveryoneCheck.setVisibility(View.VISIBLE);
                topTextTip.setText(ResUtils.getString(R.string.str_scope_all));
                break;
            case 2://仅粉丝
                ivFanCheck.setVisibility(View.VISIBLE);
                topTextTip.setText(ResUtils.getString(R.string.str_scope_fan));
                break;
            case 3://关闭
                ivCloseCheck.setVisibility(View.VISIBLE);
                topTextTip.setText(ResUtils.getString(R.string.str_scope_close));
                break;
            case 4://等级限制
                ivLevelLimit.setVisibility(View.VISIBLE);
                topTextTip.setText(ResUtils.getString(R.string.str_scope_level_limit));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each row maps to its scope code, matching the cases in updateScopeViews.
        switch (view.getId()) {
            case R.id.rl_everyone:
                requestScope(1);
                break;
            case R.id.rl_only_fan:
                requestScope(2);
                break;
            case R.id.rl_close:
                requestScope(3);
                break;
            case R.id.rl_level_limit:
                requestScope(4);
                break;
            default:
                break;
        }
    }

    /**
     * With no network, it shows a toast and sends nothing. Otherwise the field, views and listener
     * change only when the sender's callback runs, not at tap time, so the old check mark stays
     * until then.
     */
    private void requestScope(int scope) {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastHelper.showToast(AppContext.get().getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }
        sender.send(scope, 1, () -> onScopeChanged(scope));
    }

    /**
     * Order matters: the field is set before the views redraw from it, and the listener is
     * informed last and only when one was set.
     */
    private void setScope(int scope) {
        this.scopeType = scope;
        updateScopeViews();
        if (null != listener) {
            listener.onScopeSelected(scope);
        }
    }

    /**
     * Public entry used by the request callback; calling it directly changes the UI and informs
     * the listener without sending any request.
     */
    public void onScopeChanged(int scopeType) {
        setScope(scopeType);
    }

    /**
     * Receives the new scope code after each change has been applied to the views.
     */
    public interface ScopeListener {
        void onScopeSelected(int scope);
    }
}
