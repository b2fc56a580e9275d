/*
 * Shows one search-history word in a single text view: bind casts the item to String and bindText
 * writes it.
 */
package com.quavatro.cyvozo.business.audio.playlist.search.cell;

import android.content.Context;
import android.widget.TextView;

import com.galleza.lovepiggy.CellBinder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

public class AudioSearchHistoryCell extends CustomBaseViewRelative implements CellBinder<Object> {
    private TextView wordView;

    public AudioSearchHistoryCell(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        this.wordView = (TextView) findViewById(R.id.txt_word);
    }

    /**
     * The item must be a String or null. In bindText, String.valueOf turns a null into the text
     * "null" instead of throwing.
     */
    @Override
    public void bind(Object object, int position) {
        this.bindText((String) object, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_acco_search_history_cell;
    }

    public void bindText(String text, int position) {
        this.wordView.setText(String.valueOf(text));
    }
}
