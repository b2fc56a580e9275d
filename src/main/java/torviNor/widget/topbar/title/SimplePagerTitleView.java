/*
 * A TextView pager tab title that keeps its text centered on one line, ellipsized at the end.
 * Selection swaps in the text color, background resource and alpha held in fields set by the
 * setters, and fakes bold when selectTextBold is set; deselection restores the normal values. The
 * getContent methods report the box of the drawn text.
 */
package torviNor.widget.topbar.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galleza.lovepiggy.MeasurableTitleView;

@SuppressLint("AppCompatCustomView")
public class SimplePagerTitleView extends TextView implements MeasurableTitleView {

    protected int normalColor;
    /**
     * These are passed to setBackgroundResource, so they hold resource ids, not color ints. 0
     * removes the background.
     */
    protected int normalBgColor;
    protected int selectedColor;
    protected int selectedBgColor;
    /**
     * Both alphas start at 0.0, so selecting or deselecting before setNormalAlpha and
     * setSelectedAlpha makes the view fully transparent.
     */
    protected float normalAlpha;
    protected float selectedAlpha;
    protected boolean selectTextBold;

    public SimplePagerTitleView(Context context) {
        this(context, null);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Clears TextView's default padding so the centered text box matches the view.
        setPadding(0,0,0,0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (selectTextBold) {
            // Fake bold is set on the paint, not the typeface. onDeselected clears it only while
            // selectTextBold is still true.
            getPaint().setFakeBoldText(true);
        }
        setTextColor(selectedColor);
        setBackgroundResource(selectedBgColor);
        setAlpha(selectedAlpha);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (selectTextBold) {
            getPaint().setFakeBoldText(false);
        }
        setTextColor(normalColor);
        setBackgroundResource(normalBgColor);
        setAlpha(normalAlpha);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        // The text's pixel width is centered on the view, in parent coordinates through getLeft().
        // With left 100, width 200 and text 80, this gives 100 + 100 - 40 = 160, and
        // getContentRight gives 240.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Height is the font metrics' full extent, centered in the view's own coordinates with no
        // getTop() added. A view 90 high with an extent of 30 gives top 30 and bottom 60.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
    }

    public void setSelectedAlpha(float selectedAlpha) {
        this.selectedAlpha = selectedAlpha;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    public void setNormalBgColor(int normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    /**
     * The flag is read only in onSelected and onDeselected, so it takes effect at the next
     * selection change.
     */
    public void setSelectTextBold(boolean select) {
        this.selectTextBold = select;
    }

}
