/*
 * Base screen for searching. onCreate sets the layout, finds the search bar views, adds a starting
 * fragment, runs initData, wires the listeners and then registers on the EventBus. Each edit of
 * the text field stores the trimmed text in keyword and restarts a 500 ms timer whose expiry calls
 * the subclass's doSearch, so fast typing gives one search. The keyboard action key and Enter also
 * call onSearchSubmit, and bus events can fill the field or submit. onDestroy saves the keyword to
 * history, cancels the timer and unregisters.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.SearchManager;
import com.galleza.lovepiggy.SearchSubmitEvent;
import com.galleza.lovepiggy.SearchTextEvent;
import com.galleza.lovepiggy.StringUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.search.ui.SearchActivity;
import com.quavatro.cyvozo.business.user.search.ui.fragment.SearchResultFragment;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public abstract class BaseSearchActivity extends CyvoZoBaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnKeyListener, View.OnClickListener {
    private static final String TAG = SearchActivity.class.getSimpleName();
    public EditText editText;
    protected ImageView btnDel;
    protected TextView btnCancel;
    protected TextView btnSearch;

    protected ImageView back;
    protected View headView;


    /**
     * Null until the text first changes; saved to search history both on a submit event and in
     * onDestroy.
     */
    public String keyword;

    /**
     * Created with the current thread's Looper, which for an activity field is the main thread, so
     * doSearch runs on the main thread.
     */
    public Handler handler = new Handler();
    public boolean searchPending = false;
    protected String from;
    /** Opened from the hall: the keyboard stays down when the page opens. */
    protected boolean isFromHall = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView must come before initViews, which looks up views in the layout.
        // setListeners must come after it, since it uses the fields that initViews fills.
        initContentView();
        initViews();
        initData();
        setListeners();

        if (!EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().register(this);
        }

    }

    protected void initContentView() {
        setContentView(R.layout.activity_search);
    }

    private void initViews() {
        headView = findViewById(R.id.ly_search_head);
        // Giving focus to the header means the text field does not start focused.
        headView.setFocusable(true);
        headView.setFocusableInTouchMode(true);
        headView.requestFocus();
        editText = (EditText) findViewById(R.id.edit);
        editText.setHint(getHintText());
        btnSearch = (TextView) findViewById(R.id.btn_search);
        btnDel = (ImageView) findViewById(R.id.btn_del);
        btnDel.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        btnCancel = (TextView) findViewById(com.quavatro.cyvozo.common.R.id.btn_cancel);

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
        }

        CyvoZoBaseFragment fragment ;
        // Opened with from set to dynamic_at_friend, the page starts on a result fragment with an
        // empty keyword. Otherwise it uses the subclass's default fragment, and null adds nothing.
        if ("dynamic_at_friend".equals(from))
        {
            fragment = createSearchResultFragment();
        }else {
            fragment = createDefaultFragment();
        }

        if (fragment != null) {
            // commitAllowingStateLoss does not throw if the state has already been saved, but the
            // change can be lost if the activity is later restored.
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, fragment).commitAllowingStateLoss();
        }

    }



    protected void initData() {
    }

    public CyvoZoBaseFragment createDefaultFragment() {
        return null;
    }

    public CyvoZoBaseFragment createSearchResultFragment() {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from","dynamic_at_friend");
        bundle.putString("keyword","");
        fragment.setArguments(bundle);
        return fragment;
    }

    public void replaceFragment(CyvoZoBaseFragment fragment) {

        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.search_container, fragment).commitAllowingStateLoss();

    }




    protected void setListeners() {
        editText.addTextChangedListener(this);
        // The search action makes the keyboard's action key arrive in onEditorAction as
        // IME_ACTION_SEARCH.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        editText.setOnKeyListener(this);

        btnSearch.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim never returns null, so every change, clearing included, schedules a search, and
        // doSearch can see an empty keyword.
        keyword = editText.getText().toString().trim();
        if (keyword != null) {
            scheduleSearch();
        }
    }

    /**
     * Called from initViews during onCreate, before initData runs.
     */
    public abstract String getHintText();

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.isEmpty(s.toString())) {
            btnDel.setVisibility(View.GONE);
        } else {
            btnDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftInput(this);
            scheduleSearch();
            // onSearchSubmit runs at once, about 500 ms before the scheduled doSearch.
            onSearchSubmit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the press and the release of Enter are consumed, but only the release runs this.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hideSoftInput(this);
                scheduleSearch();
                onSearchSubmit();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.quavatro.cyvozo.common.R.id.btn_cancel:
                hideSoftInput(this);
                finish();
                break;
            case R.id.back:
                hideSoftInput(this);
                finish();
                break;
            case R.id.btn_search:
                // Unlike the keyboard action and Enter, the button only schedules a search and
                // does not call onSearchSubmit.
                scheduleSearch();
                break;
            case R.id.btn_del:
                // Clearing the text goes through onTextChanged, so it also schedules a search with
                // an empty keyword.
                editText.setText("");
                v.setVisibility(View.GONE);
                showSoftInput(this, editText);
                break;
            default:
                break;
        }
    }

    public void scheduleSearch() {
        // Dropping every pending callback first makes the delay restart on each call. Text changed
        // at 0 ms and again at 300 ms gives one doSearch at about 800 ms, which reads keyword as
        // it is then.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doSearch();
            }
        }, 500L);
    }

    public abstract void doSearch();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saves whatever keyword holds at this point, which may be null or empty.
        SearchManager.getInstance().saveHistory(keyword);

        if (editText != null) {
            editText.removeTextChangedListener(this);
        }


        DMGT.checkRestart(this);

        if (handler != null) {
            // Cancels a pending search so doSearch does not run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().unregister(this);
        }
    }

    public void onSearchSubmit() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press is checked. The event is still passed on, so a tap on another view works
        // and also drops the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(headView, event)) {
            KeyboardUtils.hideSoftInput(this, editText.getWindowToken());
            editText.clearFocus();
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutside(View view, MotionEvent event) {
        boolean isOutSide = false;
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Edges use strict comparisons: for a header at window top 48 that is 150 px high,
            // only y strictly between 48 and 198 is inside, so 48 and 198 count as outside. A null
            // view counts as inside.
            isOutSide = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return isOutSide;
    }

    public void onEventMainThread(SearchTextEvent event) {
        // An empty text is ignored; otherwise setText goes through onTextChanged and schedules a
        // search.
        if (TextUtils.isEmpty(event.text)) {
            return;
        }
        if (editText != null) {
            editText.setText(event.text);
        }
    }

    public void onEventMainThread(SearchSubmitEvent event) {
        // Saves the current keyword and submits without scheduling a search.
        SearchManager.getInstance().saveHistory(keyword);
        onSearchSubmit();
    }

}
