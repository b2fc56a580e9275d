/*
 * Shows a bottom-sheet dialog where the user picks a recharge card and a pay channel (WeChat Pay
 * or Alipay), then pays for it. The constructor builds the views and creates a ChargePresenter
 * around a ChargeModel. It asks that presenter for the card list and shows a loading indicator.
 * The presenter answers through the ChargeContract.IView callbacks below, which fill the list, the
 * balance and the ad board. Event-bus registration and the charge-hint observer are tied to window
 * attach and detach. A PayResultEvent reloads the account with isPaySuccess true, which closes the
 * dialog without sending the cancel track.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.ChargeContract;
import com.galleza.lovepiggy.ChargeDialogCloseEvent;
import com.galleza.lovepiggy.ChargeModel;
import com.galleza.lovepiggy.ChargePresenter;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.CommonUtil;
import com.galleza.lovepiggy.PayResultEvent;
import com.galleza.lovepiggy.PayResultNotifier;
import com.galleza.lovepiggy.PaymentIndexUtil;
import com.galleza.lovepiggy.PaymentSelector;
import com.galleza.lovepiggy.StringUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.ui.view.PayMethodSelectView;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayCancel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayConfirm;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayLevelSelected;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;
import com.quavatro.cyvozo.user.nobility.adapter.PayCardAdapter;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Click listeners for the confirm button and the tip views are set to this dialog, so their clicks
 * arrive in onClick below.
 */
public class ChargeCardDialog extends CommonDialog
        implements ChargeContract.IView {

    /**
     * The constructor's context, used for colours and drawables and to find the Activity handed to
     * the presenter.
     */
    private Context context;
    private GlowRecyclerView payCardList;
    private PayCardAdapter payCardAdapter;
    /**
     * Presenter that runs every load and payment request. Its results come back through the IView
     * methods of this class.
     */
    private ChargeContract.IPresenter delegate;
    /**
     * Shown when pay starts and closed by the presenter through dismissProcessingDialog.
     */
    private LoadingDialog processingDialog = null;
    PayMethodSelectView payMethodSelectView = null;
    /**
     * Channel string passed to pay. onPayModeSelected only ever sets it to "weixin" or "alipay".
     * The initial value matches the WeChat Pay default chosen in initPayMethodSelect.
     */
    private String payChannel = "weixin";
    /**
     * Card being paid for. It stays null until a list loads or an item is clicked, and pay and
     * both tracking methods return early while it is null.
     */
    private PaymentInfo selectedPayment;
    private LinearLayoutManager layoutManager;
    private TextView tipOneText;
    private TextView tipTwoText;
    private TextView tipThreeText;
    private RelativeLayout tipLayout;
    private LinearLayout tipContentLayout;
    /**
     * The ChargeModel instance passed into the ChargePresenter.
     */
    private ChargeModel presenter;
    private View chargeCardLayout;
    private TextView balanceText;
    private TextView chargeConfirmView;
    /**
     * 是否事件触发了dismiss
     */
    private boolean isEventDismissed = false;

    private String pageName;
    private String enterSource;
    /**
     * 1 selects the nobility look, nobility cards and the vip_silver balance. 0 shows the gold
     * balance. The value is also sent with every payment and track.
     */
    private int payType;
    /**
     * When above zero, onPayCardInfoLoaded preselects the card at level nobilityId * 100, so 3
     * picks level 300.
     */
    private int nobilityId;
    private InkeLoadingDialog inkeLoadingDialog;

    private static final String TAG = ChargeCardDialog.class.getSimpleName();
    private TextView chargeHintText;

    /**
     * Kept in a field so that onDetachedFromWindow can remove the same instance it added. The
     * lambda only forwards to onChargeHintChanged.
     */
    private Observer chargeHintObserver = (observable, o) -> onChargeHintChanged(observable, o);

    /**
     * Builds the views and starts the loads right away, before the dialog is shown.
     */
    public ChargeCardDialog(Context context2, String enterSource, String pageName, int payType,
                            int nobilityId) {
        super(context2, R.style.pay_card_dialog);
        this.context = context2;
        this.pageName = pageName;
        this.enterSource = enterSource;
        this.payType = payType;
        this.nobilityId = nobilityId;
        initView();
    }

    private void initView() {
        this.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_card,
                null));
        // Full width, content height, anchored to the bottom of the screen.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        presenter = new ChargeModel();
        // The presenter gets the constructor context when it is an Activity, and otherwise the
        // owner activity.
        delegate = new ChargePresenter(context instanceof Activity ? (Activity) context : getOwnerActivity(), this, presenter);
        bindViews();

        // Skips the cancel track when the dismissal followed a pay result event, because
        // onEventMainThread sets isEventDismissed before onAccountLoaded closes the dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isEventDismissed) {
                    sendCancelTrack();
                }
            }
        });

    }

    private void bindViews() {

        inkeLoadingDialog = new InkeLoadingDialog(getContext());
        chargeCardLayout = findViewById(R.id.rl_charge_card);
        processingDialog = new LoadingDialog(getContext());
        payCardList = (GlowRecyclerView) findViewById(R.id.rv_paycard);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        payCardList.setLayoutManager(layoutManager);
        balanceText = (TextView) findViewById(R.id.txt_charge_card_balance);
        chargeConfirmView = (TextView) findViewById(R.id.charge_confirm);
        chargeConfirmView.setOnClickListener(this);
        tipLayout = (RelativeLayout) this.findViewById(R.id.ll_charge_card_tip);
        tipLayout.setOnClickListener(this);
        tipContentLayout = (LinearLayout) this.findViewById(R.id.ll__charge_card_tip_content);
        tipContentLayout.setOnClickListener(this);
        tipOneText = (TextView) this.findViewById(R.id.tv_charge_tip_one);
        tipTwoText = (TextView) this.findViewById(R.id.tv_charge_tip_two);
        tipThreeText = (TextView) this.findViewById(R.id.tv_charge_tip_three);
        chargeHintText = (TextView) this.findViewById(R.id.txtChargeHint);
        initPayMethodSelect();
        payCardAdapter = new PayCardAdapter(payType);
        payCardList.setAdapter(payCardAdapter);
        // Marks the tapped card as selected, stores it for pay and sends the level-selected track.
        payCardAdapter.setItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener<PaymentInfo>() {
            @Override
            public void onItemClick(View view, PaymentInfo data, int position) {
                payCardAdapter.setSelectedPosition(position);
                selectedPayment = data;
                sendLevelSelectedTrack();
            }
        });

        // The nobility path also loads the account with isPaySuccess false, so onAccountLoaded
        // only refreshes the balance and does not dismiss.
        if (payType == 1) {
            applyNobilityStyle();

            delegate.loadNobilityCardInfo();

            delegate.loadAccount(false);
        } else {
            delegate.loadCardInfo();
        }
        // Stays up until the presenter calls hideLoading.
        inkeLoadingDialog.showSafely();

        ChargeHintSwitchModel switchData =
                SwitchConfigManager.INSTANCE.getChargeHintModel();
        if (switchData != null) {
            updateChargeHint(switchData);
        } else {
            // The switch is not cached yet, so it is requested here. An observer waits for the
            // request to finish; it is added in onAttachedToWindow and removed in
            // onDetachedFromWindow.
            SwitchConfigManager.INSTANCE.fetchChargeHintConfig();
        }
    }

    /**
     * Ignores both arguments and rereads the cached model from SwitchConfigManager.
     */
    private void onChargeHintChanged(Observable observable, Object o) {
        updateChargeHint(SwitchConfigManager.INSTANCE.getChargeHintModel());
    }

    /**
     * Shows the hint text only for a non-null switch that is open. A null or closed switch hides
     * the view.
     */
    private void updateChargeHint(ChargeHintSwitchModel switchData) {
        if (switchData != null && switchData.isOpen()) {
            chargeHintText.setVisibility(View.VISIBLE);
            chargeHintText.setText(switchData.getHintString());
        } else {
            chargeHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the header, payment info and bottom areas for the nobility look. It also swaps the
     * diamond icon for the nobility icon and recolours the balance and confirm button.
     */
    private void applyNobilityStyle() {
        findViewById(R.id.rl_charge_card_head).setBackgroundColor(context.getResources()
                .getColor(R.color.gray_f5));
        findViewById(R.id.ll_payment_info).setBackgroundColor(context.getResources().getColor(R.color.gray_f5));
        findViewById(R.id.rl_payment_bottom).setBackgroundColor(context.getResources().getColor(R.color.gray_f5));
        findViewById(R.id.iv_nobility).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_diamond).setVisibility(View.GONE);
        balanceText.setTextColor(ContextCompat.getColor(context, R.color.color_E9BD7F));
        chargeConfirmView.setBackground(ContextCompat.getDrawable(context,
                R.drawable.shape_noble_charge));
        chargeConfirmView.setTextColor(ContextCompat.getColor(context, R.color.color_543203));
    }

    /**
     * Shows the dialog only if the base context of the dialog's context wrapper is an Activity
     * that is neither finishing nor destroyed. Any other base context means the dialog is never
     * shown. Exceptions from show are logged and swallowed, and this is returned for chaining.
     */
    public ChargeCardDialog showSafely() {
        if (!isShowing()) {
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        this.show();
                    } catch (Exception e) {
                        IKLog.d(e.getMessage());
                    }
                }
            }
        }
        return this;
    }

    /**
     * Unlike showSafely, a base context that is not an Activity still leads to dismiss. An
     * Activity base is dismissed only while it is neither finishing nor destroyed.
     */
    public ChargeCardDialog dismissSafely() {
        if (isShowing()) {
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    if (!activity.isDestroyed()) {
                        this.dismiss();
                    }
                }
            } else {
                this.dismiss();
            }
        }
        return this;
    }

    /**
     * Picks the start index by level when nobilityId is set, for example 2 gives level 200, and
     * otherwise by the default id. The chosen index must fall within payments, because it is read
     * back with get. The channel preselection then comes from the server's defalut_channel rather
     * than the WeChat Pay default.
     */
    @Override
    public void onPayCardInfoLoaded(PayCardInfoListModel payCardListModel) {
        int selecetdIdx;
        if (nobilityId > 0) {
            selecetdIdx =
                    PaymentIndexUtil.indexOfLevel(payCardListModel.payments, nobilityId * 100);
        } else {
            selecetdIdx =
                    PaymentSelector.selectDefault(payCardListModel.payments, payCardListModel.defalut_id);
        }

        payCardAdapter.setData(payCardListModel.payments);
        payCardAdapter.setSelectedPosition(selecetdIdx);
        payCardList.scrollToPosition(selecetdIdx);
        selectedPayment = payCardListModel.payments.get(selecetdIdx);
        onPayModeSelected(payCardListModel.defalut_channel);
        showAdBoard(payCardListModel.ad_board);
        // No grouping, and trailing zeros are dropped. For example, 1200.50 prints "1200.5" and
        // 300.0 prints "300".
        DecimalFormat df = new DecimalFormat("###################.###########");
        String format = df.format(payCardListModel.balance.gold);
        balanceText.setText(format);
    }

    /**
     * Updates the balance only while the dialog is showing. payType 0 reads gold and 1 reads
     * vip_silver, and any other type leaves the text unchanged. When called after a pay result
     * with isPaySuccess true, it closes the dialog.
     */
    @Override
    public void onAccountLoaded(UserAccountResultModel userAccountResultModel, boolean isPaySuccess) {
        DecimalFormat df = new DecimalFormat("###################.###########");
        if (balanceText != null && isShowing()) {
            String format;
            if (payType == 0) {
                format = df.format(userAccountResultModel.account.gold);
                balanceText.setText(format);
            } else if (payType == 1) {
                format = df.format(userAccountResultModel.account.vip_silver);
                balanceText.setText(format);
            }
        }
        if (isShowing()) {
            if (isPaySuccess) {
                dismiss();
            }
        }
    }

    /**
     * An empty or null payment list leaves the adapter and the selection unchanged. Otherwise the
     * first card is selected.
     */
    @Override
    public void onPaymentInfoLoaded(PaymentInfoListModel paymentInfoListModel) {
        if (!ListUtils.isEmpty(paymentInfoListModel.payments)) {
            payCardAdapter.setData(paymentInfoListModel.payments);
            payCardAdapter.setSelectedPosition(0);
            selectedPayment = paymentInfoListModel.payments.get(0);
        }
    }

    /**
     * Closes the loading indicator from bindViews and drops the reference to it.
     */
    @Override
    public void hideLoading() {
        inkeLoadingDialog.dismiss();
        inkeLoadingDialog = null;
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Closes the processing dialog that pay opened.
     */
    @Override
    public void dismissProcessingDialog() {
        CommonUtil.dismissDialog(processingDialog);
    }

    /**
     * Channel taps from the view go through onPayModeSelected, so the view and payChannel stay in
     * step. WeChat Pay is then preselected until the card list supplies its own default.
     */
    private void initPayMethodSelect() {
        payMethodSelectView = (PayMethodSelectView) findViewById(R.id.pay_method_select_view);
        payMethodSelectView.setOnSelectedListener(new PayMethodSelectView.OnSelectedListener() {

            @Override
            public void onSelected(int alipayOrWechat) {
                onPayModeSelected(alipayOrWechat);
            }
        });
        payMethodSelectView.setChargeMode(payType);
        // 2: WeChat Pay
        onPayModeSelected(2);
    }

    /**
     * Returns early when no card is selected, and keeps a processing dialog from being opened
     * twice. A channel other than "weixin" or "alipay" sends no request, but the confirm track is
     * still sent.
     */
    private void pay(String channel) {

        if (selectedPayment == null) {
            return;
        }

        if (processingDialog != null && !processingDialog.isShowing()) {
            processingDialog.show();
        }
        if (channel.equals("weixin")) {
            delegate.payByWechat(selectedPayment.id, "weixin", "", "", payType);
        } else if (channel.equals("alipay")) {
            delegate.payByAlipay(selectedPayment.id, "alipay", payType);
        }

        TrackPayConfirm trackPayConfirm = new TrackPayConfirm();
        trackPayConfirm.enter = enterSource;
        // The level is the card's pay_money formatted by CommonUtil.formatMoney.
        trackPayConfirm.level = String.valueOf(CommonUtil.formatMoney(selectedPayment.pay_money));
        trackPayConfirm.type = String.valueOf(payType);

        Trackers.getInstance().sendTrackData(trackPayConfirm);
    }

    /**
     * Always forwards the value to the view, but only 1 and 2 change payChannel. Any other value
     * keeps the previous channel.
     */
    private void onPayModeSelected(int alipayOrWechat) {
        payMethodSelectView.setSelectedChannel(alipayOrWechat);
        // 1: Alipay, 2: WeChat Pay
        switch (alipayOrWechat) {
            case 1:
                payChannel = "alipay";
                break;
            case 2:
                payChannel = "weixin";
                break;
        }
    }

    /**
     * Confirm pays with the current channel, and a tap on the outer tip area closes the dialog.
     * The tip content also has this listener but no case here. Taps on the content are therefore
     * consumed and do not close the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.charge_confirm:
                pay(payChannel);
                break;
            case R.id.ll_charge_card_tip:
                dismiss();
                break;
        }
    }

    /**
     * The flag is set before the reload so that the dismissal triggered by onAccountLoaded(…,
     * true) skips cancel tracking. The account is reloaded only while showing, but the pay result
     * is always broadcast.
     */
    public void onEventMainThread(final PayResultEvent event) {
        isEventDismissed = true;
        if (delegate != null) {
            if (isShowing()) {
                delegate.loadAccount(true);
            }
        }
        PayResultNotifier.INSTANCE.notifyPayResult();
    }

    /**
     * Shows up to three tip lines, taken from the first three content entries, and ignores any
     * further entries. An empty bg_color keeps the layout's background. A null or empty board
     * hides the whole tip area.
     */
    private void showAdBoard(PayCardInfoListModel.AdBoardModel adBoardModel) {
        if (adBoardModel != null && adBoardModel.content != null && adBoardModel.content.size() > 0) {
            if (!StringUtil.isEmpty(adBoardModel.bg_color)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                tipContentLayout.setBackgroundColor(Color.parseColor(adBoardModel.bg_color));
            }
            tipLayout.setVisibility(View.VISIBLE);
            tipContentLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < adBoardModel.content.size(); i++) {

                switch (i) {
                    case 0:
                        bindTip(tipOneText, adBoardModel.content.get(0));
                        break;
                    case 1:
                        bindTip(tipTwoText, adBoardModel.content.get(1));
                        break;
                    case 2:
                        bindTip(tipThreeText, adBoardModel.content.get(2));
                        break;
                }
            }
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null content leaves the view as it was. Each non-null highlight colours the characters
     * from start up to start + len, so start 2 with len 3 colours characters 2 to 4. The view is
     * made visible once the text is set.
     */
    public void bindTip(TextView textView, PayCardInfoListModel.Content content) {
        if (content == null) {
            return;
        }
        SpannableString ss = new SpannableString(content.txt);
        if (content.highlight != null && content.highlight.size() > 0) {
            PayCardInfoListModel.HightLight highLight;
            for (int i = 0, size = content.highlight.size(); i < size; i++) {
                highLight = content.highlight.get(i);

                if (highLight != null) {
                    ForegroundColorSpan foregroundColorSpan =
                            new ForegroundColorSpan(Color.parseColor(highLight.color));
                    ss.setSpan(foregroundColorSpan,
                            highLight.start,
                            highLight.start + highLight.len,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(ss);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * The isRegistered check stops a second attach from registering twice. If the hint switch is
     * still uncached, the observer waits for the fetch started in bindViews.
     */
    @Override
    public void onAttachedToWindow() {
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }
        ChargeHintSwitchModel switchData = SwitchConfigManager.INSTANCE.getChargeHintModel();
        if (switchData != null) {
            updateChargeHint(switchData);
        } else {
            SwitchConfigManager.INSTANCE.addObserver(chargeHintObserver);
        }
        super.onAttachedToWindow();
    }

    /**
     * Removes the observer and unregisters from the event bus, so neither a hint change nor a pay
     * event reaches a detached dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        SwitchConfigManager.INSTANCE.removeObserver(chargeHintObserver);
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Closes the dialog through dismissSafely when another part of the app posts
     * ChargeDialogCloseEvent.
     */
    public void onEventMainThread(ChargeDialogCloseEvent event) {
        dismissSafely();
    }

    /**
     * Runs from the dismiss listener. It reports which card level was open when the user left
     * without a pay result.
     */
    private void sendCancelTrack() {

        if (selectedPayment == null) {
            return;
        }

        TrackPayCancel trackPayCancel = new TrackPayCancel();
        trackPayCancel.level = CommonUtil.formatMoney(selectedPayment.pay_money);
        trackPayCancel.type = String.valueOf(payType);
        trackPayCancel.enter = enterSource;
        Trackers.getInstance().sendTrackData(trackPayCancel);

    }

    /**
     * Reports the card level just tapped, together with the entry source and pay type.
     */
    private void sendLevelSelectedTrack() {

        if (selectedPayment == null) {
            return;
        }

        TrackPayLevelSelected trackPayLevelSelected = new TrackPayLevelSelected();
        trackPayLevelSelected.enter = enterSource;
        trackPayLevelSelected.level = String.valueOf(CommonUtil.formatMoney(selectedPayment.pay_money));
        trackPayLevelSelected.type = String.valueOf(payType);
        Trackers.getInstance().sendTrackData(trackPayLevelSelected);
    }
}
