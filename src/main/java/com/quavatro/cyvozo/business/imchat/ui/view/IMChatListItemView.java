/*
 * List item view that inflates item_view into itself and shows a string in its tv_str TextView.
 */
package com.quavatro.cyvozo.business.imchat.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.R;

public class IMChatListItemView extends LinearLayout {

    TextView textView;
    String str;

    /**
     * The string is stored even when empty, but the text only changes for non-empty values, so
     * null or "" leaves the previous text on screen.
     */
    public void setmStr(String str) {
        this.str = str;
        if (!TextUtils.isEmpty(str)) textView.setText(str);
    }

    public IMChatListItemView(Context context) {
        this(context, null);
    }

    public IMChatListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public IMChatListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // With attachToRoot true the layout is added to this view and inflate returns this, so the
        // lookup searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view, this, true);
        textView = (TextView)view.findViewById(R.id.tv_str);

    }


}
