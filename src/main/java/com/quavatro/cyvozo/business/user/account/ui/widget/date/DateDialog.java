/*
 * Bottom sheet dialog that lets the user pick a birthday with a DateWheelView. The dialog
 * registers itself on the event bus and receives the SelectedDate that the wheel posts on every
 * change. It then shows the age and constellation and keeps the birthday string. Each new
 * non-empty birthday restarts a 180-second delayed save. Dismissing, through back or the subtitle,
 * cancels that pending save and saves at once, skipping the save when the birthday equals the
 * stored one. The dialog unregisters from the bus when detached from its window.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget.date;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import rx.Subscription;
import com.galleza.lovepiggy.initIndeterminateProgress;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.BirthDateHelper;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateDialog extends CommonDialog {
    private TextView ageText;
    private TextView constellationText;
    private Context context;
    private String birthday;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DateWheelView dateWheelView;
    private UserModel userModel;
    private GlobalTitleBar titleBar;
    private Subscription subscription;


    public DateDialog(Context context, UserModel userModel) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        this.userModel = userModel;

        // A null model is replaced with an empty one so that later reads of userModel.birth cannot
        // throw.
        if (userModel == null) {
            this.userModel = new UserModel();
        }

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_date);

        // The GiftWishUploadImageAdapter$GiftWishAddImageViewHolder call is made only when
        // EventBusWrapper.getDefault().isRegistered(this) returns false.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            // The guard keeps the dialog from being registered on the bus twice.
            EventBusWrapper.getDefault().register(this);
        }

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("我的星座");
        titleBar.setStyle(2);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });

        titleBar.setSubTitle("保存");
        titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {
            @Override
            public void onSubTitleClick() {
                dismiss();
            }
        });

        ageText = (TextView) findViewById(R.id.age);
        constellationText = (TextView) findViewById(R.id.constellation);
        dateWheelView = (DateWheelView) this.findViewById(R.id.date_wheel);

        adjustWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    protected void adjustWindow() {
        super.initDialogAttrs(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window takes the full screen size and sits at the bottom.
        lp.height = DisplayUnits.getScreenHeight(context);
        lp.width = DisplayUnits.getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setAttributes(lp);
        // When the stored birth string is empty, a fallback string is parsed instead. If parsing
        // yields null, the wheels keep their initial position. MONTH is zero-based in Calendar, so
        // one is added because setBirthday expects 1–12.
        Calendar calendar = BirthDateHelper.toCalendar(TextUtils.isEmpty(userModel.birth) ? initIndeterminateProgress.GiftWishUploadImageAdapter().INotificationSideChannel() : userModel.birth);
        if (calendar != null)
            dateWheelView.setBirthday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Receives the SelectedDate posted by DateWheelView.updateDays; null events are ignored.
     */
    public void onEventMainThread(DateWheelView.SelectedDate event) {
        if (event == null)
            return;

        int age = event.getAge();
        String constellation = event.getConstellation();
        birthday = event.getBirthday();
        if (ageText != null)
            ageText.setText(String.valueOf(age));
        if (constellationText != null) {
            constellationText.setText(constellation);
        }

        // scheduleAutoSave does nothing while a subscription exists, so cancelling first restarts
        // the window. The save then fires 180 s after the last change, not the first.
        if (!TextUtils.isEmpty(birthday)) {
            cancelAutoSave();
            scheduleAutoSave();
        }
    }

    @Override
    public void dismiss() {
        // The pending task is cancelled before the immediate save, so the same birthday is not
        // sent twice.
        super.dismiss();
        cancelAutoSave();
        saveBirthday();
    }

    private void saveBirthday() {
        // birthday stays null until the first event arrives. An unchanged value returns early, so
        // no update call is made.
        if (userModel != null && birthday != null) {
            if (birthday.equals(userModel.birth))
                return;

            // Only the birthday argument carries a value; the others are null or -1. The returned
            // result is ignored.
            UserInfoCtrl.updateUserProfile(null, -1, null, -1, null, null, null, birthday, null, null).subscribeAndIgnore();
        }
    }

    public void scheduleAutoSave() {
        // 180 * 1000 ms is three minutes.
        if (subscription == null)
            subscription = RxExecutors.Computation.delay(new DateDialog.AutoSaveTask(), 180 * 1000, TimeUnit.MILLISECONDS);
    }

    public void cancelAutoSave() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * The delay fires off the main thread, so the task hands saveBirthday to the main looper. This
     * lets it read the dialog's fields on the main thread.
     */
    class AutoSaveTask implements Runnable {
        @Override
        public void run() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveBirthday();
                }
            });
        }
    }
}
