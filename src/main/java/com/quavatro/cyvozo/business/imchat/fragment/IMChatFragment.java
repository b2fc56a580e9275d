/*
 * Hosts an IMChatView as the fragment's whole content. newInstance stores the pv_enter and pv_sub
 * strings as arguments, and onCreateView copies them into the ViewParam extras of a newly built
 * view. After the activity is created, the view is marked for refresh and told it is shown. On
 * each resume it refreshes its chat list only while MainView.currentPage is 0, and onDestroy calls
 * the view's onPageStart before the fragment is torn down.
 */
package com.quavatro.cyvozo.business.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.business.imchat.view.IMChatView;
import com.quavatro.cyvozo.business.main.ui.view.MainView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

public class IMChatFragment extends CyvoZoBaseFragment{

    private IMChatView chatView;
    private int currentPage = 0;

    public static IMChatFragment newInstance(String enter, String pv_sub) {
        IMChatFragment fragment = new IMChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pv_enter", enter);
        bundle.putString("pv_sub", pv_sub);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh IMChatView is built each time the view is created, replacing any earlier
        // chatView.
        initChatView();
        return chatView;
    }

    private void initChatView(){
        ViewParam param = new ViewParam();

        Bundle bundle = getArguments();
        // Without arguments, param.extras keeps whatever ViewParam sets by default.
        if(bundle != null) {

            Bundle extras = new Bundle();
            extras.putString("pv_enter", bundle.getString("pv_enter"));
            extras.putString("pv_sub", bundle.getString("pv_sub"));

            param.extras = extras;
        }


        chatView = new IMChatView(getContext());
        chatView.setViewParam(param);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindView(chatView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when MainView.currentPage equals this fragment's page index, which is
        // always 0.
        if (currentPage != MainView.currentPage) {
            return;
        }
        refreshChatView();
    }

    public void refreshChatView() {
        // chatView is null before the first onCreateView, in which case nothing is refreshed.
        if (chatView == null) {
            return;
        }
        chatView.refreshChatList();
    }

    /**
     * Runs the page-shown hook of the view once the host activity exists; the view built itself
     * in its constructor.
     */
    private void bindView(IMChatView view) {
        if (view != null) {
            // The view is marked for refresh before onPageShow runs.
            view.markPendingRefresh();
            view.onPageShow();
        }
    }

    @Override
    public void onDestroy() {
        if(chatView != null)
            chatView.onPageStart();
        super.onDestroy();
    }
}
