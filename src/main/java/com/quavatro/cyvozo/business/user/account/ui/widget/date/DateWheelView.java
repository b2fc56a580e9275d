/*
 * Date picker made of year, month and day wheels covering 1 January 1949 up to today. One changing
 * listener on all three wheels calls updateDays, which sizes the day wheel to the selected month
 * and, in the current year, limits months and days to today. updateDays then computes the age and
 * constellation and posts a SelectedDate on the event bus for listeners such as DateDialog.
 * setBirthday clamps an outside date into that range and moves the wheels to it.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget.date;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.getListPopupWindow;
import com.galleza.lovepiggy.BirthDateHelper;
import com.galleza.lovepiggy.postRemoveActionBarHideOffset;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.shouldDelayChildPressedState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.wheel.WheelView;

import java.util.Calendar;

public class DateWheelView extends FrameLayout {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * Holds the last age computed by updateDays.
     */
    private int age = 0;
    /**
     * Records whether the previous updateDays call was in the current year. The month and day
     * wheels are snapped to today's limits only on entering that year, not on every scroll within
     * it.
     */
    private boolean isCurrentYearSelected = false;
    /**
     * Holds twelve labels where index 0 is January. updateDays copies a prefix of them for the
     * current year.
     */
    String[] monthNames;
    private Context context;


    public DateWheelView(Context context) {
        super(context);
        monthNames = new String[]{"1 月", "2月", "3 月",
                "4 月", "5 月", "6 月", "7 月", "8 月",
                "9 月", "10 月", "11 月", "12月"};
        this.context = context;
        initWheels();
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthNames = new String[]{"1 月", "2月", "3 月",
                "4 月", "5 月", "6 月", "7 月", "8 月",
                "9 月", "10 月", "11 月", "12月"};
        this.context = context;
        initWheels();
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        monthNames = new String[]{"1 月", "2月", "3 月",
                "4 月", "5 月", "6 月", "7 月", "8 月",
                "9 月", "10 月", "11 月", "12月"};
        this.context = context;
        initWheels();
    }

    private void initWheels() {
        View view = View.inflate(context, R.layout.date_layout, null);
        Calendar calendar = Calendar.getInstance();

        this.monthWheel = (WheelView) view.findViewById(R.id.month);
        this.yearWheel = (WheelView) view.findViewById(R.id.year);
        this.dayWheel = (WheelView) view.findViewById(R.id.day);

        shouldDelayChildPressedState wheelScroll = new shouldDelayChildPressedState() {
            @Override
            public void GiftWishUploadImageAdapter(WheelView wheel, int oldValue, int newValue) {
                updateDays(yearWheel, monthWheel, dayWheel);
            }
        };

        //month
        int curMonth = calendar.get(Calendar.MONTH);
        monthWheel.setViewAdapter(new MonthAdapter(context, monthNames, curMonth));
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(wheelScroll);


        //year
        int curYear = calendar.get(Calendar.YEAR);
        // The wheel index is the year minus 1949, so 2000 sits at index 51. The count is curYear -
        // 1949 + 1.
        yearWheel.setViewAdapter(new YearAdapter(context, 1949, curYear, 0));
        yearWheel.setCurrentItem(curYear - 1949);
        yearWheel.addChangingListener(wheelScroll);

        //days
        updateDays(yearWheel, monthWheel, dayWheel);
        dayWheel.addChangingListener(wheelScroll);


        // Day indices are zero-based, so the 15th is index 14.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        addView(view);
    }

    /**
     * month and day arrive 1-based and become zero-based wheel indices. Years before 1949 reset to
     * 1 January 1949. Future dates are capped: the year at today's year, the month only within
     * that year, and the day only from today's month on. Example with today at 10 March 2024
     * (month index 2) and input 2030-12-25: year becomes 2024, month 11 becomes 2, and day 24
     * becomes 9, which is the 10th.
     */
    public void setBirthday(int year, int month, int day) {
        if (year < 1949) {
            year = 1949;
            month = 1;
            day = 1;
        }
        month--;
        day--;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        year = year > currentYear ? currentYear : year;
        month = month > currentMonth && year >= currentYear ? currentMonth : month;
        day = day > currentDay - 1 && month >= currentMonth && year >= currentYear ? currentDay - 1 : day;

        yearWheel.setCurrentItem(year - 1949);
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day);
    }

    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        Calendar current = Calendar.getInstance(); // 当前系统时间

        // Holds the labels up to the current month. In March, curMonth is 2, so three labels are
        // copied.
        String[] monthNameNew = new String[current.get(Calendar.MONTH) + 1];
        int curMonth = current.get(Calendar.MONTH);
        System.arraycopy(monthNames, 0, monthNameNew, 0, curMonth + 1);

        calendar.set(Calendar.YEAR, year.getCurrentItem() + 1949);
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // This is the length of the selected month, for example 29 for February 2000.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selected day is kept but clamped to the month's length, so the 31st becomes the 30th
        // when moving to April.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setViewAdapter(new DayAdapter(context, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1));
        day.setCurrentItem(curDay - 1, true);


        // From here the calendar holds the selected date used for the comparison and the age.
        calendar.set(Calendar.DAY_OF_MONTH, curDay);

        // 当月和日不能大于系统时间
        if (current.get(Calendar.YEAR) == (year.getCurrentItem() + 1949)) {


            // In the current year, a month before today's keeps its full length, while other
            // months offer only up to today. On 10 March, February shows 29 days (in a leap year)
            // and March shows 10.
            dayWheel.setViewAdapter(new DayAdapter(context, 1, month.getCurrentItem() < current.get(Calendar.MONTH) ? maxDays : current.get(Calendar.DAY_OF_MONTH), Math.min(current.get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem() + 1)));
            monthWheel.setViewAdapter(new MonthAdapter(context, monthNameNew, Math.min(current.get(Calendar.MONTH) - 1, month.getCurrentItem() + 1)));


            // Entering the current year pulls an out-of-range selection back to today's limits.
            // For example, December becomes March when today is in March.
            if (!isCurrentYearSelected) {
                dayWheel.setCurrentItem(Math.min((month.getCurrentItem() < current.get(Calendar.MONTH) ? maxDays : current.get(Calendar.DAY_OF_MONTH)) - 1, day.getCurrentItem()));
                monthWheel.setCurrentItem(Math.min(current.get(Calendar.MONTH), month.getCurrentItem()));
            }
            isCurrentYearSelected = true;
        } else {
            isCurrentYearSelected = false;
            // Outside the current year, all twelve months are offered again.
            monthWheel.setViewAdapter(new MonthAdapter(context, monthNames, month.getCurrentItem()));
        }


        // A selected date after now posts age 0 and an empty constellation, not a negative age.
        if (calendar.after(current)) {
            EventBusWrapper.getDefault().post(new SelectedDate(0, "", getListPopupWindow.cancel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))));
        } else {
            // Year difference, reduced by one if the birthday's month and day are not reached yet.
            // For example, today = day 100 of 2024 and birthday = day 150 of 2000 gives 24 - 1 =
            // 23.
            age = current.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            if (current.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)
                    || (current.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && current.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            // The zero-based Calendar month is passed unchanged when the birthday string is built.
            EventBusWrapper.getDefault().post(new SelectedDate(age, BirthDateHelper.toConstellation(calendar), getListPopupWindow.cancel(calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))));
        }

    }


    /**
     * Event payload posted by updateDays. Its fields are set only in the constructor.
     */
    public class SelectedDate {
        private int age = 0;
        private String constellation = "";
        private String birthday;

        public SelectedDate(int age, String constellation, String birthday) {
            this.age = age;
            this.constellation = constellation;
            this.birthday = birthday;
        }

        public int getAge() {
            return age;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getBirthday() {
            return birthday;
        }
    }

    // Adapters
    class YearAdapter extends postRemoveActionBarHideOffset {

        private int minValue;
        private int maxValue;

        /**
         * Constructor
         *
         * @param context     the current context
         * @param minValue    the wheel min value
         * @param maxValue    the wheel max value
         * @param currentItem unused
         */
        public YearAdapter(Context context, int minValue, int maxValue, int currentItem) {
            super(context, R.layout.wheelview_item, 0);
            cancelAll(R.id.item);

            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void INotificationSideChannel(TextView textView) {
            super.INotificationSideChannel(textView);
            // The base styling runs first, and the typeface is then forced to sans serif.
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View cancel(int index, View convertView, ViewGroup parent) {
            return super.cancel(index, convertView, parent);
        }

        @Override
        public int cancel() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int index) {
            return String.valueOf(minValue + index) + "年";
        }
    }

    /**
     * With minValue 1, index 0 shows "1日". The count is maxValue - minValue + 1, so maxValue 30
     * gives 30 items.
     */
    class DayAdapter extends postRemoveActionBarHideOffset {

        private int minValue;
        private int maxValue;

        /**
         * Constructor
         *
         * @param context     the current context
         * @param minValue    the wheel min value
         * @param maxValue    the wheel max value
         * @param currentItem unused
         */
        public DayAdapter(Context context, int minValue, int maxValue, int currentItem) {
            super(context, R.layout.wheelview_item, 0);
            cancelAll(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void INotificationSideChannel(TextView textView) {
            super.INotificationSideChannel(textView);
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View cancel(int index, View convertView, ViewGroup parent) {
            return super.cancel(index, convertView, parent);
        }

        @Override
        public int cancel() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int index) {
            return String.valueOf(minValue + index) + "日";
        }
    }

    /**
     * The item count is the array length, so in the current year only the months in the shorter
     * copied array appear.
     */
    class MonthAdapter extends postRemoveActionBarHideOffset {

        private String[] months;

        /**
         * Constructor
         *
         * @param context     the current context
         * @param months      the month labels
         * @param currentItem unused
         */
        public MonthAdapter(Context context, String[] months, int currentItem) {
            super(context, R.layout.wheelview_item, 0);
            cancelAll(R.id.item);
            INotificationSideChannel(16);
            this.months = months;
        }

        @Override
        public void INotificationSideChannel(TextView textView) {
            super.INotificationSideChannel(textView);
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View cancel(int index, View convertView, ViewGroup parent) {
            return super.cancel(index, convertView, parent);
        }

        @Override
        public int cancel() {
            return months.length;
        }

        @Override
        public CharSequence GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int index) {
            // index must be below months.length, which the count returned by cancel keeps.
            return months[index];
        }
    }
}
