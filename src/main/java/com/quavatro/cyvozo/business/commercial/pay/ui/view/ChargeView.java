/*
 * Runs a charge screen: once shown, it inflates the layout and wires up the title bar, the balance
 * text, a grid of payment packages, a help link, the confirm button, a configurable hint and a
 * pay-method selector. Data arrives from a ChargeContract presenter through the ViewCallback
 * methods: the account balance, the package list with its default pick, and the banners. The user
 * picks a package in the grid and a channel in the selector, and confirm hands both to the
 * presenter. setPresenter must run before confirm or a ChargeRefreshEvent, since those paths call
 * the presenter directly. Event-bus and hint-observer registration live between attach and detach.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galleza.lovepiggy.ChargeCallback;
import com.galleza.lovepiggy.ChargeContract;
import com.galleza.lovepiggy.ChargeRefreshEvent;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.FirstChargeManager;
import com.galleza.lovepiggy.EventBusProvider;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.PageLoader;
import com.galleza.lovepiggy.PaymentSelector;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.TextStyler;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.banner.BaseBannerView;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel;
import com.quavatro.cyvozo.business.commercial.gain.ui.SecurityChargeTipDialog;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.ui.adapter.ChargeInfosAdapter;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayConfirm;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayLevelSelected;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ChargeView extends CyvoZoBaseView implements AdapterView.OnItemClickListener, ChargeContract.ViewCallback, View.OnClickListener {

    private GlobalTitleBar titleBar; //标题头

    private GridViewShowAll gridView; //充值信息网格列表
    private ChargeInfosAdapter chargeInfosAdapter; //充值信息adapter
    /**
     * Only selectChannel changes this, to "alipay" or "weixin". confirmPay branches on these exact
     * strings, and syncPayChannel turns them into the presenter's channel code.
     */
    private String selectedChannel = "weixin";
    private LinearLayout contentContainer = null;
    private ScrollView scrollView = null;
    private PageLoader pageLoader = null;
    private LoadingDialog loadingDialog = null;

    /**
     * The adapter receives this list once, in onPageShow. updatePaymentInfos refills this same
     * instance in place rather than replacing it.
     */
    private ArrayList<PaymentInfo> paymentInfos = new ArrayList<>();
    /**
     * Only the one-argument constructor sets this, so it stays null when the view is built from
     * XML attributes. onPageShow checks it before writing the default balance text.
     */
    private Context context = null;
    private TextView balanceView; //充值余额
    private TextView knowTipView; //了解充值提示
    private LinearLayout headContainer; //头部控件
    private TextView hintText;
    private Button btnConfirm; // 确定按钮

    private String orderId = null;
    private int point = 0;
    private ChargeCallback callback = null;
    private ChargeContract.Presenter presenter;
    private String enterSource;
    private String sourceType;

    public ChargeView(Context context) {
        super(context);
        this.context = context;
    }

    public ChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registered only when no hint model is cached yet. On notification it re-reads the model from
     * SwitchConfigManager rather than using the argument. onDetachedFromWindow unregisters it.
     */
    private Observer hintObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            showHint(SwitchConfigManager.INSTANCE.getChargeHintModel());
        }
    };

    @Override
    public void onPageShow() {
        super.onPageShow();
        this.setContentView(R.layout.account_charge);
        // String.valueOf turns a null data or type into the text "null", which is then sent as the
        // enter field of both tracking events.
        enterSource = String.valueOf(getViewParam().data);
        sourceType = String.valueOf(getViewParam().type);
        pageLoader = new PageLoader((ViewGroup) this.findViewById(R.id.container));
        loadingDialog = new LoadingDialog(context);

        //顶部导航
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setVisibleTitleBarView(View.GONE);
        titleBar.setTitle(ResUtils.getString(R.string.homepage_account));
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });

        headContainer = (LinearLayout) findViewById(R.id.ll_scroll_head);
        balanceView = (TextView) findViewById(R.id.txt_balance);
        if (context != null) {
            balanceView.setText(context.getText(R.string.charge_view_balance_none));
        }
        scrollView = (ScrollView) findViewById(R.id.scroll_account_change);
        scrollView.smoothScrollTo(0, 20);

        gridView = (GridViewShowAll) findViewById(R.id.gridview_chargeinfos);
        gridView.setOnItemClickListener(this);
        chargeInfosAdapter = new ChargeInfosAdapter((Activity) getContext());
        gridView.setAdapter(chargeInfosAdapter);
        chargeInfosAdapter.setList(paymentInfos);
        knowTipView = (TextView) findViewById(R.id.tv_user_know_account_charge);
        TextStyler.style(knowTipView, ResUtils.getString(R.string.user_known_account_charge), 6, 14, getContext().getResources().getColor(R.color.inke_color_1), false, 0);
        knowTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebKitParam param = new WebKitParam(H5Url.URL_CHARGE_KNOWN.getUrl());
                InKeWebActivity.openLink(ChargeView.this.getContext(), param);
            }
        });

        btnConfirm = (Button) this.findViewById(R.id.btn_charge_confirm);
        btnConfirm.setOnClickListener(this);

        hintText = (TextView) this.findViewById(R.id.txtChargeHint);
        SwitchConfigManager configManager = SwitchConfigManager.INSTANCE;
        // A cached model is shown at once. Otherwise the observer is added before the fetch
        // starts, so a notification raised during fetchChargeHintConfig still reaches showHint.
        if (configManager.getChargeHintModel() != null) {
            showHint(configManager.getChargeHintModel());
        } else {
            configManager.addObserver(hintObserver);
            configManager.fetchChargeHintConfig();
        }

        initPayMethodView();
    }

    private void showHint(ChargeHintSwitchModel model) {

        // A missing model or a switch that is off hides the hint line entirely.
        if (model == null || !model.isOpen()) {
            hintText.setVisibility(GONE);
            return;
        }

        hintText.setVisibility(VISIBLE);
        hintText.setText(model.getHintString());

        // The hint line is visible whenever the switch is on. The tip dialog is created only when
        // FirstChargeManager agrees.
        if (FirstChargeManager.INSTANCE.shouldShowChargeHint()) {
            new SecurityChargeTipDialog(context).bind(model);
        }

    }

    PayMethodSelectView payMethodView = null;

    private void initPayMethodView() {
        payMethodView = (PayMethodSelectView) findViewById(R.id.pay_method_select_view);
        payMethodView.setOnSelectedListener(new PayMethodSelectView.OnSelectedListener() {
            @Override
            public void onSelected(int pos) {
                selectChannel(pos);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onAttachedToWindow can run more than once for the same view, so this check avoids a
        // second registration. Registration is what lets onEventMainThread receive
        // ChargeRefreshEvent.
        if (!EventBusProvider.get().isRegistered(this)) {
            EventBusProvider.get().register(this);
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        if (presenter == null) {
            return;
        }
        // The presenter is stopped and restarted, and then the current channel is pushed to it
        // again.
        presenter.stop();
        presenter.start();
        syncPayChannel();
    }

    private void syncPayChannel() {
        if (this.presenter == null) {
            return;
        }

        // "alipay" maps to "1"; any other value, including the default "weixin", maps to "0".
        if ("alipay".equals(this.selectedChannel)) {
            this.presenter.setPayChannel("1");
        } else {
            this.presenter.setPayChannel("0");
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        releaseLoader();
    }

    public void onEventMainThread(ChargeRefreshEvent event) {
        // Unlike the other presenter paths, this one has no null check and relies on setPresenter
        // having run.
        presenter.stop();
    }

    @Override
    public void refresh() {
        super.refresh();
        // The reload comes before the presenter check, so it happens even when no presenter is
        // set.
        pageLoader.reload();
        if (presenter == null) {
            return;
        }
        syncPayChannel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gridview_chargeinfos:
                PaymentInfo payInfo = chargeInfosAdapter.getItem(position);
                // The tapped cell becomes selected and the grid redraws before the null check. A
                // null item therefore stays selected, and a later confirmPay on it returns without
                // paying.
                chargeInfosAdapter.setSelectedPosition(position);
                chargeInfosAdapter.notifyDataSetChanged();
                if (payInfo == null) {
                    ToastUtils.show(ResUtils.getString(R.string.charge_empty_data));
                    return;
                }
                TrackPayLevelSelected selected = new TrackPayLevelSelected();
                selected.enter = enterSource;
                selected.level = String.valueOf(payInfo.pay_money);
                // The type field is always "0" here, as it is in confirmPay's tracking event.
                selected.type = String.valueOf(0);
                Trackers.getInstance().sendTrackData(selected);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusProvider.get().unregister(this);
        SwitchConfigManager.INSTANCE.removeObserver(hintObserver);
    }

    private void confirmPay(String payWayType) {
        // Each guard returns quietly: no adapter, no channel, no selection (a position below 0),
        // or no item at that position. In each case no dialog, payment or tracking follows.
        if (chargeInfosAdapter == null || payWayType == null) {
            return;
        }
        final int position = chargeInfosAdapter.getSelectedPosition();
        if (position < 0) {
            return;
        }
        PaymentInfo paymentInfo = chargeInfosAdapter.getItem(position);

        if (paymentInfo == null) {
            return;
        }
        // The loading dialog opens before the request. onLoadingDismiss closes it again when the
        // presenter calls back.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (payWayType.equals("weixin")) {
            // WeChat goes through pay with empty extra strings and 0, while Alipay uses payOrder.
            presenter.pay(paymentInfo.id, "weixin", "", "", 0);
        } else if (payWayType.equals("alipay")) {
            presenter.payOrder(paymentInfo.id, "alipay", 0);
        }

        TrackPayConfirm trackPayConfirm = new TrackPayConfirm();
        trackPayConfirm.enter = enterSource;
        trackPayConfirm.level = String.valueOf(paymentInfo.pay_money);
        trackPayConfirm.type = String.valueOf(0);
        Trackers.getInstance().sendTrackData(trackPayConfirm);
    }

    public void onPayResult(int requestCode, int resultCode, Intent data) {
        // Only a missing result Intent is handled, with a retry toast. A non-null Intent is
        // ignored here.
        if (data == null) {
            ToastUtils.show(ResUtils.getString(R.string.charge_failure_retry));
        }
    }

    @Override
    public void setBanners(ArrayList<HomeBannerItemModel> mBanners) {
        if (ListUtils.isEmpty(mBanners)) {
            //没有数据直接释放移除view
            if (headContainer.getChildAt(0) instanceof HomeBannerView) {
                BaseBannerView homeBannerView = (HomeBannerView) headContainer.getChildAt(0);
                homeBannerView.stopLoop();
                headContainer.removeView(homeBannerView);
            }
            return;
        }

        HomeBannerView bannerView;
        // An existing banner at index 0 is reused. Otherwise a new one is inserted at index 0 so
        // it sits above the other head children.
        if (headContainer.getChildAt(0) instanceof HomeBannerView) {
            bannerView = (HomeBannerView) headContainer.getChildAt(0);

        } else {
            bannerView = new HomeBannerView(getContext(), true);
            headContainer.addView(bannerView, 0);
        }
        bannerView.setTabBannerModels(mBanners);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onCancel() {
        pageLoader.cancelLoad();
    }

    @Override
    public void onLoadingDismiss() {
        DialogUtils.dismiss(loadingDialog);
    }

    private void releaseLoader() {
        pageLoader.release();
    }

    /**
     * 设置默认选项
     *
     * @param inf
     */
    private void applyDefaultSelection(PaymentInfoListModel inf) {
        // 设置默认选中
        if (chargeInfosAdapter == null) {
            // Without the adapter there is nowhere to store the default index, so the call only
            // logs and returns.
            IKLog.e("setFirstDiamondDefault-->chargeInfosAdapter ==null");
            return;
        }
        // PaymentSelector works out an index from the package list and the default id, and that
        // index becomes the adapter's selected position. setDiamondPackage calls this before
        // updatePaymentInfos, so the redraw shows both the new list and the new selection.
        chargeInfosAdapter.setSelectedPosition(PaymentSelector.selectDefault(inf.payments, inf.defalut_id));
    }

    /**
     * 更改数据
     *
     * @param inf
     */
    private void updatePaymentInfos(PaymentInfoListModel inf) {
        if (paymentInfos == null || chargeInfosAdapter == null) {
            IKLog.e("notifyDataChanged-->mPaymentInfos 或者 chargeInfosAdapter==null");
            return;
        }
        // The list is cleared and refilled, so the same instance holds the new packages.
        paymentInfos.clear();
        paymentInfos.addAll(inf.payments);
        chargeInfosAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserAccount(UserAccountResultModel data) {
        // 更新余额
        point = data.account.point;
        // With only optional digits and no grouping, a whole value such as 100 prints as "100" and
        // 12.5 prints as "12.5", without thousands separators. Up to eleven decimal places are
        // kept.
        DecimalFormat df = new DecimalFormat("###################.###########");
        String gold = df.format(data.account.gold);
        balanceView.setText(gold);
    }

    @Override
    public void setDiamondPackage(PaymentInfoListModel inf) {
        applyDefaultSelection(inf);
        updatePaymentInfos(inf);
    }

    public void setPresenter(ChargeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void selectChannel(int pos) {
        // Selector position 1 picks Alipay and position 2 picks WeChat. Any other position leaves
        // the previous channel in place.
        switch (pos) {
            case 1:
                selectedChannel = "alipay";
                break;
            case 2:
                selectedChannel = "weixin";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled. It pays with whichever channel was last selected.
        switch (v.getId()) {
            case R.id.btn_charge_confirm:
                confirmPay(selectedChannel);
                break;
        }
    }
}
