/*
 * A bottom-anchored dialog where the signed-in user composes a paid confession. The user picks the
 * ordinary or romantic type, a count from 1 to 10, text of up to 60 characters and a target user
 * found by id, then sends it through SendConfessPresenter. The count, currentType, hasContent and
 * hasTarget fields are shared state, and every click or text change re-derives the price labels
 * and the send button from them, so send is enabled only when both flags are true. The presenter
 * starts loading as soon as the dialog is built. Public setters such as setAccountValue and
 * setConfigList take the loaded data. A per-user draft is saved in saveConfession and restored in
 * setConfigList, and while the dialog is attached, bus events refresh the balance or close it.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galleza.lovepiggy.ChargeService;
import com.galleza.lovepiggy.ConfessEvent;
import com.galleza.lovepiggy.DismissEvent;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.SendConfessPresenter;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.config.Pickles;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SendConfessDialog extends CommonDialog implements View.OnClickListener {

    private String TAG = "SendConfessDialog";

    /**
     * Kept for hiding the keyboard and for opening the charge screen.
     */
    private Context context;
    private LinearLayout dialogContainer;    //界面根容器
    private TextView countText;      //当前文案字数
    /**
     * Static because the static limitContentLength filter reads it; it bounds both the text filter
     * and the "n/60" counter.
     */
    private static int maxLength = 60;

    private TextView accountValue;  //账户价值
    private TextView valueText;
    private TextView hammerNumText;
    private TextView ordinaryTab, romanticTab, pushButton;   //普通、浪漫
    private ImageView addButton, subButton;     //增加、减少按钮
    private LinearLayout editContainer, userInfoContainer; //输入框容器，用户Nick和头像容器
    private LinearLayout chargeButton;                //充值按钮
    private TextView editButton, confirmButton;     //输入框编辑按钮
    private SafetySimpleDraweeView userHead;          //用户头像
    private TextView userNickText, userIdText;        //用户Nick、ID
    private ConstraintLayout exchangeContainer;    //兑换容器
    private TextView luckyCountText;
    private LinearLayout exchangeButtonIcon;
    private TextView exchangeText;

    private EditText contentEdit, uidEdit;            //文案编辑框
    private SendConfessPresenter presenter;
    /**
     * Gets the current user id appended in initView, so each account on the device keeps its own
     * saved draft.
     */
    private String confessionKey = "key_confession_info";  //本地存储key
    private ConfessionEntity confession;    //记录编辑界面
    private OnConfessDismissListener dismissListener;  //关闭监听
    /**
     * Upper bound used by the add button; the lower bound of 1 is enforced in the subtract branch
     * of onClick.
     */
    private int maxCount = 10;   //    告白最大发送条数
    /**
     * Price configs keyed by confession type (1 ordinary, 2 romantic); filled by setConfigList and
     * read by updatePriceInfo.
     */
    private SparseArray<ConfessionEnterModel.ConfigEntity> configs = new SparseArray<>();    //告白内容配置
    private int ordinaryType = 1; //普通
    private int romanticType = 2; //浪漫
    private int currentType = ordinaryType;  //默认普通
    private int count = 1;  //当前发送条数
    private String content; //文案
    /**
     * -1 until setTargetUser runs; this is the uid passed to publishConfession.
     */
    private int targetUid = -1; //  目标用户id
    private ConfessionEntity.ConfessionUserInfo targetUser;
    /**
     * Both must be true for canSend; hasContent follows the text watcher and hasTarget is set by
     * setTargetUser and cleared by the edit button.
     */
    private boolean hasTarget = false, hasContent = false;
    private String fromPage;

    public SendConfessDialog(Context context, String fromPage) {
        super(context, R.style.pay_card_dialog);
        this.context = context;
        this.fromPage = fromPage;
        // Views are bound and the presenter's first load starts here, so this happens before a
        // caller can attach a dismiss listener.
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflated with a null parent, so the layout's root params are ignored and the window
        // params below decide the size.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_confess, null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // Full width and wrap-content height, together with bottom gravity, make the
                // dialog a bottom sheet.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setGravity(Gravity.BOTTOM);
        }

        setCanceledOnTouchOutside(true);

        //本地存储key加上当前用户ID
        confessionKey += UserManager.getInstance().getUserId();

        //创建presenter
        presenter = new SendConfessPresenter(this);
        bindViews();
    }

    /**
     * The presenter must already exist here, because the last step calls startPresenter.
     */
    protected void bindViews() {
        //根容器
        dialogContainer = (LinearLayout) findViewById(R.id.ll_dialog_container);
        dialogContainer.setOnClickListener(this);
        //输入框
        countText = (TextView) findViewById(R.id.tv_num);
        // Starts the counter at "0/60" before any text is entered.
        countText.setText("0/" + maxLength);
        accountValue = (TextView) findViewById(R.id.my_account_value);
        valueText = (TextView) findViewById(R.id.tv_value);     //价格
        hammerNumText = (TextView) findViewById(R.id.tv_hoe_num);   //锤子幸运值
        //普通、浪漫
        ordinaryTab = (TextView) findViewById(R.id.tv_ordinary_confession);
        ordinaryTab.setOnClickListener(this);
        romanticTab = (TextView) findViewById(R.id.tv_romantic_confession);
        romanticTab.setOnClickListener(this);
        //发送
        pushButton = (TextView) findViewById(R.id.tv_push);
        pushButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        //减少
        subButton = (ImageView) findViewById(R.id.iv_sub);
        subButton.setOnClickListener(this);
        //编辑区
        editContainer = (LinearLayout) findViewById(R.id.ll_edit_container);
        userInfoContainer = (LinearLayout) findViewById(R.id.ll_user_info_container);
        editButton = (TextView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Stays disabled until the uid field holds non-blank text (see the uid watcher below).
        confirmButton.setEnabled(false);
        userHead = (SafetySimpleDraweeView) findViewById(R.id.user_head);
        userNickText = (TextView) findViewById(R.id.tv_user_nick);
        userIdText = (TextView) findViewById(R.id.tv_user_id);
        chargeButton = findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
        exchangeContainer = findViewById(R.id.layout_exchange);
        exchangeButtonIcon = findViewById(R.id.btn_exchange);
        exchangeButtonIcon.setOnClickListener(this);
        luckyCountText = findViewById(R.id.tv_lucky_count);
        exchangeText = findViewById(R.id.tv_exchange_hammer);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again instead of using s, then updates the counter and
                // hasContent; setText in fillConfession also passes through here, so restored
                // drafts update the send state too.
                Editable editable = contentEdit.getText();
                if (editable != null) {
                    String content = editable.toString();
                    countText.setText(content.length() + "/" + maxLength);
                    if (content.length() > 0) {
                        hasContent = true;
                    } else {
                        hasContent = false;
                    }
                }

                updateSendButton();
            }
        });

        // Enter and space key events are consumed here, so the hardware keyboard can't add a
        // newline or a space this way.
        contentEdit.setOnEditorActionListener((v, actionId, event) -> onContentActionInd(v, actionId, event));
        // Installing the filter replaces any filters the field had, so the length limit is handled
        // only by this custom filter.
        limitContentLength(contentEdit);

        contentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onContentFocusChange(v, hasFocus);
        });

        uidEdit = (EditText) findViewById(R.id.edit_uid);
        uidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables and styles the confirm button only when the trimmed uid text is
                // non-empty; "   " leaves it disabled.
                Editable editable = uidEdit.getText();
                if (editable != null) {
                    if (editable.toString().trim().length() > 0) {
                        confirmButton.setEnabled(true);
                        confirmButton.setBackgroundResource(R.drawable.home_send_confess_tab_select_bg);
                        confirmButton.setTextColor(ResourceUtils.getResources().getColor(R.color.white));
                    } else {
                        confirmButton.setEnabled(false);
                        confirmButton.setTextColor(ResourceUtils.getResources().getColor(R.color.send_confession_tab_normal));
                        confirmButton.setBackgroundResource(R.drawable.home_send_confess_tab_contaner_bg);
                    }
                }
            }
        });
        uidEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onUidFocusChange(v, hasFocus);
        });

        // Sets default tabs, count views and a disabled send button before the presenter's data
        // arrives.
        selectType(ordinaryType);//默认普通类型 默认选中状态绑定
        startPresenter();
    }

    public static boolean onContentActionInd(TextView v, int actionId, KeyEvent event) {
        // Returns true, which consumes the action, only for a key event whose code is ENTER or
        // SPACE; IME actions with a null event fall through.
        return event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_SPACE);
    }

    private void onContentFocusChange(View v, boolean focus) {
        if (focus) {
            contentEdit.setBackgroundResource(R.drawable.send_confession_content_has_word_bg);
        } else {
            contentEdit.setBackgroundResource(R.drawable.issue_edit_bg);
        }
    }

    private void onUidFocusChange(View v, boolean focus) {
        if (focus) {
            uidEdit.setBackgroundResource(R.drawable.send_confess_tab_contaner_edit_has_word_bg);
        } else {
            uidEdit.setBackgroundResource(R.drawable.home_send_confess_tab_contaner_bg);
        }
    }

    /**
     * 限制输入框长度，最大长度60
     */
    public static void limitContentLength(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }

                // Length of the text that remains after the replaced range is removed. Example:
                // dest has 58 chars, nothing is replaced and "abcd" is pasted: destLen = 58 and
                // keep = 2, so "ab" is inserted.
                int destLen = dest.length() - (dend - dstart);
                int keep = maxLength - destLen;
                if (keep <= 0) {
                    return "";
                }
                if (keep >= end - start) {
                    // Returning null tells the framework to accept the source unchanged.
                    return null; // keep original
                }

                return source.subSequence(start, start + keep);
            }
        }});
    }

    private void startPresenter() {
        presenter.loadConfessionEnter();
    }


    /***
     * 设置账户余额
     */
    public void setAccountValue(String value) {
        if (accountValue != null) {
            // The value must parse as a number; a non-numeric string makes parseDouble throw, and
            // that exception is not caught here.
            double finalValue = Double.parseDouble(value);
            accountValue.setText(formatNumber(finalValue));
        }
    }

    /**
     * 设置可以购买的文案列表
     */
    public void setConfigList(List<ConfessionEnterModel.ConfigEntity> list) {
        // Rebuilt from scratch; if two entries share a type, the later one wins, and null entries
        // are skipped.
        configs.clear();
        //初始化普通，浪漫
        for (int i = 0; i < list.size(); i++) {
            ConfessionEnterModel.ConfigEntity config = list.get(i);
            if (config != null) {
                configs.put(config.type, config);
            }
        }

        //读取本地存储情况，填充界面
        confession = (ConfessionEntity) Pickles.getDefaultPickle()
                .get(confessionKey, new TypeToken<ConfessionEntity>() {
                }
                        .getType());

        //本地存储为空，设置默认文案
        if (confession == null) {
            UserModel userModel = UserManager.getInstance().getCurrentUser();
            if (userModel != null) {
                String content = ResourceUtils.getString(R.string.announce_default_text);
                int id = userModel.id;
                String nick = userModel.nick;
                // Default draft: ordinary type, count 1, the default text, and the current user as
                // target.
                confession = new ConfessionEntity(ordinaryType, 1, content, new ConfessionEntity.ConfessionUserInfo(id, nick, userModel.getPortrait()));
            }
        }

        if (confession != null) {
            fillConfession(confession.confessionType, confession.confessionNum, confession.confessionContent, confession.confessionUserInfo);
        } else {
            // Without a stored draft or a logged-in user, only the default type state is applied
            // and no target is set.
            selectType(ordinaryType); //进入页面没有存储的记录 默认选中普通类型
        }
    }


    /**
     * 更新普通、浪漫类型标题按钮
     */
    private void updateTypeTabs(int type) {
        // Set before the tabs are styled, so later price updates use the new type; any type other
        // than 1 or 2 updates currentType but leaves the tabs unchanged.
        currentType = type;
        switch (type) {
            case 1:
                ordinaryTab.setBackgroundResource(R.drawable.home_send_confess_tab_select_bg);
                ordinaryTab.setTextColor(ResourceUtils.getResources().getColor(R.color.white));
                romanticTab.setBackground(null);
                romanticTab.setTextColor(ResourceUtils.getResources().getColor(R.color.send_confession_tab_normal));
                break;
            case 2:
                romanticTab.setBackgroundResource(R.drawable.home_send_confess_tab_select_bg);
                romanticTab.setTextColor(ResourceUtils.getResources().getColor(R.color.white));
                ordinaryTab.setBackground(null);
                ordinaryTab.setTextColor(ResourceUtils.getResources().getColor(R.color.send_confession_tab_normal));
                break;
        }
    }

    /**
     * 价值更新
     */
    private void updatePriceInfo() {
        // If there is no config for the current type yet, the labels keep their previous text.
        ConfessionEnterModel.ConfigEntity config = configs.get(currentType);
        if (config != null) {
            //设置价值
            valueText.setText("" + config.price * count);
            //设置锤子数
            hammerNumText.setText(ResourceUtils.getString(R.string.announce_hammer_hint, config.hammer * count, config.luck_point * count));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_container: {//点击空白区域 收起键盘
                KeyboardUtils.hideKeyboard(contentEdit, context);
                break;
            }

            case R.id.tv_ordinary_confession: //普通
                selectType(ordinaryType);
                break;
            case R.id.tv_romantic_confession: //浪漫
                selectType(romanticType);
                break;

            case R.id.tv_confirm://编辑界面 确认按钮
                try {
                    // A non-numeric uid makes parseInt throw; this catch also covers exceptions
                    // from searchUser, and in both cases a "user does not exist" toast is shown.
                    searchUser(Integer.parseInt(uidEdit.getText().toString()));
                } catch (Exception e) {
                    ToastUtils.show("用户不存在，请重新输入");
                }
                break;
            case R.id.tv_edit: //目标用户 编辑按钮
                // Returns to the uid editor and clears hasTarget, so sending is blocked until a
                // user is confirmed again.
                userInfoContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                hasTarget = false;
                // Prefills the current targetUid, which is "-1" if no target was ever set.
                uidEdit.setText("" + targetUid);
                updateSendButton();
                break;
            case R.id.tv_push: //发送
                if (presenter != null) {
                    // content is only stored on send, so saveConfession persists the last sent
                    // text (or null if nothing was sent).
                    content = contentEdit.getText().toString();
                    presenter.publishConfession(currentType, targetUid, count, content);
                }
                break;
            case R.id.iv_add: //增加
                if (count < maxCount) {
                    count++;
                    updateCountViews();
                }
                break;
            case R.id.iv_sub: //减少
                if (count > 1) {
                    count--;
                    updateCountViews();
                }
                break;
            case R.id.btn_charge:
                //充值跳转
                onChargeClick();
                break;
            case R.id.btn_exchange:
                //锤子兑换
                presenter.convertHoe();
                break;
        }
    }

    /**
     * Refreshes the button label and price, then enables or disables add and sub; count 1 disables
     * sub and count 10 disables add.
     */
    private void updateCountViews() {
        pushButton.setText("发送" + count + "条告白");
        updatePriceInfo();
        if (count <= 1) {
            subButton.setEnabled(false);
            addButton.setEnabled(true);
        } else if (count >= 10) {
            addButton.setEnabled(false);
            subButton.setEnabled(true);
        } else {
            addButton.setEnabled(true);
            subButton.setEnabled(true);
        }
    }

    /**
     * Applies a stored or default draft; it calls updateTypeTabs first because updateCountViews
     * prices the draft with currentType.
     */
    private void fillConfession(int type, int num, String content, ConfessionEntity.ConfessionUserInfo userInfo) {
        updateTypeTabs(type);
        count = num;
        updateCountViews();
        // Goes through the input filters and the text watcher, so hasContent and the counter
        // follow the restored text.
        contentEdit.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // The filters can leave the field shorter than content, and setSelection past the end
            // throws, so the exception is caught.
            try {
                contentEdit.setSelection(content.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //用户信息
        if (userInfo != null) {
            setTargetUser(userInfo.nickname, userInfo.uid, userInfo.userHeadUrl);
        } else {
            // Without target info the uid editor is shown, and hasTarget keeps its current value.
            editContainer.setVisibility(View.VISIBLE);
            userInfoContainer.setVisibility(View.GONE);
        }
        updateSendButton();
    }

    /**
     * 设置目标用户
     */
    public void setTargetUser(String nick, int uid, String headUrl) {
        editContainer.setVisibility(View.GONE);
        userInfoContainer.setVisibility(View.VISIBLE);
        if (userNickText != null) {
            userNickText.setText(nick);
        }
        if (userIdText != null) {
            // The target counts as chosen only inside this branch, where targetUid and hasTarget
            // are set and the send button is refreshed.
            userIdText.setText("猪猪号：" + uid);
            targetUid = uid;
            hasTarget = true;
            updateSendButton();
        }
        if (userHead != null) {
            ImageLoader.loadResizedImage(headUrl, userHead, R.drawable.default_head_small, DisplayUtils.dpToPx(getContext(), 40.0F), DisplayUtils.dpToPx(getContext(), 40.0F));
        }

        // Remembered so saveConfession can persist the target with the draft.
        targetUser = new ConfessionEntity.ConfessionUserInfo(uid, nick, headUrl);
    }

    /**
     * 选择类型：普通和浪漫
     */
    private void selectType(int type) {
        updateTypeTabs(type);
        updateCountViews(); //根据选择类型价格变化
        updateSendButton();
    }

    /**
     * 是否可以发送 发送按钮的颜色和背景
     */
    private boolean canSend() {
        // Type and count always have valid defaults, so only text and target decide whether
        // sending is allowed.
        return hasContent && hasTarget;
    }

    private void updateSendButton() {
        if (canSend()) {
            pushButton.setTextColor(ResourceUtils.getResources().getColor(R.color.white));
            pushButton.setBackgroundResource(R.drawable.home_send_confess_tab_select_bg);
            pushButton.setEnabled(true);
        } else {
            pushButton.setTextColor(ResourceUtils.getResources().getColor(R.color.send_confession_tab_normal));
            pushButton.setBackgroundResource(R.drawable.home_send_confess_tab_contaner_bg);
            pushButton.setEnabled(false);
        }
    }

    /**
     * 数字格式化
     */
    private String formatNumber(double num) {
        String result;
        // Below 100000 the value is truncated to an integer, e.g. 99999.9 shows "99999".
        if (num < 100000) {// 小于10万 正常显示
            result = ((int) num) + "";
        } else if (num >= 100000 && num < 1000000) {  //10万 ~ 99万 显示一位小数
            // One decimal, rounded down, in units of 10^4: 123456 gives 12.3456 and shows "12.3万".
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            double yuan = num / 10000;
            result = df.format(yuan) + "万";
        } else if (num >= 1000000 && num < 100000000) {  //100万 ~ 9999万 显示整数万
            double yuan = num / 10000;
            // Whole units of 10^4, truncated: 5000000 shows "500万".
            result = ((int) yuan) + "万";
        } else if (num >= 100000000 && num < 10000000000.0) {  //1亿 ~ 99亿 显示一位小数
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            // One decimal in units of 10^8, rounded down: 250000000 shows "2.5亿".
            double yi = num / 100000000.0;
            result = df.format(yi) + "亿";
        } else if (num < 99900000000.0) {  //100亿 ~ 998亿 显示整数亿
            double yi = num / 100000000.0;
            result = ((int) yi) + "亿";
        } else {
            result = "999+亿";
        }
        return result;
    }

    /**
     * Saves the draft only when a target exists, then hides the keyboard, notifies the listener
     * and closes the dialog.
     */
    public void saveConfession() {
        if (targetUser != null) {
            ConfessionEntity confessionEntity = new ConfessionEntity(currentType, count, content, targetUser);
            Pickles.getDefaultPickle().put(confessionKey, confessionEntity).commit();
        }

        KeyboardUtils.hideKeyboard(contentEdit, context);

        if (dismissListener != null) {
            dismissListener.onDismissed();
        }

        dismissSafely();
    }

    public void searchUser(int id) {
        UserModel selfUser = UserManager.getInstance().getCurrentUser();
        // The current user matches on either the numeric id or good_id, and is resolved locally
        // without asking the presenter.
        if (selfUser != null && (id == selfUser.id || selfUser.good_id.equals("" + id))) {
            setTargetUser(selfUser.getNick(), selfUser.id, selfUser.getPortrait());
            return;
        }
        if (presenter != null) {
            // Any other id is checked by the presenter.
            presenter.checkUserUid(id);
        }
    }

    /**
     * 跳转充值
     */
    public void onChargeClick() {
        ServiceLocator.get(ChargeService.class).openCharge(context, fromPage, "click_charge");
    }


    /***
     * 设置锤子可兑换数量
     */
    public void setLuckyInfo(int count, int exchangedHammerCount) {
        luckyCountText.setText("" + count);
        exchangeText.setText(getContext().getString(R.string.announce_exchange, exchangedHammerCount));
    }

    /***
     * 是否有锤子可以兑换
     */
    public void setExchangeVisible(boolean visibility) {
        // INVISIBLE keeps the layout space, so the rest of the dialog does not move when exchange
        // becomes unavailable.
        exchangeContainer.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 通知关闭接口发起方
     */
    public void notifyDismissListener() {
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }


    /**
     * 关闭接口
     */
    public interface OnConfessDismissListener {
        void onDismissed();
    }

    /**
     * 刷新告白余额
     */
    public void onEventMainThread(ConfessEvent confessEvent) {
        if (confessEvent != null && !TextUtils.isEmpty(confessEvent.message)) {
            setAccountValue(confessEvent.message);
        }
    }

    /**
     * 添加事件
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while the window is attached, so events reach the dialog only while it
        // is on screen.
        EventBusWrapper.getDefault().register(this);
    }


    /**
     * 关闭
     */
    @Override
    public void onDetachedFromWindow() {
        // Unsubscribes before the presenter is destroyed, so no bus event arrives after the
        // presenter has been torn down.
        EventBusWrapper.getDefault().unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDetachedFromWindow();
    }

    public SendConfessDialog showSafely() {
        if (!isShowing()) {
            // Unwraps the dialog's context to reach the hosting Activity; if the base context is
            // not an Activity, nothing is shown.
            Context ctx = ((ContextWrapper) getContext()).getBaseContext();
            if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                // isDestroyed is only available from API 17, so older devices check only
                // isFinishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) ctx).isDestroyed()) {
                        try {
                            show();
                        } catch (Exception e) {
                            IKLog.d(e.getMessage());
                        }
                    }
                } else {
                    try {
                        show();
                    } catch (Exception e) {
                        IKLog.d(e.getMessage());
                    }
                }
            }
        }
        return this;
    }

    /**
     * Closes only while showing; for an Activity host it skips dismiss when the Activity is
     * finishing or destroyed, and for other contexts it dismisses directly.
     */
    public SendConfessDialog dismissSafely() {
        if (isShowing()) {
            Context ctx = ((ContextWrapper) getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                if (!((Activity) ctx).isFinishing()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) ctx).isDestroyed()) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            } else {
                dismiss();
            }
        }
        return this;
    }

    /**
     * Bus handler that closes the dialog without saving the draft or notifying the listener.
     */
    public void onEventMainThread(DismissEvent dismissEvent) {
        dismissSafely();
    }

    public void setDismissListener(OnConfessDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
