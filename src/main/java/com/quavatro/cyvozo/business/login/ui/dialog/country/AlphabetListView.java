/*
 * A RelativeLayout that inflates a ListView plus an AlphabetView side index and links them. When
 * the touched letter changes, it is looked up in a caller-supplied map from letter to list
 * position, and the list jumps there. An optional overlay TextView shows the letter; a Handler
 * task hides it one second later, or 1.5 seconds for the 其他 entry. Any pending hide is cancelled
 * first, so rapid touches keep the overlay up. Most other methods forward styling and listeners to
 * the list, the index or the overlay, doing nothing if that view is null.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.alphabetlistview.AlphabetView;

import java.util.HashMap;

public class AlphabetListView extends RelativeLayout implements
        AlphabetView.OnTouchingLetterChangedListener {

    /**
     * 右边英文联动布局
     */
    public AlphabetView alphabetView;
    /**
     * 左边listView
     */
    public ListView listView;
    /**
     * 遮罩显示
     */
    private TextView overlayView;
    /**
     * 遮罩隐藏线程
     */
    private HideOverlayTask hideTask;
    /**
     * 用于在线程中操作UI
     */
    private Handler handler;
    /**
     * 字母列表索引
     */
    private HashMap<String, Integer> alphabetIndex;

    public AlphabetListView(Context context) {
        super(context);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the ids below are found among this view's own children;
     * all three constructors go through here.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.alphabet_list, this, true);
        listView = (ListView) findViewById(R.id.tal_list_view);
        alphabetView = (AlphabetView) findViewById(R.id.tal_alphabet_view);

        // Handler() binds to the looper of the thread constructing the view, so hideTask runs on
        // that thread.
        handler = new Handler();
        hideTask = new HideOverlayTask();

        // Registers this view so letter touches arrive in onTouchingLetterChanged.
        alphabetView.setOnTouchingLetterChangedListener(this);
    }

    /**
     * 设置覆盖Overlay
     *
     * @param overlay
     */
    public void setOverlay(TextView overlay) {
        overlayView = overlay;
        // Starts invisible; it becomes visible only when a mapped letter or 其他 is touched.
        overlayView.setVisibility(INVISIBLE);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Until setAlphabetIndex is called, every touch is ignored.
        if (alphabetIndex == null) {
            return;
        }
        Integer position = alphabetIndex.get(s);
        if (position != null) {
            if (overlayView != null) {
                overlayView.setText(s);
                overlayView.setVisibility(VISIBLE);
            }
            // The header count is added because setSelection counts header rows; for example, map
            // value 5 with one header selects row 6.
            listView.setSelection(position + listView.getHeaderViewsCount());

            // Removing and then reposting restarts the timer, so the overlay hides 1000 ms after
            // the last mapped touch.
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1000);
        } else if ("其他".equals(s)) {
            if (overlayView != null) {
                overlayView.setText("其");
                overlayView.setVisibility(VISIBLE);
            }
            listView.setSelection(0);
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1500);
        }
    }

    public void setAlphabetIndex(HashMap<String, Integer> alphabetIndex) {
        this.alphabetIndex = alphabetIndex;
    }

    /**
     * 设置ListView背景
     */
    public void setListViewBackgroundResource(int res) {
        if (listView != null) {
            listView.setBackgroundResource(res);
        }
    }

    /**
     * 设置ListView背景Drawable
     */
    public void setListViewBackgroundDrawable(Drawable drawable) {
        if (listView != null) {
            listView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置listview分割线
     *
     * @param drawable
     */
    public void setListViewDivider(Drawable drawable) {
        if (listView != null) {
            listView.setDivider(drawable);
        }
    }

    /**
     * 设置listView适配器
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setListViewsetVisibility(int visibility) {
        if (listView != null) {
            listView.setVisibility(visibility);
        }
    }

    public void setDefaultColor(int color) {
        if (alphabetView != null) {
            alphabetView.setDefaultColor(color);
        }
    }

    public void setSelectColor(int color) {
        if (alphabetView != null) {
            alphabetView.setSelectColor(color);
        }
    }

    public void setShowSearchIcon(boolean isShow) {
        if (alphabetView != null) {
            alphabetView.setShowSearchIcon(isShow);
        }
    }

    public void setOverlayTextSize(float size) {
        if (overlayView != null) {
            overlayView.setTextSize(size);
        }
    }

    public void setOverlayTextColor(int color) {
        if (overlayView != null) {
            overlayView.setTextColor(color);
        }
    }

    public void setOverlayBackground(int res) {
        if (overlayView != null) {
            overlayView.setBackgroundResource(res);
        }
    }

    /**
     * 设置ListView的item事件
     *
     * @param listener
     */
    public void setOnItemClickListener(final OnAlphabetItemClickListener listener) {
        if (listView != null) {
            // Each call replaces the list's previous click listener; a null listener is tolerated
            // at click time.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    /**
     * 设置ListView的item长按事件
     *
     * @param listener
     */
    public void setOnItemLongClickListener(final OnAlphabetItemLongClickListener listener) {
        if (listView != null) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onItemLongClick(parent, view, position, id);
                    }
                    // Returns false whatever the wrapped listener did, so the ListView sees the
                    // long press as unhandled.
                    return false;
                }
            });
        }
    }

    /**
     * 设置右侧字母列表是否显示
     *
     * @param visibility
     */
    public void setAlphabetViewVisibility(int visibility) {
        if (alphabetView != null) {
            alphabetView.setVisibility(visibility);
        }
    }

    /**
     * 设置右侧字母列表的上下边距
     */
    public void setAlphabetViewMargin(int topMargin, int bottomMargin) {
        // Unlike the other setters this has no null check; it writes both margins into the index's
        // existing params and reapplies them. The cast requires those params to be
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (LayoutParams) alphabetView.getLayoutParams();
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        alphabetView.setLayoutParams(params);
    }

    public interface OnAlphabetItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnAlphabetItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }


    /**
     * 用于隐藏遮罩层的Task
     */
    public class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            // Uses GONE, whereas setOverlay starts the overlay INVISIBLE.
            if (overlayView != null) {
                overlayView.setVisibility(GONE);
            }
        }

    }

}
