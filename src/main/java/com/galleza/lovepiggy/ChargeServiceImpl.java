package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayConfirm;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Opens {@link ChargeActivity} with the extras it reads (enter_type, charge_type).
 */
public class ChargeServiceImpl implements ChargeService {

    @Override
    public void openCharge(Context context, String from, String click) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("enter_type", from);
        intent.putExtra("charge_type", click);
        ActivityLauncher.start(context, intent);
    }

    @Override
    public void trackClick(Context context, String from, String click, int level, int price) {
        TrackPayConfirm track = new TrackPayConfirm();
        track.enter = from;
        track.type = click;
        track.level = String.valueOf(price);
        Trackers.getInstance().sendTrackData(track);
    }
}
