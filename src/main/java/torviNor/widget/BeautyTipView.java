/*
 * Shows a step tip: each constructor inflates a layout and finds its title, skip, next and
 * triangle views, then setData fills in fixed title and button text with a progress count and
 * sends clicks on the next view to this object's onClick.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.meelivevideo.R;

class BeautyTipView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView titleView, skipView, nextView;
    private ImageView triangleView;

    public BeautyTipView(Context context) {
        super(context);
        initViews(context);
    }

    public BeautyTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children here, so the
     * findViewById lookups only work after the inflate call.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, this);
        titleView = findViewById(R.id.tv_tip_title);
        skipView = findViewById(R.id.tv_tip_jump);
        nextView = findViewById(R.id.tv_tip_next);
        triangleView = findViewById(R.id.iv_triangle);
    }

    @Override
    public void onClick(View v) {

    }

    public void setData(int totalCount, int currentIndex) {
        titleView.setText("一键畅享全新美颜预设");
        // For setData(3, 1) the skip label ends with 1/3, with the current index first.
        skipView.setText("跳过" + "（" + currentIndex + "/" + totalCount + ")");
        nextView.setText("下一步");
        nextView.setOnClickListener(this);
    }


}
