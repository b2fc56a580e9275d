/*
 * A search input row that gives CustomBaseViewLinear a layout id and an initViews step wiring an
 * edit field and a clear button. Every text change shows the clear button only while the text is
 * non-empty, and reports the trimmed text to the registered search listener, if any. Clicking the
 * clear button empties the field, which runs the same change callback with an empty keyword.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.galleza.lovepiggy.TextUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeEditText;

public class ChooseCountryAutoComCell extends CustomBaseViewLinear implements
        View.OnClickListener, TextWatcher {

    private InkeEditText editText;
    private ImageView clearButton;

    public ChooseCountryAutoComCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_choose_country_autocom;
    }

    @Override
    public void initViews() {
        editText = (InkeEditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        // Shows a search action key on the soft keyboard; no editor action listener is set here.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearButton = (ImageView) findViewById(R.id.del);
        // Hidden at start; afterTextChanged shows it once the field holds text.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del) {
            // setText triggers afterTextChanged, which already hides the button and reports an
            // empty keyword; the direct hide below repeats that.
            editText.setText("");
            v.setVisibility(View.GONE);
        }
    }

    private OnSearchTextChangedListener searchListener;

    /**
     * set search edit listener.
     */
    public void setOnTextChangedListener(OnSearchTextChangedListener listener) {
        // Replaces any earlier listener; null stops notifications.
        this.searchListener = listener;
    }

    /**
     * when user type in search keyword, this listener will be notify.
     */
    public interface OnSearchTextChangedListener {
        /**
         * when user type in search keyword.
         */
        void onSearchTextChanged(String keyWord);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The emptiness test uses the untrimmed text, so for example "  " shows the clear button
        // while the listener receives "".
        if (TextUtil.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (searchListener != null) {
            // Reported on every change, including programmatic ones such as the clear button's.
            searchListener.onSearchTextChanged(s.toString().trim());
        }
    }

}
