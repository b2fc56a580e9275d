/*
 * Manages one enter-room effect slot. A Space placeholder is built eagerly with a generated id and
 * a height chosen by effectType. The matching effects view is created only on the first show call
 * and attached with the spacer through ViewUtils.addView. release tears that view down, so a later
 * show builds a fresh one. effectType must be 0, 1 or 2; any other value throws AssertionError
 * from the constructor.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvozo.gift.enterroom.CreatorEnterRoomEffectsView;
import com.cyvozo.gift.enterroom.EnterRoomEffectsView;
import com.cyvozo.gift.enterroom.LargeFontEnterRoomEffectsView;

public class EffectsContainer {

    private final Context context;
    @NonNull
    private final String creatorId;
    @Nullable
    private EnterRoomEffectsView effectsView;
    /**
     * Shared by the spacer and the effects view, so both carry the same id.
     */
    private final int viewId;
    private final int effectType;
    private final View spacer;

    public EffectsContainer(@NonNull Context context, @NonNull String creatorId, int effectType) {
        this.context = context;
        this.creatorId = creatorId;
        this.effectType = effectType;
        // viewId and effectType must already be set, since createSpacer reads both.
        viewId = ViewUtils.generateViewId();
        spacer = createSpacer(context, viewId);
    }

    @NonNull
    private View createSpacer(@NonNull Context context, int viewId) {
        Space policeSpacer = new Space(context);
        policeSpacer.setId(viewId);
        int heightDp = getSpacerHeight();
        policeSpacer.setMinimumHeight(DisplayUtils.dpToPx(context, heightDp));
        return policeSpacer;
    }

    // effect types: 0 default, 1 large font, 2 creator
    private int getSpacerHeight() {
        // Heights are in dp and converted to pixels in createSpacer, e.g. type 1 gives 150dp.
        switch (effectType) {
            case 0:
                return 200;
            case 1:
                return 150;
            case 2:
                return 200;
            default:
                throw new AssertionError("impossible");
        }
    }

    public View getSpacer() {
        return spacer;
    }

    public void release() {
        // Does nothing when no view exists or it was already released; afterwards the next show
        // recreates it.
        if (effectsView != null) {
            effectsView.GiftWishUploadImageAdapter();
            effectsView.removeAllViews();
            effectsView = null;
        }
    }

    private EnterRoomEffectsView createEffectsView() {
        EnterRoomEffectsView policeEffectsView;
        switch (effectType) {
            case 0:
                policeEffectsView = new EnterRoomEffectsView(context);
                break;
            case 1:
                policeEffectsView = new LargeFontEnterRoomEffectsView(context);
                break;
            case 2:
                policeEffectsView = new CreatorEnterRoomEffectsView(context, creatorId);
                break;
            default:
                throw new AssertionError("impossible");
        }
        policeEffectsView.setId(viewId);
        return policeEffectsView;
    }

    public void show(TitleData data) {
        if (effectsView == null) {
            effectsView = createEffectsView();
            ViewUtils.addView(spacer, effectsView);
        }
        effectsView.cancel(data);
    }
}
