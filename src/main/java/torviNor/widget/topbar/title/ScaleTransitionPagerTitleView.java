/*
 * Adds scaling to the color transition. The title shrinks toward minScale while leaving and grows
 * back to full size while entering, and two helpers report offsets derived from that scale.
 */
package torviNor.widget.topbar.title;

import android.content.Context;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;
    /**
     * -1 marks the left offset as not yet computed.
     */
    private float cachedLeftOffset = -1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Scale falls from 1.0 at leavePercent 0 to minScale at 1. With minScale 0.75,
        // leavePercent 0.5 gives 0.875.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The mirror of onLeave: minScale at enterPercent 0, up to 1.0 at 1. 0.5 gives 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    /**
     * The cached left offset is not recomputed here, so set the scale before the first
     * getLeftOffset call.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    private float measureText(String str) {
        return getPaint().measureText(str);
    }

    public float getLeftOffset() {
        if (cachedLeftOffset == -1f) {
            // One glyph's width plus left padding, scaled: a 40 px glyph and 10 px padding at 0.75
            // give 37.5. It is computed once, with the paint and padding of that moment.
            cachedLeftOffset = (measureText("映") + getPaddingLeft()) * minScale;
        }
        return cachedLeftOffset;
    }

    public float getCenterOffset() {
        // Half the width lost at minScale: a view 200 px wide at 0.75 gives 25.
        return getWidth() * (1.0f - minScale) / 2;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
