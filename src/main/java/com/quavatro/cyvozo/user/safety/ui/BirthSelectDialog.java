/*
 * Bottom-sheet dialog that shows a date wheel for picking a birthday. The constructor inflates the
 * layout and looks up the wheel. showDialog then opens the sheet and presets the wheel from a
 * birthday string.
 */
package com.quavatro.cyvozo.user.safety.ui;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.BirthDateHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.widget.date.DateWheelView;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

import java.util.Calendar;

public class BirthSelectDialog extends CustomBottomSheetDialog {

    private DateWheelView dateWheelView;

    public BirthSelectDialog(@NonNull Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        // Must follow setContentView, because the wheel can only be found once the layout has been
        // set.
        findViews();
    }

    private void findViews() {
        dateWheelView = findViewById(R.id.date_wheel);
    }

    private int getLayoutId() {
        return R.layout.dialog_birth_select;
    }

    /**
     * If BirthDateHelper cannot turn the string into a Calendar, the wheel is left as it was.
     */
    private void updateBirthday(String birthday) {
        Calendar calendar = BirthDateHelper.toCalendar(birthday);
        if (calendar != null && dateWheelView != null) {
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so March comes back as 2 and is passed to the wheel
            // as 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dateWheelView.setBirthday(year, month, day);
        }
    }

    public void showDialog(String birthday) {
        show();
        // The wheel is preset only after show(), so it is filled while the sheet is on screen.
        updateBirthday(birthday);
    }
}
