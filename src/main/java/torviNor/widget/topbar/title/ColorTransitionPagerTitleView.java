/*
 * A pager tab title whose text color follows the scroll. Entering blends from normalColor toward
 * selectedColor by enterPercent, leaving blends back, and each step goes through
 * ColorEvaluator.evaluate.
 */
package torviNor.widget.topbar.title;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.ColorEvaluator;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public ColorTransitionPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(enterPercent, normalColor, selectedColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    /**
     * Left empty, so selection does not apply the base class's color, background, alpha or bold
     * switch. Color comes only from onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    /**
     * Negative sizes become 0. Only left and right take the size and top and bottom are set to 0,
     * so 8 gives padding (8, 0, 8, 0).
     */
    public void setPadding(int size) {
        size = Math.max(0, size);
        setPadding(size,0,size,0);

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
