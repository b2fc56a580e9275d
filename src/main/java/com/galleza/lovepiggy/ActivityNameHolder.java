/*
 * Holds one activity name as a public field, set at construction.
 */
package com.galleza.lovepiggy;

public class ActivityNameHolder {
    public String activityName;

    public ActivityNameHolder(String activityName) {
        this.activityName = activityName;
    }

}
