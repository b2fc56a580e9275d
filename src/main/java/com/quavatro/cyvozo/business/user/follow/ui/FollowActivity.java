/*
 * Search page over the follow list. It reads type, keyword and a history flag from the launching
 * intent, then builds a FollowFragment that shares this activity's SearchKeywordNotifier. Each
 * search keyword is forwarded to the fragment through that notifier. While alive, the page is
 * registered with the event dispatcher, so a FinishPageEvent closes it when type is 1. The intent
 * keyword is written back into the search box on every resume.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.FinishPageEvent;
import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.SearchKeywordNotifier;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.follow.ui.fragment.FollowFragment;
import com.quavatro.cyvozo.common.widget.base.BaseSearchActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

@PageConfig(fullScreen = true, lightStatusBar = true, translucentStatusBar = true)
public class FollowActivity extends BaseSearchActivity {
    private FollowFragment fragment;
    private String keyword = "";
    private boolean saveSearchHistory;
    private SearchKeywordNotifier stateHolder;
    private int type;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_follow);
    }

    public FollowActivity() {
        SearchKeywordNotifier notifier = new SearchKeywordNotifier();
        this.stateHolder = notifier;
        this.keyword = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // Without an intent, the method returns before calling super.onCreate.
        if (intent == null) {
            return;
        }
        // type and saveSearchHistory must be set before the fragment is created, because
        // createDefaultFragment copies them into its arguments.
        this.type = intent.getIntExtra("type", 0);
        // This is null when the extra is absent and replaces the empty default; onResume then puts
        // that value into the search box.
        this.keyword = intent.getStringExtra("keyword");
        this.saveSearchHistory = intent.getBooleanExtra("save_search_history", false);
        super.onCreate(bundle);
        // Checks first so this instance is registered only once.
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
        // Opens the soft keyboard on the base class's search field.
        KeyboardUtils.showSoftInput(this, this.editText);
    }

    @Override
    public CyvoZoBaseFragment createDefaultFragment() {
        // The notifier passed here is the same object doSearch uses, which is how keywords reach
        // this fragment.
        this.fragment = new FollowFragment(this.stateHolder);
        Bundle bundle = new Bundle();
        bundle.putInt("type", this.type);
        bundle.putBoolean("save_search_history", this.saveSearchHistory);
        this.fragment.setArguments(bundle);
        return this.fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the search box to the intent keyword each time the page resumes, overwriting any
        // text typed before it paused.
        this.editText.setText(this.keyword);
    }

    @Override
    public void onDestroy() {
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public String getHintText() {
        return getResources().getString(R.string.userhome_searchfollow_hint);
    }

    @Override
    public void doSearch() {
        SearchKeywordNotifier notifier;
        // Sends nothing until createDefaultFragment has run.
        if (this.fragment != null && (notifier = this.stateHolder) != null) {
            // Sends the base class's keyword field, not this class's intent keyword.
            notifier.notifyKeyword(super.keyword);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void onEventMainThread(FinishPageEvent event) {
        // Only pages opened with type 1 close on this event; other types ignore it.
        if (event != null && this.type == 1) {
            finish();
        }
    }
}
