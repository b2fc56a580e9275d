/*
 * Shows a bottom-styled dialog for editing one piece of text. It has a title bar whose subtitle
 * acts as the save action, a character counter, an optional tip and a clear button. The
 * constructor wires the views and schedules the soft keyboard, and callers then configure the
 * dialog through setTitle, setText, setMaxLength and setLines. Each edit runs afterTextChanged,
 * which recomputes leftCount, the counter and the save colour. Saving hands the trimmed text and
 * leftCount to the OnConfirmListener, and the save path itself never dismisses the dialog. show
 * and dismiss register and unregister the dialog on the event bus.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.CloseDialogEvent;
import com.galleza.lovepiggy.EventBusHelper;
import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

public class InputDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private EditText editText;
    private TextView countView;
    private TextView tipView;
    private ImageView clearView;
    private GlobalTitleBar titleBar;
    private OnConfirmListener listener;
    /**
     * Upper bound for the input. It stays 0 until setMaxLength is called, so before that call any
     * non-empty text gives a negative leftCount and saving is refused.
     */
    private int maxLength;
    /**
     * maxLength minus the current text length, recomputed in afterTextChanged; a negative value
     * means the text is over the limit.
     */
    private int leftCount;
    private Context context;
    private View rootView;
    public void setAlwaysShowCount(boolean alwaysShowCount) {
        this.alwaysShowCount = alwaysShowCount;
    }

    /**
     * Read only inside setLines, so it has to be set before setLines is called to have any effect.
     */
    private boolean alwaysShowCount;
    private static Handler handler = new Handler();

    /**
     * Minimum line count from setLines; any value above 1 switches to multi-line mode, in which
     * the clear button stays hidden.
     */
    private int lines = 1;
    public InputDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_input);
        rootView = findViewById(R.id.root_view);
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setStyle(2);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Dismiss is posted with zero delay, so it runs as a later message instead of
                // inside the title bar's click callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 0);
            }
        });
        titleBar.setSubTitle(ResUtils.getString(R.string.global_save));
        titleBar.getSubTitleText().setTextColor(this.context.getResources().getColor(R.color.inke_color_bg_gray));
        titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {
            @Override
            public void onSubTitleClick() {

                // Refuses to save while over the limit. For example, maxLength 20 with 23
                // characters gives leftCount -3 and a toast that names 20.
                if (leftCount < 0) {
                    ToastUtil.showToast(context, ResUtils.getString(R.string.userhome_edit_toomany_words_prefix) + maxLength + ResUtils.getString(R.string.userhome_edit_toomany_words_suffix));
                    return;
                }

                // The context passed to the constructor must be an Activity, otherwise this cast
                // throws ClassCastException.
                KeyboardUtils.hideKeyboard((Activity) context, rootView.getWindowToken());
                if (listener == null || editText.getText() == null)
                    return;
                String text = editText.getText().toString().trim();
                listener.onConfirm(text, InputDialog.this,leftCount);
            }
        });

        editText = (EditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);

        countView = (TextView) findViewById(R.id.txt_leftcount);
        tipView = (TextView) findViewById(R.id.txt_tip);

        clearView = (ImageView) findViewById(R.id.del);
        clearView.setOnClickListener(this);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(com.quavatro.cyvozo.common.R.color.inke_color_5)));
        }
        // The keyboard is requested after a 300 ms delay instead of immediately, because the
        // dialog is not yet shown while the constructor runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), editText);
            }
        }, 300);

    }

    @Override
    public void show() {
        // Registering only when not yet registered lets show be called again without a second
        // registration.
        super.show();
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void dismiss() {
        // The dialog unregisters before the window closes, so a later CloseDialogEvent is not
        // delivered to a dismissed dialog.
        EventBusHelper.getInstance().unregister(this);
        hideKeyboard();
        super.dismiss();
    }

    /**
     * Event bus callback that only hides the keyboard and leaves the dialog open.
     */
    public void onEventMainThread(CloseDialogEvent event) {
        if (event == null) return;
        hideKeyboard();
    }

    public void hideKeyboard() {
        if (rootView != null) {
            KeyboardUtils.hideKeyboard((Activity) context, rootView.getWindowToken());
        }
    }

    public void setTitle(String str) {
        titleBar.setTitle(str);
    }

    /**
     * Puts the cursor at the end of the text, and a null str becomes empty. Calling with no extra
     * arguments passes an empty array, not null, so the cursor stays at the end. Only an explicit
     * null array, as in setText(s, (Object[]) null), selects the whole text.
     */
    public void setText(String str, Object... params) {
        if (str == null) str = "";
        editText.setText(str);

        try {
            editText.setSelection(str.length());
            if (params == null) {
                editText.setSelection(0, str.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setTipText(String str) {
        if (TextUtils.isEmpty(str)) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(str);
        }
    }

    /**
     * Limits input through a LengthFilter. The counter shows the bare maximum until the first edit
     * replaces it with the used/max form.
     */
    public void setMaxLength(int max) {
        this.maxLength = max;
        countView.setText(String.valueOf(max));

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});


    }

    /**
     * Multi-line mode hides the clear button and always shows the counter. Single-line mode shows
     * the counter only when alwaysShowCount is already true.
     */
    public void setLines(int lineCount) {

        this.lines = lineCount;
        editText.setMinLines(lineCount);
        clearView.setVisibility(lineCount > 1 ? View.GONE : View.VISIBLE);
        if (alwaysShowCount) {
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(lineCount > 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnEditListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 0);
                break;
            case R.id.del: {
                // Clearing runs afterTextChanged, which resets the counter and, in single-line
                // mode, hides the clear button again.
                editText.setText("");
                break;
            }
            // Mirrors the subtitle save handler: the same limit check, keyboard hiding and
            // listener call.
            case R.id.rbtn: {
                if (leftCount < 0) {
                    ToastUtil.showToast(context, ResUtils.getString(R.string.userhome_edit_toomany_words_prefix) + maxLength + ResUtils.getString(R.string.userhome_edit_toomany_words_suffix));
                    return;
                }

                KeyboardUtils.hideKeyboard((Activity) context, rootView.getWindowToken());
                if (listener == null || editText.getText() == null)
                    return;
                String text = editText.getText().toString().trim();
                listener.onConfirm(text, this,leftCount);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, maxLength 30 with 12 characters gives leftCount 18 and the counter text
        // 12/30.
        leftCount = maxLength - s.length();
        countView.setText(s.length() + "/" + maxLength);

        // save is highlighted only when the text differs from the current nick
        if (s.length() > 0 && !TextUtils.equals(UserManager.getInstance().getUser().nick, s.toString().trim())) {
            titleBar.getSubTitleText().setTextColor(context.getResources().getColor(R.color.inke_color_1));
        } else {
            titleBar.getSubTitleText().setTextColor(context.getResources().getColor(R.color.inke_color_bg_gray));
        }
        // In single-line mode the clear button follows whether any text is present; in multi-line
        // mode setLines keeps it hidden.
        if (lines <= 1) {
            clearView.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called only when leftCount is zero or more, with the trimmed text and this dialog; closing
     * the dialog is left to the implementation.
     */
    public interface OnConfirmListener {
        void onConfirm(String text, Dialog dialog,int leftCount);
    }
}
