/*
 * List adapter that shows each string as a row, using the item_report layout and setting its text
 * view to the string.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;

public class ReportReasonAdapter extends ArrayListAdapter<String> {
    public ReportReasonAdapter(Activity parent) {
        super(parent);
    }

    @Override
    protected ViewHolder<String> createViewHolder(int position, LayoutInflater inflater) {
        return new ReasonViewHolder(inflater);
    }

    static class ReasonViewHolder extends BaseViewHolder<String> {
        private TextView reasonText;

        /**
         * The text view is looked up once when the holder is made and is reused on every bind.
         */
        public ReasonViewHolder(LayoutInflater inflater) {
            super(inflater);
            reasonText = (TextView) findView(R.id.tv_report_reason);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_report;
        }

        @Override
        public void bind(String reason, int position) {
            reasonText.setText(reason);
        }

    }

}
