package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons handed to the report sheet, one list for rooms and one for users. While a
 * list is unset the sheet uses its built-in reasons.
 */
public class ReportReasonStore {
    private static final ReportReasonStore INSTANCE = new ReportReasonStore();

    private List<String> roomReasons;
    private List<String> userReasons;

    private ReportReasonStore() {
    }

    public static ReportReasonStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getReasons(boolean isRoomReport) {
        List<String> reasons = isRoomReport ? roomReasons : userReasons;
        return reasons == null ? null : new ArrayList<>(reasons);
    }

    public synchronized void setReasons(boolean isRoomReport, List<String> reasons) {
        List<String> copy = reasons == null ? null : new ArrayList<>(reasons);
        if (isRoomReport) {
            roomReasons = copy;
        } else {
            userReasons = copy;
        }
    }
}
