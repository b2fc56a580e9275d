/*
 * Numeric password field that keeps entered digits in its own buffer and paints a row of cells
 * instead of showing text. Each input reaching onTextChanged() is moved into the buffer and the
 * visible text is emptied, while the delete key trims the buffer in onKeyDown(). After each change
 * notifyListener() reports whether the buffer is full and restarts a 2-second timer; until it
 * fires, onDraw() shows the newest digit in clear and masks the rest. setTextLength() sets both
 * the cell count and the required length, and is used as a divisor when measuring and drawing.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.logger.IKLog;

public class PasswordWrapperEditText extends AppCompatEditText {

    private Paint textPaint = null;

    /**
     * Side in pixels of each cell's mask square; both drawables get bounds of this size at the
     * origin.
     */
    private int maskSize = 0;
    private Drawable maskEnabledDrawable = null;
    private Drawable maskDisabledDrawable = null;


    /**
     * Font metric offsets from the baseline (top negative, bottom positive) used by onDraw() to
     * centre the clear digit vertically.
     */
    private float fontTop = 0F;
    private float fontBottom = 0F;

    /**
     * When true, the empty-slot drawable is also painted behind the clear digit.
     */
    private boolean drawBackground = false;
    /**
     * Number of cells and the digit count that getPassword() requires.
     */
    private int maxLength = 6;

    /**
     * True from a digit being typed until resetLastDigit() runs; while true, the last buffered
     * digit is drawn as text.
     */
    private volatile boolean lastDigitVisible = false;
    /**
     * The field's own text is emptied right after each input, so this buffer is the only copy of
     * the digits.
     */
    private StringBuffer password = new StringBuffer();

    private OnPasswordChangedListener listener;

    // Kept as a single instance so a pending reset can be cancelled
    private final Runnable resetLastDigitRunnable = this::resetLastDigit;

    public interface OnPasswordChangedListener {
        void onPasswordChanged(boolean isAllNumber, String password);
    }

    public PasswordWrapperEditText(Context context) {
        this(context, null);
    }

    public PasswordWrapperEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordWrapperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Attributes are read by styleable index; each drawable falls back to a bundled resource,
        // and the size falls back to dimens_dip_12.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordWrapperEditText);

        // Digits only, with no long-press menu, selection, cursor or background, because the view
        // paints its own cells over empty text.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
        setBackgroundDrawable(null);

        maskSize = (int) a.getDimension(2, context.getResources().getDimensionPixelSize(R.dimen.dimens_dip_12));

        maskEnabledDrawable = a.getDrawable(3);
        if (maskEnabledDrawable == null) {
            maskEnabledDrawable = context.getResources().getDrawable(R.drawable.input_room_password_mask_enable);
        }
        // Drawable.draw() paints inside the drawable's bounds, so bounds are fixed at 0,0 and
        // onDraw() places each mask by translating the canvas.
        maskEnabledDrawable.setBounds(0, 0, maskSize, maskSize);

        maskDisabledDrawable = a.getDrawable(0);
        if (maskDisabledDrawable == null) {
            maskDisabledDrawable = context.getResources().getDrawable(R.drawable.input_room_password_mask_disable);
        }
        maskDisabledDrawable.setBounds(0, 0, maskSize, maskSize);

        drawBackground = a.getBoolean(1, false);

        int fontSize = context.getResources().getDimensionPixelOffset(R.dimen.dimens_sp_19);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(Color.rgb(0x35, 0x35, 0x35));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics paintFontMetrics = textPaint.getFontMetrics();
        fontTop = paintFontMetrics.top;
        fontBottom = paintFontMetrics.bottom;

        a.recycle();
    }

    /**
     * Width is always the spec size. With AT_MOST the height becomes one cell width, e.g. 600 px
     * and 6 cells give 100 px and square cells; EXACTLY and UNSPECIFIED keep the spec height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int measuredHeight;
        switch (measureHeightMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = measuredWidth / maxLength;
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                measuredHeight = measureHeightSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Called from the super constructor before fields are initialised
        if (password == null) return;

        // New text is appended only while the buffer is below maxLength and the text is all
        // digits; anything else is dropped.
        if (password.length() < maxLength && text.length() > 0) {
            if (TextUtils.isDigitsOnly(text)) {
                password.append(text);
                lastDigitVisible = true;
                notifyListener();
            }
        }

        // Emptying the text re-enters this method with empty text, which skips both branches, so
        // no loop follows.
        if (text.length() > 0) {
            setText("");
        }
    }

    /**
     * Returns "" until the buffer reaches maxLength, e.g. "12345" with six cells gives "".
     */
    public String getPassword() {
        if (password.length() < maxLength) return "";
        return password.toString();
    }

    /**
     * Expects a positive length, since onMeasure() and onDraw() divide by it.
     */
    public void setTextLength(int max_length) {
        this.maxLength = max_length;
    }

    public void setListener(OnPasswordChangedListener passwordChangedListener) {
        this.listener = passwordChangedListener;
    }

    /**
     * isAllNumber is true exactly when the buffer is full. The pending reset is cancelled and
     * reposted, so the 2 s window counts from the latest change; a deletion inside that window
     * shows the digit now last in clear.
     */
    private void notifyListener() {
        if (listener != null) {
            String pwd = getPassword();
            listener.onPasswordChanged(!TextUtils.isEmpty(pwd), pwd);
        }

        this.removeCallbacks(resetLastDigitRunnable);
        if (password.length() > 0 && lastDigitVisible) {
            this.postDelayed(resetLastDigitRunnable, 2000L);
        }
    }

    private void resetLastDigit() {
        lastDigitVisible = false;
        postInvalidate();
    }

    /**
     * Notifies only when digits were actually removed; setText("") always runs.
     */
    public void clearPassword() {
        int passwordLength = password.length();
        if (passwordLength > 0) {
            password.delete(0, passwordLength);
            notifyListener();
        }
        setText("");
    }

    /**
     * Delete is applied to the buffer here because the visible text is always empty; every key,
     * including delete, still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int maskCnt = password.length();

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (maskCnt > 0) {
                password.deleteCharAt(maskCnt - 1);
                postInvalidate();
                notifyListener();
            }
        }

        IKLog.d("PasswordWrapperEditText.onKeyDown():" + password.length());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cell width is width / maxLength truncated; allWidth drops the leftover pixels, e.g. 605
        // / 6 gives cells of 100 and allWidth 600.
        int splitLineHeight = Math.min(getMeasuredHeight(), getMeasuredWidth() / maxLength);
        int allWidth = getMeasuredWidth() / maxLength * maxLength;

        // Centres the mask vertically, e.g. height 100 and mask 36 give 32.
        int offsetY = (getMeasuredHeight() - maskSize) >> 1;

        int maskCnt = password.length();

        IKLog.d("PasswordWrapperEditText.onDraw():" + password.length());
        canvas.save();
        for (int i = 0; i < maxLength; i++) {
            // Reduces to the cell width, since splitLineHeight is subtracted and added back.
            int allOffsetX = (allWidth / maxLength - splitLineHeight + splitLineHeight);
            int offsetX = (allOffsetX - maskSize) >> 1;

            canvas.translate(offsetX, offsetY);

            if (i < maskCnt) {
                // Only the newest digit can be drawn as text, and only while lastDigitVisible is
                // true; older digits use the filled mask and unused cells use the empty-slot
                // drawable.
                if ((i == maskCnt - 1) && lastDigitVisible) {
                    String number = password.substring(i);
                    if (drawBackground) {
                        maskDisabledDrawable.draw(canvas);
                    }
                    int leftRightDis = maskSize >> 1;
                    // With CENTER alignment x is the mask centre, and the baseline is pushed down
                    // by half of -(top + bottom), e.g. mask 36, top -20 and bottom 6 give 18 + 10
                    // - 3 = 25.
                    int topBottomDis = (maskSize >> 1) - ((int) fontTop >> 1) - ((int) fontBottom >> 1);
                    canvas.drawText(number, leftRightDis, topBottomDis, textPaint);
                } else {
                    maskEnabledDrawable.draw(canvas);
                }
            } else {
                maskDisabledDrawable.draw(canvas);
            }
            // Moves across the rest of the cell and undoes offsetY, so each pass advances by one
            // cell: 32 + (100 + 36) / 2 = 100 for the values above.
            canvas.translate((allOffsetX + maskSize) >> 1, -offsetY);

        }
        canvas.restore();
    }
}
