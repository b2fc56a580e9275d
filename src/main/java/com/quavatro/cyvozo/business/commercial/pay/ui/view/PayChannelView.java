/*
 * Draws one payment-channel row by inflating the item layout into itself and showing the model's
 * icon and title. Callers toggle the top divider and the selected marker. The charge mode chooses
 * which of two drawable pairs the marker uses.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentMoreShowModel;

public class PayChannelView extends RelativeLayout {

    private PaymentMoreShowModel model;
    private View topLine;
    private ImageView payIcon;
    private TextView payText;
    private ImageView selectedFlag;

    private int chargeMode = 0; //0钻石充值1贵族守护

    public PayChannelView(Context context, PaymentMoreShowModel model) {
        super(context);
        // With a null context nothing is inflated, setData is skipped, and the child view fields
        // stay null.
        if (context == null) {
            return;
        }
        initViews(context);
        setData(model);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.charge_view_channel_item, this);
        topLine = findViewById(R.id.v_top_line);
        payIcon = (ImageView) this.findViewById(R.id.iv_pay_icon);
        payText = (TextView) findViewById(R.id.tv_pay_text);
        selectedFlag = (ImageView) findViewById(R.id.img_selected_flag);
    }

    public void setData(PaymentMoreShowModel model) {
        this.model = model;
        // The icon is applied as the ImageView's background, not as its image source.
        this.payIcon.setBackgroundResource(model.drawable_icon);
        payText.setText(this.model.title);
    }

    /**
     * @describe 0钻石充1贵族守护（充值方式不同显示的样式不一样）
     */
    public void setChargeMode(int mode) {
        // This only stores the mode and does not redraw. The marker picks up the new mode on the
        // next setChoice call, so set the mode first.
        chargeMode = mode;
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setChoice(boolean choice) {
        if (choice) {
            // Mode 0 uses the pay-method selected and unselected icons. Any other value uses the
            // noble circle icons.
            selectedFlag.setImageResource(chargeMode == 0 ? R.drawable.icon_pay_method_selected :
                    R.drawable.noble_circle_selected);
        } else {
            selectedFlag.setImageResource(chargeMode == 0 ? R.drawable.icon_pay_method_unselected :
                    R.drawable.noble_circle_normal);
        }
    }
}
