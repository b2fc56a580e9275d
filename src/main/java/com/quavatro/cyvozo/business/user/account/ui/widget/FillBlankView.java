package com.quavatro.cyvozo.business.user.account.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code box: the original text (e.g. "000000") shows which blanks are to be filled, one character
 * each; the listener hears when every blank is filled (and again, not filled, when one is emptied).
 */
public class FillBlankView extends AppCompatEditText {

    /** Hears whether all blanks are filled, with the filled text. */
    public interface OnTextMatchedListener {
        void onTextMatched(boolean isVertify, String text);
    }

    private String originalText = "";
    private OnTextMatchedListener matchedListener;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (matchedListener != null) {
                    matchedListener.onTextMatched(s.length() == originalText.length() && s.length() > 0, s.toString());
                }
            }
        });
    }

    /** The blanks: one per character of text, shown until filled. */
    public void setOriginalText(String text) {
        originalText = text == null ? "" : text;
        setHint(originalText);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(Math.max(1, originalText.length()))});
    }

    public void setOnTextMatchedListener(OnTextMatchedListener listener) {
        matchedListener = listener;
    }

    /** Puts the cursor after the last filled blank. */
    public void focusBlank() {
        requestFocus();
        setSelection(length());
    }

    /** What has been filled in so far. */
    public String getFilledText() {
        return getText() == null ? "" : getText().toString();
    }
}
