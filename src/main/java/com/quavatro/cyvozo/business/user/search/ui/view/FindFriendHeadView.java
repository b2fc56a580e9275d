/*
 * A search header with an edit text, a search button, and a clear button that is shown only while
 * the field holds text. A search can start from the button, from the keyboard's search action, or
 * from an Enter key release. Each path calls search(), which hides the keyboard, trims the input
 * and rejects empty input with a toast. Otherwise search() passes the keyword to the listener set
 * through setOnSearchListener, or to DMGT.startFollowByKeyword when no listener is set. setText,
 * onClick and the text callbacks all use the view fields that initViews looks up.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.KeyboardUtil;
import com.galleza.lovepiggy.ResourceUtil;
import com.galleza.lovepiggy.TextUtil;
import com.galleza.lovepiggy.ToastUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeEditText;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 带搜索框的头部View
 */


public class FindFriendHeadView extends CustomBaseViewLinear implements View.OnClickListener, TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener {

    private Button searchButton;
    private InkeEditText editText;
    private ImageView deleteButton;

    /**
     * Null by default. While it is null, search() sends the keyword to DMGT instead of calling
     * back.
     */
    private OnSearchListener searchListener;

    public FindFriendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_friend_head;
    }

    @Override
    public void initViews() {
        editText = (InkeEditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        editText.setOnKeyListener(this);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The context is cast to Activity here and in search(), so this view must be inflated with
        // an Activity context or a ClassCastException is thrown.
        KeyboardUtil.hide((Activity) getContext(), (IBinder) null);


        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        deleteButton = (ImageView) findViewById(R.id.btn_del);
        // The clear button starts hidden; afterTextChanged shows it as soon as the field is
        // non-empty.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
    }

    public void setText(String txt) {
        editText.setText(txt);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_del) {
            // Clearing the text also fires afterTextChanged with empty text. The keyboard is then
            // shown so a new keyword can be typed straight away.
            editText.setText("");
            v.setVisibility(GONE);
            showKeyboard(context, editText);

        } else if (viewId == R.id.btn_search) {
            search();
            // After searching, the soft input is hidden once more, this time using this view's
            // window token.
            hideSoftInput((Activity) context, getWindowToken());

        }
    }

    private void search() {
        hideKeyboard((Activity) getContext());

        // Both branches trim first, so whitespace-only input such as "  " counts as empty: it
        // shows the input-keyword toast and nothing is searched.
        if (searchListener != null) {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(ResourceUtil.getString(R.string.global_input_keyword));
                return;
            }
            searchListener.onSearch(content);
        } else {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(ResourceUtil.getString(R.string.global_input_keyword));
                return;
            }
            DMGT.startFollowByKeyword(getContext(), content);
        }

    }

    /**
     * 设置搜索监听
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This test uses the untrimmed text, so a field holding only spaces still shows the clear
        // button, even though search() would reject that input.
        if (TextUtil.isEmpty(s.toString())) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action. Any other action returns false so the default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This searches once per Enter press, when the key is released. It returns false so the event
        // still reaches the edit text.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search();
        }
        return false;
    }

    /**
     * 搜索监听接口
     */
    public interface OnSearchListener {
        void onSearch(String keyword);
    }
}
