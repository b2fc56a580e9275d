/*
 * Runs the search screen. It sets the keyboard behaviour from the launching intent, then switches
 * between a default SearchFragment and a tabbed result fragment as the keyword changes. It
 * overrides the base activity's doSearch, createDefaultFragment and getHintText, and it uses the
 * inherited editText, keyword, handler and isFromHall. Launches marked IS_FROM_HALL keep the
 * keyboard hidden and the field unfocused; other launches show the keyboard and focus the field.
 * The from extra is passed to the tab fragment, and when it is dynamic_at_friend every search goes
 * to the tab fragment.
 */
package com.quavatro.cyvozo.business.user.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.ScreenConfig;
import com.galleza.lovepiggy.SearchManager;
import com.galleza.lovepiggy.ShortcutVisibility;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.search.ui.fragment.SearchFragment;
import com.quavatro.cyvozo.business.user.search.ui.fragment.SearchTabFragment;
import com.quavatro.cyvozo.common.widget.base.BaseSearchActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

/**
 * 搜索页
 */
@ScreenConfig(translucentStatusBar = true, fullScreen = true, noTitle = true)
public class SearchActivity extends BaseSearchActivity {

    private SearchTabFragment searchTabFragment;
    private SearchFragment searchFragment;
    private boolean shouldReset = true;
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_open_fast, R.anim.empyt_anim);

        Intent intent = getIntent();
        // Extras are read first because isFromHall picks the soft input mode below; without
        // IS_FROM_HALL the field keeps the value set by the base class.
        if (intent != null && intent.hasExtra("IS_FROM_HALL")) {
            isFromHall = intent.getBooleanExtra("IS_FROM_HALL", false);
        }
        if (intent != null) {
            from = intent.getStringExtra("from");
        }

        Window window = this.getWindow();
        if (window != null) {
            if (isFromHall) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                // ADJUST_PAN pans the window to keep the focused field in view instead of resizing
                // the layout.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }

        super.onCreate(savedInstanceState);

        // editText is first touched after super.onCreate. Each time it gains focus, the current
        // SearchFragment, if any, is told.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && searchFragment != null) {
                    searchFragment.cancel();
                }
            }
        });
        // Hall launches skip this, and onResume later clears their focus instead.
        if (!isFromHall) KeyboardUtils.showSoftInput(this, editText);
    }

    @Override
    public void onResume() {
        super.onResume();
        final SearchActivity activity = SearchActivity.this;
        // Focus is changed 500 ms after each resume. onDestroy removes this runnable if it has not
        // run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFromHall(activity)) {
                    activity.editText.requestFocus();
                } else {
                    activity.editText.clearFocus();
                }
            }
        }, 500);
    }

    @Override
    public CyvoZoBaseFragment createDefaultFragment() {
        // Each call makes a new SearchFragment and keeps a reference to it, so the focus listener
        // can cancel the one on screen.
        searchFragment = new SearchFragment();
        return searchFragment;
    }

    @Override
    public void doSearch() {
        final String keyword = this.keyword;
        CyvoZoBaseFragment fragment = null;
        // Shortcut keywords go to a new default fragment unless the launch came from
        // dynamic_at_friend. The tab fragment is created only once and then reused.
        if (ShortcutVisibility.isVisible(keyword) && !"dynamic_at_friend".equals(from)) {
            fragment = createDefaultFragment();
            shouldReset = true;
        } else {
            if (null == searchTabFragment) {
                searchTabFragment = SearchTabFragment.newInstance(from, keyword);
            }
            fragment = searchTabFragment;
        }
        // shouldReset starts true. For example, a first keyword that is not a shortcut creates the
        // tab fragment, resets it to tab 0 with new arguments and shows it, and shouldReset
        // becomes false. The next such keyword then only calls updateKeyword. A shortcut keyword
        // shows a new default fragment and sets shouldReset again, so the following tab search
        // resets the fragment and puts it back.
        if (shouldReset) {
            if (fragment!=null && fragment instanceof SearchTabFragment) {
                SearchTabFragment tabFragment = (SearchTabFragment)fragment;
                tabFragment.setCurrentTab(0);
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                bundle.putString("keyword", keyword);
                bundle.putString("reset_tab", "1");
                tabFragment.setArguments(bundle);
                shouldReset = false;
            }
            replaceFragment(fragment);
        } else if (fragment instanceof SearchTabFragment) {
            searchTabFragment.updateKeyword(from, keyword);
        }
    }

    @Override
    public void onSearchSubmit() {
        super.onSearchSubmit();
        // The history is saved after the base class has handled the submit, using the current
        // keyword.
        SearchManager.getInstance().saveHistory(keyword);
    }

    @Override
    public String getHintText() {
        return getResources().getString(R.string.userhome_searchfriend_hint);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.empyt_anim, R.anim.activity_close_fast);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // A null token removes every pending callback and message, including the delayed focus
        // runnable from onResume.
        handler.removeCallbacksAndMessages(null);
    }

    public void hideKeyboard() {
        try {
            // peekDecorView returns null when the decor view has not been created yet, and then
            // there is no window token to hide the keyboard from. Any exception is printed and not
            // rethrown.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // FLAG_ALT_FOCUSABLE_IM reverses how the window deals with the input method compared
            // with the FLAG_NOT_FOCUSABLE setting.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the onResume runnable read the inherited field through the activity it captured.
     */
    static boolean isFromHall(SearchActivity activity) {
        return activity.isFromHall;
    }
}
