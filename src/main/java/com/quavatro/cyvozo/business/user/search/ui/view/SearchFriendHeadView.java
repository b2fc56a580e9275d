/*
 * A search header that works like FindFriendHeadView and adds three optional callbacks. A per-edit
 * listener receives the trimmed, non-empty text after every change. A listener fires when the edit
 * text is tapped, and another fires after the clear button empties the field. The search button,
 * the keyboard's search action and an Enter key release all call search(). search() hides the
 * keyboard, rejects empty input with a toast, and hands the keyword to the click-search listener
 * or, when none is set, to DMGT.startFollowByKeyword.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.KeyboardUtil;
import com.galleza.lovepiggy.ResourceUtil;
import com.galleza.lovepiggy.TextUtil;
import com.galleza.lovepiggy.ToastUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 搜索View
 */

public class SearchFriendHeadView extends CustomBaseViewRelative implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, View.OnKeyListener {

    /**
     * Public, so callers can reach the field directly; setText and setHint wrap the common calls.
     */
    public EditText editText;
    private TextView searchButton;
    private ImageView deleteButton;

    /**
     * Reuses FindFriendHeadView's listener type. When it is null, search() routes the keyword to
     * DMGT.
     */
    private FindFriendHeadView.OnSearchListener searchListener;

    /**
     * Called from afterTextChanged on every edit, but only with trimmed text that is not empty.
     */
    private OnEachWordSearchListener eachWordSearchListener;

    private OnFocusListener focusListener;

    private OnDeleteClickListener deleteClickListener;

    public SearchFriendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_friend_head;
    }

    @Override
    public void initViews() {
        // The container itself can take focus, including in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        editText = (EditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        editText.setOnKeyListener(this);
        // Taps on the edit text reach the R.id.edit branch of onClick. That branch requests focus,
        // shows the keyboard and notifies the focus listener.
        editText.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        deleteButton = (ImageView) findViewById(R.id.btn_del);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
    }

    public void setText(String txt) {
        editText.setText(txt);

    }

    public void setHint(String txt) {
        editText.setHint(txt);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_del) {
            // Clearing the text fires afterTextChanged with empty text, so the per-edit listener
            // is not called for this change.
            editText.setText("");
            v.setVisibility(GONE);
            showKeyboard(getContext(), editText);

            // The delete listener runs last, after the field is cleared and the keyboard is shown.
            if (deleteClickListener != null)
                deleteClickListener.onDeleteClick();
        } else if (viewId == R.id.btn_search) {
            // Unlike FindFriendHeadView, this button relies only on search() to hide the keyboard.
            search();
        } else if (viewId == R.id.edit) {
            editText.requestFocus();
            KeyboardUtil.show(getContext(), editText);

            if (focusListener != null)
                focusListener.onFocus();
        }
    }

    private void search() {
        // Casts the context to Activity, so the view must live in an Activity context.
        hideKeyboard((Activity) getContext());


        // Whitespace-only input trims to empty in both branches and produces only the
        // input-keyword toast.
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
     * 点击搜索监听
     */
    public void setOnSearchListener(FindFriendHeadView.OnSearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * 逐字搜索监听
     */

    public void setEachWordSearchListener(OnEachWordSearchListener eachWordSearchListener) {
        this.eachWordSearchListener = eachWordSearchListener;
    }

    /**
     * Despite the name, this listener fires on taps handled by onClick, not on focus changes.
     */
    public void setOnFoucsChangeListener(OnFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * 点击搜索框删除按钮的监听
     */
    public void setOnSearchDeleteButtonClick(OnDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The visibility test uses the untrimmed text, while the per-edit listener below uses the
        // trimmed text.
        if (TextUtil.isEmpty(s.toString())) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
        if (eachWordSearchListener != null) {
            // Example: typing "ab " calls the listener with "ab". Text that trims to empty makes
            // no call, even though the clear button may still be visible.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            eachWordSearchListener.onEachWordSearch(content);
        }
    }

    /**
     * 点击输入框获取焦点的监听
     */
    public interface OnFocusListener {
        void onFocus();
    }

    /**
     * 删除按钮点击监听
     */
    public interface OnDeleteClickListener {
        void onDeleteClick();
    }

    /**
     * 逐字搜索监听接口
     */

    public interface OnEachWordSearchListener {
        void onEachWordSearch(String keyword);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action; other actions fall through to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Like FindFriendHeadView, this searches once per Enter press, when the key is released,
        // and returns false so the edit text still gets it.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search();
        }
        return false;
    }
}
