/*
 * A popup with a transparent background that shows a tip layout with a title, a skip button and a
 * next button. Tapping next calls the optional OnTipNextListener and then dismisses the popup.
 * Tapping skip sets the jumped flag and dismisses without calling the listener. Both constructors
 * run the same init, so the views and click handling are ready before any show call.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.meelivevideo.R;

/**
 * 美颜弹框
 */

public class BeautyTipPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View tipView;
    private OnTipNextListener listener;
    private TextView tvNext;
    private TextView tvTitle;
    private TextView tvJump;
    private ImageView ivTriangle;
    private boolean jumped;

    public BeautyTipPop(Context context) {
        super(context);
        init(context);
    }

    public BeautyTipPop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so layout parameters on its root view are not
        // applied.
        tipView = mInflater.inflate(R.layout.layout_beauty_tip, null);
        tvTitle = tipView.findViewById(R.id.tv_tip_title);
        tvJump = tipView.findViewById(R.id.tv_tip_jump);
        tvNext = tipView.findViewById(R.id.tv_tip_next);
        ivTriangle = tipView.findViewById(R.id.iv_triangle);
        tvJump.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        setContentView(tipView);
        // Being focusable and touchable outside lets a tap outside the popup or the back key close
        // it. A background drawable is set because older platform versions only handle touches
        // outside the popup when one is present.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tip_jump) {
            // Only this branch ever sets jumped, and nothing in this class resets it, so it stays
            // true if the popup is shown again.
            jumped = true;
            dismiss();
        } else if (v.getId() == R.id.tv_tip_next) {
            // The listener is optional. Without one, next acts as a plain dismiss.
            if (listener != null) {
                listener.onNextClick();
            }
            dismiss();
        }
    }

    public void setOnTipNextListener(OnTipNextListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // An exception while showing, such as an invalid window token, is printed and swallowed
        // instead of reaching the caller.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface OnTipNextListener {
        void onNextClick();
    }


}
