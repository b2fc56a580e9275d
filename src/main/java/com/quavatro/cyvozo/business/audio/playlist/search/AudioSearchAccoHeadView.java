/*
 * Reuses SearchFriendHeadView's search header with its own layout, and adds clearSearchFocus,
 * which drops focus from the inherited editText on every touch the search page intercepts.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.search.ui.view.SearchFriendHeadView;

public class AudioSearchAccoHeadView extends SearchFriendHeadView {
    public AudioSearchAccoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_acco_search_header;
    }

    public void clearSearchFocus() {
        editText.clearFocus();
    }
}
