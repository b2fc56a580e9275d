/*
 * Shows a dialog for entering a whole-number amount. It keeps the edit field in the form of digits
 * followed by a fixed suffix, and it reports the field's digits to an OnTextChangeListener on each
 * edit. Two watchers gate the confirm button: one on the edit field, and one on exchangeNumView,
 * whose digits must parse to at least 1. Confirm parses the field's digits as a long and passes
 * the number to the OnButtonClickListener, while cancel only notifies it. An OnTextChangeListener
 * must be set before any text change, because the watcher methods call it without a null check.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galleza.lovepiggy.KeyboardUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

import java.util.regex.Pattern;

/**
 * 输入金额dialog
 */
public class InputTextDialog extends CommonDialog implements TextWatcher, View.OnKeyListener {
    protected OnTextChangeListener textChangeListener;
    protected OnButtonClickListener buttonListener;

    private TextView titleView;
    private TextView contentView;
    private TextView exchangeNumView;
    private EditText editText;
    private Button cancelButton;
    private Button confirmButton;
    private static Handler handler = new Handler();
    public interface OnTextChangeListener {
        void onTextChanged(InputTextDialog inputTextDialog, String charSequence);
        void onBeforeTextChanged(InputTextDialog inputTextDialog, String string);
    }

    public interface OnButtonClickListener {
        void onConfirm(InputTextDialog inputTextDialog, long number);
        void onCancel(InputTextDialog inputTextDialog);
    }

    public InputTextDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_input_text);

        titleView = (TextView) findViewById(com.quavatro.cyvozo.common.R.id.tv_title);
        contentView = (TextView) findViewById(com.cyvozo.gift.R.id.txt_content);
        editText = (EditText) findViewById(R.id.edit_exchange_num);
        editText.addTextChangedListener(this);
        editText.setOnKeyListener(this);
        exchangeNumView = (TextView) findViewById(R.id.txt_exchange_num);
        exchangeNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm becomes clickable only when this view's digits parse to 1 or more. For
                // example, digits 0 disable it and digits 25 enable it. A digit run beyond
                // Long.MAX_VALUE makes Long.valueOf throw NumberFormatException.
                String exchangeDigits = InputTextDialog.digitsOnly(exchangeNumView.getText().toString());
                if (!TextUtils.isEmpty(exchangeDigits) && Long.valueOf(exchangeDigits) >= 1) {
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setClickable(false);
                }
            }
        });

        cancelButton = (Button) findViewById(com.quavatro.cyvozo.common.R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(com.quavatro.cyvozo.common.R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // setOnClickListener on the line above makes the button clickable, so this call has to
        // come after it to start the button disabled.
        confirmButton.setClickable(false);
        // The request is posted 300 ms later because the dialog is not yet shown while the
        // constructor runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), editText);
            }
        }, 300);
    }

    /**
     * Removes every non-digit character, so "1,200 units" becomes "1200", and text with no digits
     * gives an empty string.
     */
    private static String digitsOnly(final String str) {
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
    }

    public void setOnBtnClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnTextWatcherListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void clearText() {
        this.editText.setText("");
    }

    /**
     * Throws NullPointerException if setOnTextWatcherListener has not been called.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.textChangeListener.onBeforeTextChanged(this, s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String numOnly = InputTextDialog.digitsOnly(s.toString());

        // A count of 1 means one character was just inserted or replaced. For example, with the
        // field at 12 plus the suffix, typing 3 at the end is reformatted to 123 plus the suffix,
        // with the cursor at the end. The setText call re-enters these watchers with count equal
        // to the whole new length, which is at least 2 because of the suffix, so the reformat does
        // not repeat. Multi-character pastes are left as typed.
        boolean reEdit = (count == 1);
        if (reEdit) { // reformat text
            editText.setText(numOnly + "音票");
            editText.setSelection(editText.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The listener gets only the digits. The check below needs the field to be non-empty, and
        // the suffix alone already satisfies that.
        this.textChangeListener.onTextChanged(this, InputTextDialog.digitsOnly(editable.toString()));
        String exchangeDigits = InputTextDialog.digitsOnly(exchangeNumView.getText().toString());
        if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(exchangeDigits) && Long.valueOf(exchangeDigits) >= 1) {
            confirmButton.setClickable(true);
        } else {
            confirmButton.setClickable(false);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A delete key press clears the whole field instead of one character, and returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.clearText();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog; the listener receives it and decides.
        switch (v.getId()) {
            case com.quavatro.cyvozo.common.R.id.btn_cancel:
                if (this.buttonListener != null) {
                    this.buttonListener.onCancel(this);
                }
                break;
            case com.quavatro.cyvozo.common.R.id.btn_confirm:
                if (this.buttonListener != null) {
                    // A field without digits confirms nothing. Otherwise only the digits are parsed.
                    if (TextUtils.isEmpty(InputTextDialog.digitsOnly(editText.getText().toString()))) {
                        return;
                    }
                    // Parsing a digit run beyond Long.MAX_VALUE throws NumberFormatException.
                    this.buttonListener.onConfirm(this, Long.valueOf(InputTextDialog.digitsOnly(editText.getText().toString())));
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboard(this.editText,this.getContext());
        super.dismiss();
    }
}
