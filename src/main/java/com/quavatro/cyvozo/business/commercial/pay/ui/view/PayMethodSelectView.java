/*
 * A two-row picker for payment channel 2 (wechatPayView) and channel 1 (aliPayView) that keeps the
 * chosen id in selectedChannelId. initView inflates the layout, adds both rows to
 * pay_channel_container with channel 2 first and checked, and hides the channel 1 row, so the view
 * starts folded. A row click updates the stored id and both check marks, then tells the listener;
 * setSelectedChannel changes the same state without telling it. fold shows only the selected row,
 * unfold shows both, and each swaps which toggle is visible.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentMoreShowModel;

public class PayMethodSelectView extends RelativeLayout {
    /**
     * Only ever 2 or 1; starts at 2 and decides the check marks and which row fold keeps visible.
     */
    private int selectedChannelId;
    private PayChannelView aliPayView;
    private PayChannelView wechatPayView;
    private View unfoldView;
    private View foldView;
    private OnSelectedListener listener;

    public PayMethodSelectView(Context context) {
        super(context);
        initView(context);
    }

    public PayMethodSelectView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public PayMethodSelectView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        selectedChannelId = 2;
        // Inflating with this as the root attaches the layout, so the findViewById calls below can
        // reach the container and both toggles.
        LayoutInflater.from(context).inflate(R.layout.layout_pay_method_select_view, this);
        LinearLayout payChannelContainer = findViewById(R.id.pay_channel_container);
        PaymentMoreShowModel wechatPayData = new PaymentMoreShowModel();
        wechatPayData.title = ApplicationContextHolder.getString(R.string.charge_view_wechat_pay);
        wechatPayData.channelId = 2;
        wechatPayData.drawable_icon = R.drawable.charge_view_wechat_icon;
        wechatPayView = new PayChannelView(context, wechatPayData);
        wechatPayView.setChoice(true);
        payChannelContainer.addView(wechatPayView, 0);
        PaymentMoreShowModel aliPayData = new PaymentMoreShowModel();
        aliPayData.title = ApplicationContextHolder.getString(R.string.charge_view_ali_pay);
        aliPayData.channelId = 1;
        aliPayData.drawable_icon = R.drawable.charge_view_alipay_icon;
        aliPayView = new PayChannelView(context, aliPayData);
        // The channel 1 row starts with its top line on but the row GONE, which matches the folded
        // state with channel 2 selected.
        aliPayView.setTopLineVisible(true);
        aliPayView.setChoice(false);
        aliPayView.setVisibility(View.GONE);
        payChannelContainer.addView(aliPayView, 1);
        // Each row's click sets both check marks so exactly one row is checked, then reports the
        // new id to the listener if one is set.
        wechatPayView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                selectedChannelId = 2;
                wechatPayView.setChoice(true);
                aliPayView.setChoice(false);
                if (listener != null) {
                    listener.onSelected(selectedChannelId);
                }
            }
        });
        aliPayView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                selectedChannelId = 1;
                wechatPayView.setChoice(false);
                aliPayView.setChoice(true);
                if (listener != null) {
                    listener.onSelected(selectedChannelId);
                }
            }
        });
        foldView = findViewById(R.id.pay_method_fold);
        foldView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                fold();
            }
        });
        unfoldView = findViewById(R.id.pay_method_unfold);
        unfoldView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                unfold();
            }
        });
    }

    public void setSelectedChannel(int channelId) {
        // Ids other than 2 and 1 are ignored; for example, setSelectedChannel(3) leaves the state
        // unchanged.
        if (channelId != 2 && channelId != 1) {
            return;
        }
        // Only the check marks change here; row visibility waits for the next fold or unfold.
        if (selectedChannelId != channelId) {
            selectedChannelId = channelId;
            if (channelId == 2) {
                wechatPayView.setChoice(true);
                aliPayView.setChoice(false);
                return;
            }
            wechatPayView.setChoice(false);
            aliPayView.setChoice(true);
        }
    }

    /**
     * When channel 1 is selected its row is the only one shown, so its top line is turned off;
     * unfold turns it back on.
     */
    private void fold() {
        if (selectedChannelId == 2) {
            wechatPayView.setVisibility(View.VISIBLE);
            aliPayView.setVisibility(View.GONE);
        } else {
            wechatPayView.setVisibility(View.GONE);
            aliPayView.setVisibility(View.VISIBLE);
            aliPayView.setTopLineVisible(false);
        }
        unfoldView.setVisibility(View.VISIBLE);
        foldView.setVisibility(View.GONE);
    }

    /**
     * Both branches end with both rows visible and restore the channel 1 top line that fold may
     * have hidden.
     */
    private void unfold() {
        if (selectedChannelId == 2) {
            aliPayView.setVisibility(View.VISIBLE);
            aliPayView.setTopLineVisible(true);
        } else {
            wechatPayView.setVisibility(View.VISIBLE);
            aliPayView.setVisibility(View.VISIBLE);
            aliPayView.setTopLineVisible(true);
        }
        wechatPayView.setVisibility(View.VISIBLE);
        unfoldView.setVisibility(View.GONE);
        foldView.setVisibility(View.VISIBLE);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The mode goes to both rows, then the check marks are set again from selectedChannelId so
     * they match the stored selection.
     */
    public void setChargeMode(int chargeMode) {
        wechatPayView.setChargeMode(chargeMode);
        aliPayView.setChargeMode(chargeMode);
        if (selectedChannelId == 2) {
            wechatPayView.setChoice(true);
            aliPayView.setChoice(false);
            return;
        }
        wechatPayView.setChoice(false);
        aliPayView.setChoice(true);
    }

    public interface OnSelectedListener {
        /**
         * Called with the channel id, 2 or 1, only from a row click.
         */
        void onSelected(int i);
    }
}
