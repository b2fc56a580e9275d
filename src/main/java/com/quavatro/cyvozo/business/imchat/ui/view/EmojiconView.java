/*
 * Shows a paged emoji keyboard. loadEmojicons takes the DefaultEmojis.EMOJIS array, and showPages
 * splits it into pages of 20 emojis plus a delete cell, each page a 7-column GridView in the view
 * pager, while the indicator follows the selected page. Taps leave through the two listener
 * interfaces, and the static input and backspace helpers apply an emoji or a delete key to an
 * EditText. Loading is posted from initViews, so it runs after the pager and indicator have been
 * looked up; the listeners are dropped on detach and must be set again after reattaching.
 */
package com.quavatro.cyvozo.business.imchat.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.DefaultEmojis;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.emoji.EmojiIndicatorView;
import com.quavatro.cyvozo.common.widget.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情
 */
public class EmojiconView extends CustomBaseViewLinear {

    private InkeViewPager viewPager;
    private EmojiIndicatorView indicatorView;

    private List<Emojicon> emojicons;
    private OnEmojiconClickedListener emojiconClickedListener;
    private OnEmojiconBackspaceClickedListener backspaceListener;

    /**
     * Grid size per page; one of the columns * rows cells is kept for the delete button, so 7 x 3
     * gives 20 emojis per page.
     */
    private int columns = 7;
    private int rows = 3;

    /**
     * Built page views, shared by reference with the EmojiPagerAdapter created in showPages, which
     * clears and refills this list on each call.
     */
    private ArrayList<View> pages = new ArrayList<>();

    public EmojiconView(Context context) {
        super(context);
    }

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.backspaceListener = listener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        emojiconClickedListener = listener;
    }

    private void loadEmojicons() {
        emojicons = Arrays.asList(DefaultEmojis.EMOJIS);
        showPages(emojicons);
    }

    private void showPages(List<Emojicon> emojicons) {
        setupIndicator(emojicons);

        // Clearing first keeps a repeated call from appending new pages after the old ones.
        pages.clear();
        for (int i = 0; i < pageCount(emojicons); i++) {
            pages.add(createPage(i, emojicons));
        }
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previously selected page so switchIndicator gets both the old and the
            // new index; starts at 0, the pager's initial item.
            int currentPage = 0;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                indicatorView.switchIndicator(currentPage, arg0);
                currentPage = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupIndicator(List<Emojicon> emojicons) {
        indicatorView.initIndicators(pageCount(emojicons));
    }

    /**
     * Ceiling of size / 20: for example 45 emojis give 45 / 20 = 2 with remainder 5, so 3 pages;
     * an empty list gives 0 pages and no indicators.
     */
    private int pageCount(List<Emojicon> emojicons) {
        int pages = emojicons.size() / (columns * rows - 1);
        if (emojicons.size() % (columns * rows - 1) != 0) {
            pages += 1;
        }
        return pages;
    }

    @SuppressLint("InflateParams")
    private View createPage(int index, List<Emojicon> emojicons) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_emoji_page_grid, null);
        GridView gridview = (GridView) view.findViewById(R.id.chart_face_gv);

        List<Emojicon> subList = new ArrayList<Emojicon>();
        // Copies emojis from 20 * index up to min(20 * (index + 1), size); for 45 emojis page 2
        // gets items 40 to 44. The `* + (index + 1)` in the condition is plain multiplication by
        // index + 1.
        subList.addAll(emojicons
                .subList((columns * rows - 1) * index,
                        (columns * rows - 1) * + (index + 1) > emojicons.size() ? emojicons.size()
                                : (columns * rows - 1) * (index + 1)));
        /**
         * 末尾添加删除图标
         */
        if (subList.size() < columns * rows - 1) {
            // Pads a short last page with nulls up to 20 cells so the delete cell always lands at
            // position 20; with 5 emojis, positions 5 to 19 are null.
            for (int i = subList.size(); i < columns * rows - 1; i++) {
                subList.add(null);
            }
        }
        // Marker item recognised only by its isDelete flag; EmojiAdapter draws it as the delete
        // image instead of text.
        Emojicon deleteEmojicon = new Emojicon();
        deleteEmojicon.isDelete = true;
        subList.add(deleteEmojicon);

        EmojiAdapter adapter = new EmojiAdapter(subList, context);
        gridview.setAdapter(adapter);
        gridview.setNumColumns(columns);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Position 20 is the delete cell on every page because of the padding above.
                if (position == columns * rows - 1) {
                    if (backspaceListener != null) {
                        backspaceListener.onBackspaceClicked();
                    }
                    return;
                }
                if (emojiconClickedListener != null) {
                    // A blank padding cell reaches the listener as null; input returns early on a
                    // null emojicon.
                    emojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
        return gridview;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view reattached later sends no callbacks until both listeners are set again.
        backspaceListener = null;
        emojiconClickedListener = null;
    }

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means the EditText has no selection, so the emoji goes at the
        // end of the text.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // Selection ends can come in either order, so min and max give the range to replace;
            // with a plain cursor start equals end and the emoji is just inserted.
            editText.getText().replace(Math.min(start, end), Math.max(start, end),
                    emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    public static void backspace(EditText editText) {
        // Builds a DEL key-down event (action 0 is ACTION_DOWN) flagged as from the soft keyboard
        // and dispatches only that down event; unlike input, editText must not be null here.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }


    /**
     * Serves one page's 21 cells (emojis, null padding and the delete marker) and reuses cell
     * views through the ViewHolder kept in each view's tag.
     */
    @SuppressLint("InflateParams")
    class EmojiAdapter extends BaseAdapter {
        private List<Emojicon> emojicons;
        private Context context;

        public EmojiAdapter(List<Emojicon> emojicons, Context context) {
            this.emojicons = emojicons;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.chat_emojicon_item, null);
                holder.emojiconIcon = (TextView) convertView.findViewById(R.id.emojicon_icon);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.emojicon_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Null padding cells are shown blank, so a recycled cell drops its previous content.
            Emojicon emojicon = emojicons.get(position);
            if (emojicon != null) {
                // Each branch sets both children's visibility so a recycled cell never shows the
                // text and the delete image together.
                if (emojicon.isDelete) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.emojiconIcon.setVisibility(View.GONE);
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.emojiconIcon.setVisibility(View.VISIBLE);

                    holder.emojiconIcon.setText(emojicon.getEmoji());
                }
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.emojiconIcon.setVisibility(View.VISIBLE);
                holder.emojiconIcon.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView emojiconIcon;
            ImageView deleteIcon;
        }
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onBackspaceClicked();
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * Pages are built up front and kept in the list; instantiateItem adds the stored view and
     * returns it as its own key, hence the identity check in isViewFromObject, and destroyItem
     * only detaches it so it can be added again.
     */
    class EmojiPagerAdapter extends PagerAdapter {
        private List<View> views;

        public EmojiPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public void initViews() {
        viewPager = (InkeViewPager) findViewById(R.id.face_viewPager);
        indicatorView = (EmojiIndicatorView) findViewById(R.id.face_indicator);

        // Posting defers loading to a later pass of the UI message queue, after the pager and
        // indicator fields that showPages uses have been assigned.
        post(new Runnable() {
            @Override
            public void run() {
                loadEmojicons();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_emojicon;
    }
}
