/*
 * Bottom-anchored dialog that hosts a DistrictWheelView and saves the chosen province and city to
 * the user profile. The constructor inflates the layout, sizes the window and finds the wheel, so
 * setData can be called right after construction. Every dismiss reads the wheel's selection, joins
 * it into one district string and passes it as the last argument of a profile update.
 * SelectedDistrict events refresh the same fields, and the dialog unregisters from EventBus when
 * detached.
 */
package com.quavatro.cyvozo.widget.selectcity.legacy;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import org.greenrobot.eventbus.EventBus;

public class DistrictDialog extends CommonDialog {

    private DistrictWheelView wheelView;
    private String province;
    private String city;
    private String district;
    private Context context;

    public DistrictDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.district_dialog);
        initWindow();
        wheelView = (DistrictWheelView) findViewById(R.id.district_view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs for each SelectedDistrict post; the names come from the wheel, not the event, and are
     * always joined with "&", even when the city is empty.
     */
    public void onEventMainThread(DistrictWheelView.SelectedDistrict event) {
        if (event == null) {
            return;
        }
        province = wheelView.getProvince();
        city = wheelView.getCity();
        district = province + "&" + city;
    }

    protected void initWindow() {
        super.initDialogAttrs(context);
        final Point point = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams params = dialogWindow.getAttributes();
        display.getSize(point);
        // Height is 30% of the display height, truncated, so a 1920 px tall display gives 576 px;
        // the width is the full display width.
        params.height = (int) (point.y * 0.3);
        params.width = (int) point.x;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
    }

    public void setData(final ChinaModel model, String province, String city) {
        if (wheelView != null) {
            wheelView.setData(model, province, city);
        }
    }

    /**
     * The selection is read after the dialog closes and is saved every time: province "A" with an
     * empty city saves "A", and with city "B" saves "A&B".
     */
    @Override
    public void dismiss() {
        super.dismiss();
        province = wheelView.getProvince();
        city = wheelView.getCity();
        if (TextUtils.isEmpty(city)) {
            district = province;
        } else {
            district = province + "&" + city;
        }

        saveDistrict(district);
    }

    private void saveDistrict(String district) {
        UserInfoCtrl.updateUserProfile(null, -1, null,
                -1, null, null, null, null, null, district).subscribe();
    }

}
