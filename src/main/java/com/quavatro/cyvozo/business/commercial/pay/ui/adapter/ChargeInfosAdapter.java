/*
 * Binds a list of PaymentInfo options to rows, one ChargeViewHolder per row, and tracks which row
 * is selected. Each bind redraws a row from its option and from selectedPosition, so a selection
 * change reaches a row only when that row is bound again. The nested PayChannelEnum lists the
 * payment channels with a type, icon, name and tip string. Some channels also carry a package
 * name, a scheme link and a web link.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.AppGlobals;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.CommonUtil;
import com.galleza.lovepiggy.RouterComponent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

public class ChargeInfosAdapter extends ArrayListAdapter<PaymentInfo> {
    private static final String TAG = ChargeInfosAdapter.class.getSimpleName();
    private Context context;
    private boolean enabled = false;
    /**
     * Index of the highlighted row; -1 matches no row, since list positions start at 0, so nothing
     * is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public class ChargeViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after the super(inflater) call, so these lookups happen once per
         * holder, after the base constructor has finished.
         */
        private RelativeLayout cellBgLayout = (RelativeLayout) findView(R.id.rly_charge_view_cell_bg);
        private LinearLayout cardDescLayout = (LinearLayout) findView(R.id.ll_charge_card_desc);
        private ImageView choiceImage = (ImageView) findView(R.id.img_charge_item_choice);
        private SafetySimpleDraweeView labelImage = (SafetySimpleDraweeView) findView(R.id.img_charge_label);
        private TextView moneyText = (TextView) findView(R.id.txt_cell_charge_money);
        private TextView diamondText = (TextView) findView(R.id.txt_cell_diamond);
        private TextView headDescText = (TextView) findView(R.id.tv_charge_head_desc);
        private ImageView worthWhileImage = (ImageView) findView(R.id.img_worthwhile);

        @Override
        public void bind(Object obj, int index) {
            // The cast relies on the adapter's items being PaymentInfo, which its type parameter
            // provides.
            bindData((PaymentInfo) obj, index);
        }

        ChargeViewHolder(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public int getLayoutId() {
            return R.layout.charge_view_diamond_item;
        }

        public void bindData(PaymentInfo paymentInfo, int position) {
            // An empty or null description hides the description block (8 is View.GONE); otherwise
            // the block is shown (0 is View.VISIBLE) with the text.
            if (TextUtils.isEmpty(paymentInfo.desc)) {
                this.cardDescLayout.setVisibility(8);
            } else {
                this.cardDescLayout.setVisibility(0);
                this.headDescText.setText(paymentInfo.desc);
            }
            // The selected row gets the selected background, both texts in inke_color_1 and the
            // check mark shown. Other rows get the unselected background, inke_color_100 and
            // inke_color_127 text and no check mark. Both branches set every property, so no look
            // from an earlier bind of this holder survives.
            if (ChargeInfosAdapter.this.selectedPosition == position) {
                this.cellBgLayout.setBackgroundResource(R.drawable.charge_item_select);
                this.diamondText.setTextColor(ChargeInfosAdapter.this.context.getResources().getColor(R.color.inke_color_1));
                this.moneyText.setTextColor(ChargeInfosAdapter.this.context.getResources().getColor(R.color.inke_color_1));
                this.choiceImage.setVisibility(0);
            } else {
                this.cellBgLayout.setBackgroundResource(R.drawable.charge_item_unselect);
                this.diamondText.setTextColor(ChargeInfosAdapter.this.context.getResources().getColor(R.color.inke_color_100));
                this.moneyText.setTextColor(ChargeInfosAdapter.this.context.getResources().getColor(R.color.inke_color_127));
                this.choiceImage.setVisibility(8);
            }
            // Only a value of exactly 1 shows the badge; 0, the unset default, or any other number
            // hides it.
            if (1 == paymentInfo.worthWhile) {
                this.worthWhileImage.setVisibility(0);
            } else {
                this.worthWhileImage.setVisibility(8);
            }
            // Count and price are formatted through string resources; pay_money goes through
            // CommonUtil.formatMoney first.
            this.diamondText.setText(AppGlobals.formatString(R.string.charge_view_balance_default, Integer.valueOf(paymentInfo.num)));
            this.moneyText.setText(AppGlobals.formatString(R.string.charge_money, CommonUtil.formatMoney(paymentInfo.pay_money)));
            // Hidden first, then shown only with a non-empty image URL, so a holder bound earlier
            // to a labelled option does not keep its label.
            this.labelImage.setVisibility(8);
            if (!TextUtils.isEmpty(paymentInfo.tableImageUrl)) {
                this.labelImage.setVisibility(0);
                ImageLoader.loadFitHeight(paymentInfo.tableImageUrl, this.labelImage, 18.0f);
            }
            // Set on every bind, replacing the listener from any earlier bind, so a click opens
            // the link of the option now shown.
            this.labelImage.setOnClickListener(v -> onChargeCardClick(paymentInfo, v));
        }

        private void onChargeCardClick(PaymentInfo paymentInfo, View v) {
            // Without a click URL the tap does nothing.
            if (!TextUtils.isEmpty(paymentInfo.tableClickUrl)) {
                RouterComponent.openLink(ChargeInfosAdapter.this.context, paymentInfo.tableClickUrl, "");
            }
        }
    }

    @Override
    public ViewHolder<PaymentInfo> createViewHolder(int position, LayoutInflater inflater) {
        // Every position gets the same holder type.
        return new ChargeViewHolder(inflater);
    }

    public ChargeInfosAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Only stores the index; rows show the change when next bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * The type splits the channels. The first three constants have type 0 and only an icon and a
     * name. The last four have type 1 and also a tip string; one of them adds a web link, and two
     * add a package name, a scheme link and a web link.
     */
    public enum PayChannelEnum {
        WECHATPAY(0, R.drawable.charge_view_wechat_icon, R.string.charge_view_wechat_pay), ALIPAY(0, R.drawable.charge_view_alipay_icon, R.string.charge_view_ali_pay), JDPAY(0, R.drawable.charge_view_jdpay_icon, R.string.charge_view_jd_pay), INKEPAY(1, R.drawable.charge_view_inke_pay_icon, R.string.charge_view_inke_pay, R.string.charge_view_inke_pay_tips), TMALLPAY(1, R.drawable.charge_view_tmall_pay_icon, R.string.charge_view_tmall_pay, R.string.charge_view_tmall_pay_tips, "com.taobao.taobao", "taobao://shop.example/index.htm?spm=a1z10.3-b.w5002-13325830058.2.EJyIJ9", "https://shop.example/index.htm?spm=a1z10.3-b.w5002-13325830058.2.EJyIJ9"), INKE_WEBPAY(1, R.drawable.charge_view_inke_web_pay_icon, R.string.charge_view_inke_web_pay, R.string.charge_view_inke_web_pay_tips, "https://pay.example"), JDWEBPAY(1, R.drawable.charge_view_jd_pay_icon, R.string.charge_view_jd_web_pay, R.string.charge_view_jd_pay_tips, "com.jingdong.app.mall", "openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"100000\",\"sourceType\":\"JSHOP_SOURCE_TYPE\",\"sourceValue\":\"JSHOP_SOURCE_VALUE\"}", "https://mall.jd.com/index-100000.html");
        
        /**
         * Set to the same corner drawable by every constructor and has no getter.
         */
        private int bgId;
        private int drawableId;
        /**
         * Null unless the constant's constructor takes it; public and not final, so callers read
         * it directly.
         */
        public String http_url;
        public String packageName;
        public String scheme_url;
        private int type;
        private int stringId;
        private int stringTipId;

        /**
         * Each constructor first resets every field to its default, then copies its arguments, so
         * fields a constructor does not take stay -1 or null; for example, the three-argument
         * constants return -1 from getStringTipId.
         */
        private PayChannelEnum(int type, int drawableId, int stringId) {
            this.bgId = R.drawable.charge_view_pay_item_corner;
            this.type = 0;
            this.drawableId = -1;
            this.stringId = -1;
            this.stringTipId = -1;
            this.packageName = null;
            this.scheme_url = null;
            this.http_url = null;
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
        }

        private PayChannelEnum(int type, int drawableId, int stringId, int stringTipId) {
            this.bgId = R.drawable.charge_view_pay_item_corner;
            this.type = 0;
            this.drawableId = -1;
            this.stringId = -1;
            this.stringTipId = -1;
            this.packageName = null;
            this.scheme_url = null;
            this.http_url = null;
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
            this.stringTipId = stringTipId;
        }

        private PayChannelEnum(int type, int drawableId, int stringId, int stringTipId, String httpUrl) {
            this.bgId = R.drawable.charge_view_pay_item_corner;
            this.type = 0;
            this.drawableId = -1;
            this.stringId = -1;
            this.stringTipId = -1;
            this.packageName = null;
            this.scheme_url = null;
            this.http_url = null;
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
            this.stringTipId = stringTipId;
            this.http_url = httpUrl;
        }

        private PayChannelEnum(int type, int drawableId, int stringId, int stringTipId, String packageName, String scheme, String httpUrl) {
            this.bgId = R.drawable.charge_view_pay_item_corner;
            this.type = 0;
            this.drawableId = -1;
            this.stringId = -1;
            this.stringTipId = -1;
            this.packageName = null;
            this.scheme_url = null;
            this.http_url = null;
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
            this.stringTipId = stringTipId;
            this.packageName = packageName;
            this.scheme_url = scheme;
            this.http_url = httpUrl;
        }

        /**
         * 0 for the first three constants, 1 for the rest.
         */
        public int getType() {
            return this.type;
        }

        public int getDrawableId() {
            return this.drawableId;
        }

        public int getStringId() {
            return this.stringId;
        }

        /**
         * -1 for constants built without a tip.
         */
        public int getStringTipId() {
            return this.stringTipId;
        }
    }
}
