/*
 * Shows a title and content text in the inke_declare_dialog layout with no buttons wired, so it
 * closes only through the inherited back-key and outside-touch handling; content takes any
 * CharSequence so styled text can be shown.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class InkeDeclareDialog extends CommonDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected View lineView;


    public InkeDeclareDialog(Context context) {
        super(context);
        setContentView(R.layout.inke_declare_dialog);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        lineView = (View) findViewById(R.id.line_first);
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }


}
