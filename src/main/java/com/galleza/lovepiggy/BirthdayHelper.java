/*
 * Lazily created singleton, built by its nested holder class, that produces a default birthday
 * string twenty years before today and treats ages below 18 as minors.
 */
package com.galleza.lovepiggy;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BirthdayHelper {

    public static BirthdayHelper getInstance() {
        return BirthdayHelper.Holder.INSTANCE;
    }

    private BirthdayHelper() {

    }

    public String getDefaultBirthday() {
        String str = "";
        Calendar c = Calendar.getInstance();
        if (c != null) {
            // Keeps today's month and day and subtracts 20 from the year. The pattern below
            // renders the result as a four-digit year, then month, then day.
            c.set(c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            str = sdf.format(c.getTime());
        } else {
            str = ResourceUtils.getString(com.quavatro.cyvozo.R.string.phone_login_setting_birth_hint);
        }
        return str;
    }

    public boolean isMinor(int age) {
        return age < 18;
    }

    static class Holder {
        private static final BirthdayHelper INSTANCE = new BirthdayHelper();
    }
}
