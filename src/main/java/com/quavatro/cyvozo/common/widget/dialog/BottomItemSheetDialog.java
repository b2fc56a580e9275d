/*
 * Shows a full-width sheet at the bottom of the screen that lists tappable text rows built from
 * SheetItem values. The constructor loads the layout and can turn on a cancel row. setItems then
 * stores the listener and fills the custom panel with one TextView per non-null item. Every row
 * carries its SheetItem as its view tag, and onClick closes the dialog and hands that tag to the
 * listener.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.DisplayUnits;
import com.quavatro.cyvozo.R;

import java.util.Collections;
import java.util.List;

public class BottomItemSheetDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener listener;
    private boolean showCancelButton;

    public interface OnItemClickListener {
        void onItemClick(SheetItem sheetItem);
    }

    public static class SheetItem {
        public int color;
        public String text;

        public SheetItem(String str, int i) {
            this.text = str;
            this.color = i;
        }
    }

    public BottomItemSheetDialog(@NonNull Context context) {
        this(context, true);
    }

    /**
     * z decides whether the cancel row is shown; the one-argument constructor passes true.
     */
    public BottomItemSheetDialog(@NonNull Context context, boolean z) {
        super(context, R.style.BottomShowDialog);
        this.showCancelButton = z;
        initView();
    }

    /**
     * The cancel row gets a SheetItem tag like the other rows, so the listener is also told about
     * a cancel tap.
     */
    private void initView() {
        setContentView(R.layout.dialog_bottomitemsheet);
        if (this.showCancelButton) {
            View findViewById = findViewById(R.id.cancel_btn);
            findViewById.setVisibility(0);
            String string = getContext().getResources().getString(com.quavatro.cyvozo.common.R.string.global_cancel);
            findViewById.setTag(new SheetItem(string, getContext().getResources().getColor(R.color.bottomsheetdialog_defaultcolor)));
            findViewById.setOnClickListener(this);
        }
    }

    /**
     * Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(80);
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closed.
     */
    public void onClick(View view) {
        dismiss();
        if (this.listener != null) {
            this.listener.onItemClick((SheetItem) view.getTag());
        }
    }

    /**
     * The listener is replaced even for a null or empty list, and then the panel's old rows stay
     * in place. Otherwise the old rows are removed first, so two calls with three items each leave
     * three rows, not six.
     */
    public void setItems(List<SheetItem> list, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        if (!CollectionHelpers.isEmpty(list)) {
            list = Collections.unmodifiableList(list);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.custom_panel);
            viewGroup.removeAllViews();
            int padding = DisplayUnits.dpToPx(getContext(), 13.5f);
            for (SheetItem sheetItem : list) {
                if (sheetItem != null) {
                    viewGroup.addView(createItemView(sheetItem, padding));
                }
            }
        }
    }

    /**
     * Each row is 52dp tall, padded top and bottom by i pixels, and centered (17 is
     * Gravity.CENTER), with 17sp text (unit 2 is COMPLEX_UNIT_SP).
     */
    private View createItemView(SheetItem sheetItem, int i) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUnits.dpToPx(getContext(), 52.0f)));
        textView.setPadding(0, i, 0, i);
        textView.setGravity(17);
        textView.setTextColor(sheetItem.color);
        textView.setTextSize(2, 17.0f);
        textView.setText(sheetItem.text);
        textView.setTag(sheetItem);
        textView.setOnClickListener(this);
        return textView;
    }
}
