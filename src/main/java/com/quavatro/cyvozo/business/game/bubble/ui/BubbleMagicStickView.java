/*
 * Lets the user buy hammers with diamonds, either by choosing a preset stick in a horizontal list
 * or by typing a count. Every edit to the count runs refreshCost, which rejects zero or
 * unparseable input, caps the count at 500, clears the preset choice and shows count times the
 * presenter's hammer price. On confirm, hasEnoughDiamond checks the balance, and confirmBuy then
 * calls presenter.buyHammers with the preset's count or the typed number. setPresenter must be
 * called first, because the cost, balance, hammer count and buy paths return early while the
 * presenter is null. Clicks other than delete and confirm hide the keyboard and are forwarded to
 * the listener set through setClickListener.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.AppCompatButton;
import com.galleza.lovepiggy.MagicStickItem;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.HammerPurchaseListener;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.ServiceDirectory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.game.bubble.adapter.BubbleStickAdapter;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class BubbleMagicStickView extends CustomBaseViewLinear implements View.OnClickListener, HammerPurchaseListener {
    /**
     * The preset currently chosen; null means the typed count in numEdit is what gets bought.
     */
    private MagicStickItem stick;
    private EditText numEdit;
    private RecyclerView recyclerView;
    private BubbleStickAdapter stickAdapter;
    private TextView tvDiamondBalance;
    private TextView tvNum;
    private TextView tvNeedDiamond;
    private ImageView ivNeedDiamond;
    private ImageView ivDel;
    private ImageView ivStick;
    private RelativeLayout rlHammer;
    private IGameBubblePresenter presenter;
    private View.OnClickListener clickListener;

    public BubbleMagicStickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BubbleMagicStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleMagicStickView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.bubble_stick_back).setOnClickListener(this);
        findViewById(R.id.stick_root).setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(getContext());
        // 0 is LinearLayoutManager.HORIZONTAL, so the presets scroll sideways.
        linearLayoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.tvNum = (TextView) findViewById(R.id.tv_num);
        this.tvDiamondBalance = (TextView) findViewById(R.id.tv_diamond_balance);
        this.tvNeedDiamond = (TextView) findViewById(R.id.tv_need_diamond);
        this.ivNeedDiamond = (ImageView) findViewById(R.id.iv_need_diamond);
        this.ivStick = (ImageView) findViewById(R.id.iv_stick);
        this.ivDel = (ImageView) findViewById(R.id.iv_del);
        // 8 is View.GONE; refreshCost shows the delete icon (0, VISIBLE) only once a valid count
        // is typed.
        this.ivDel.setVisibility(8);
        this.ivDel.setOnClickListener(this);
        this.numEdit = (EditText) findViewById(R.id.et_num);
        this.numEdit.setLongClickable(false);
        this.numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText calls inside refreshCost itself. For
                // example, typing 600 sets "500", which runs refreshCost again and this time
                // reaches the normal cost branch.
                BubbleMagicStickView.this.refreshCost();
            }
        });
        findViewById(R.id.btn_buy_confirm).setOnClickListener(this);
        this.rlHammer = (RelativeLayout) findViewById(R.id.rl_hammer);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside RepeatClickGuard's window are dropped before any branch runs.
        if (RepeatClickGuard.isFastClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_del) {
            this.numEdit.setText("");
        } else if (id == R.id.btn_buy_confirm) {
            hideKeyboard();
            confirmBuy();
        } else {
            hideKeyboard();
            View.OnClickListener onClickListener = this.clickListener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    private void confirmBuy() {
        if (this.presenter == null) {
            return;
        }
        if (!hasEnoughDiamond()) {
            // When the balance falls short, the AppCompatButton service from ServiceDirectory is
            // called with "live" and "click_charge", and no purchase is sent.
            ServiceDirectory.get(AppCompatButton.class).cancel(context, "live", "click_charge");
            return;
        }
        String typed = this.numEdit.getText().toString().trim();
        if (this.stick == null && TextUtils.isEmpty(typed)) {
            return;
        }
        // The typed text has already passed through refreshCost, which clears zero or unparseable
        // input and caps larger values at 500.
        this.presenter.buyHammers(this.stick == null ? Integer.valueOf(typed).intValue() : this.stick.count, this);
    }

    private boolean hasEnoughDiamond() {
        int userDiamond = this.presenter.getDiamondCount();
        // A zero or negative balance fails the check even when no count is entered.
        if (userDiamond <= 0) {
            return false;
        }
        MagicStickItem selected = this.stick;
        if (selected == null) {
            // With no preset, the cost label that refreshCost wrote is compared; an empty label
            // counts as enough. For example, a balance of 100 against "120" returns false.
            String str = this.tvNeedDiamond.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                return true;
            }
            if (userDiamond < Integer.valueOf(str).intValue()) {
                return false;
            }
            return true;
        } else if (userDiamond < selected.count * this.stick.pricePerStick) {
            return false;
        } else {
            return true;
        }
    }

    public void setHammerNum() {
        IGameBubblePresenter presenter = this.presenter;
        if (presenter == null || this.tvNum == null) {
            return;
        }
        // A space is appended after the count before display.
        this.tvNum.setText(this.presenter.getHammerCount() + " ");
    }

    private void refreshCost() {
        if (this.presenter == null || this.numEdit == null) {
            return;
        }
        String input = this.numEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            // An empty field asks for the first preset again, shows a cost of 0 with the gray
            // icon, hides delete and shows the stick image.
            selectStick(0);
            this.tvNeedDiamond.setText("0");
            this.ivNeedDiamond.setImageResource(R.drawable.bubble_diamond_gray);
            this.ivDel.setVisibility(8);
            this.ivStick.setVisibility(0);
            return;
        }
        this.ivStick.setVisibility(8);
        // If parsing fails, num stays 0 and the input is handled like a typed zero, so the field
        // is cleared.
        Integer num = 0;
        try {
            num = Integer.valueOf(input);
        } catch (Exception e) {
            IKLog.e("BubbleMagicStickView:input-" + e.getMessage());
        }
        if (num.intValue() == 0) {
            this.numEdit.setText("");
            MainThreadToast.showText(getContext().getResources().getString(R.string.bubble_limit));
        } else if (num.intValue() > 500 || input.length() > 9) {
            this.numEdit.setText("500");
            MainThreadToast.showText(getContext().getResources().getString(R.string.bubble_limit));
            // Moves the cursor to the end of the replaced text.
            this.numEdit.setSelection(this.numEdit.getText().toString().length());
        } else {
            // -1 matches no index, so every preset is deselected. Clearing stick makes confirmBuy
            // use the typed count; for example, 5 at a hammer price of 30 shows 150.
            selectStick(-1);
            this.stick = null;
            this.ivDel.setVisibility(0);
            this.tvNeedDiamond.setText("" + (num.intValue() * this.presenter.getHammerPrice()));
            this.ivNeedDiamond.setImageResource(R.drawable.bubble_diamond_small);
        }
    }

    private void selectStick(int index) {
        BubbleStickAdapter bubbleStickAdapter = this.stickAdapter;
        if (bubbleStickAdapter == null) {
            return;
        }
        List<MagicStickItem> list = bubbleStickAdapter.getItems();
        // For index 0 or more, stick is set to that item before the check, and an item that is
        // already selected returns without a refresh. For -1, the loop clears every flag.
        if (index >= 0 && (this.stick = list.get(index)).selected) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).selected = i == index;
        }
        this.stickAdapter.notifyDataSetChanged();
    }

    public void setUserDiamond() {
        if (this.presenter == null || this.tvDiamondBalance == null) {
            return;
        }
        // The balance is shown in the short form that formatDiamond produces.
        this.tvDiamondBalance.setText("" + formatDiamond(this.presenter.getDiamondCount()));
    }

    public void setPresenter(IGameBubblePresenter presenter) {
        this.presenter = presenter;
    }

    public void setHammers(boolean hasMore) {
        // Only hasMore == false shows a toast; true does nothing.
        if (!hasMore) {
            MainThreadToast.showText(getContext().getResources().getString(R.string.bubble_stick_no_more));
        }
    }

    public void hideKeyboard() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        // The keyboard is hidden only when the view's context is an Activity; "input_method" is
        // Context.INPUT_METHOD_SERVICE.
        if (context instanceof Activity) {
            ((InputMethodManager) ((Activity) context).getSystemService("input_method")).hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
        }
    }

    // Shortens large balances with the 万 (10^4) and 亿 (10^8) units
    private String formatDiamond(double diamond) {
        String num;
        // Below 100000 the balance is shown truncated to a whole number, so 99999.9 gives "99999".
        if (diamond < 100000.0d) {
            num = String.valueOf((int) diamond);
        } else if (diamond >= 100000.0d && diamond < 1000000.0d) {
            // The "###.0" pattern with RoundingMode.DOWN keeps one truncated decimal: 123456 gives
            // 12.3456, shown as "12.3万", and 100000 gives "10.0万".
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            num = decimalFormat.format(diamond / 10000.0d) + "万";
        } else if (diamond >= 1000000.0d && diamond < 100000000.0d) {
            // From one million the decimal is dropped: 1234567 gives "123万".
            num = ((int) (diamond / 10000.0d)) + "万";
        } else if (diamond >= 1.0E8d && diamond < 1.0E10d) {
            // 123456789 divided by 1e8 is 1.23..., shown as "1.2亿".
            DecimalFormat decimalFormat2 = new DecimalFormat("###.0");
            decimalFormat2.setRoundingMode(RoundingMode.DOWN);
            num = decimalFormat2.format(diamond / 1.0E8d) + "亿";
        } else {
            // From 1e10, whole 亿 are shown, so 2.5e10 gives "250亿"; 9.99e10 and above gives
            // "999+亿".
            num = diamond < 9.99E10d ? ((int) (diamond / 1.0E8d)) + "亿" : "999+亿";
        }
        return num;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_magic_stick;
    }

    @Override
    public void onHammersBought(Bundle bundle) {
    }
}
