/*
 * Fragment that hosts a single MineView, building it when the view is created and forwarding
 * page-stop calls to it on resume.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.business.user.account.ui.view.MineView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

public class MyTabFragment extends CyvoZoBaseFragment {

    private MineView mineView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // A new MineView is made on every onCreateView, so mineView always points at the most
        // recently built view.
        mineView = new MineView(getActivity());

        attachPageView(mineView);
        // Called after attachPageView and before initData, so the view is attached and set hidden
        // before it loads its data.
        mineView.onPageHide();
        mineView.initData();
        return mineView;
    }

    public void stopPage() {
        // Guards calls that arrive before onCreateView has built the view.
        if (mineView != null) {
            mineView.onPageStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so each resume ends with onPageStop sent to the view.
        stopPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
