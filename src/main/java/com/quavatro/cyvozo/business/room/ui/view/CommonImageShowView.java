/*
 * Full-screen pager that lets the user preview gallery media items inside CommonShowActivity, and
 * in "from_choice" mode also pick them. The mode comes from param.from. "from_choice" keeps a
 * selection with a nine-item cap. "from_create" and "from_feed" only page through items and show a
 * 1-based index label. Page changes set currentIndex, refresh the index labels and push the
 * selection state to the activity through updateSelection. Results go back to the activity under
 * the "select_data" extra as a CommonShowParam, with result code 100 for images or 101 for video,
 * and the activity is then finished. Taps, long presses and swipe-down gestures from the adapter
 * and pager are forwarded to the activity.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.OnImageActionListener;
import com.galleza.lovepiggy.SelectionHolder;
import com.galleza.lovepiggy.SwipeCallback;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.setGravity;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.business.room.ui.activity.CommonShowActivity;
import com.quavatro.cyvozo.business.room.ui.adapter.CommonImageShowAdapter;
import com.quavatro.cyvozo.business.room.ui.adapter.ImageBannerBasePagerAdapter;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.business.user.account.ui.view.UserInkeViewPager;
import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

public class CommonImageShowView extends CustomBaseViewRelative implements ImageBannerBasePagerAdapter.OnItemClickListener, ViewPager.OnPageChangeListener, OnImageActionListener, SwipeCallback {
    /**
     * Owns the item list that currentIndex, selectedItems and every get(currentIndex) in this
     * class refer to.
     */
    private CommonImageShowAdapter adapter;
    private UserInkeViewPager viewPager;
    private TextView indexText;
    private TextView indexBottomText;
    private CommonShowActivity activity;
    private String sourceType;
    private int currentIndex = 0;
    /**
     * Set from param.count, and only in "from_choice" mode. It counts toward the nine-item cap in
     * toggleCurrentSelected, and when it is nonzero returnSelectedVideo will not return the
     * current video alone.
     */
    private int existingCount = 0;
    /**
     * Kept in the order items were picked, so indexOf(item) + 1 in updateBottomBar is the item's
     * pick number.
     */
    private ArrayList<GalleryMediaItem> selectedItems = new ArrayList<>();

    public CommonImageShowView(Context context) {
        super(context);
    }

    public CommonImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_image_show;
    }

    @Override
    public void initViews() {
        indexText = (TextView) this.findViewById(R.id.image_index);
        indexBottomText = (TextView) this.findViewById(R.id.image_index_bottom);
        viewPager = (UserInkeViewPager) this.findViewById(R.id.view_pager);
        // The adapter is sized to the full screen width and height from the display metrics.
        adapter = new CommonImageShowAdapter(getContext(), ApplicationContextHolder.getDisplayMetrics().widthPixels, ApplicationContextHolder.getDisplayMetrics().heightPixels);
        adapter.setOnItemClickListener(this);
        adapter.setImageActionListener(this);
        // Registers this view as the pager's SwipeCallback, which is how onSwipeDown is reached.
        viewPager.setImageCallbak(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one built, so neighbours are ready while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        // From API 23 the top index label's top margin grows by the status bar height, which moves
        // the label below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            RelativeLayout.LayoutParams cP = (RelativeLayout.LayoutParams) indexText.getLayoutParams();
            cP.topMargin += DisplayUtils.getStatusBarHeight(ApplicationContextHolder.getAppContext());
            indexText.setLayoutParams(cP);
        }
    }

    /**
     * Needs the init method above to have run first, because it uses indexText and adapter.
     * param.from must not be null, since equals is called on it.
     */
    public void setData(CommonShowActivity activity, CommonShowParam param) {
        this.activity = activity;
        this.sourceType = param.from;
        // Both labels start hidden. Only "from_create" and "from_feed" turn one back on, so
        // "from_choice" shows neither.
        indexText.setVisibility(GONE);
        indexBottomText.setVisibility(GONE);
        if (param.from.equals("from_choice")) {
            this.existingCount = param.count;
            // In choice mode the items come from SelectionHolder, not from the param. param.type
            // is used as the starting page in both branches.
            adapter.setItems(SelectionHolder.getInstance().getList(false));
            viewPager.setCurrentItem(param.type);
            selectedItems.addAll(param.selectedMediaItems);
            updateBottomBar();
        } else {
            adapter.setItems(param.mediaItems);
            viewPager.setCurrentItem(param.type);
            // The label is 1-based: param.type 2 with 5 items gives "3/5".
            indexText.setText((param.type + 1) + "/" + adapter.getItems().size());
            indexBottomText.setText((param.type + 1) + "/" + adapter.getItems().size());
            if (param.from.equals("from_create")) {
                indexText.setVisibility(VISIBLE);
            }
            if (param.from.equals("from_feed")) {
                indexBottomText.setVisibility(VISIBLE);
            }
        }
    }

    public GalleryMediaItem getCurrentItem() {
        return adapter.getItems().get(currentIndex);
    }

    /**
     * Edits a copy of the adapter list. Removing the only item ends the screen with result 100 and
     * selectedItems. Otherwise the copy replaces the adapter's list and the pager moves back one
     * page.
     */
    public void removeCurrentImage() {
        List<GalleryMediaItem> tempList = new ArrayList<>();
        tempList.addAll(adapter.getItems());
        // The modulo keeps the index inside the list; for example currentIndex 7 with 5 items
        // gives 2.
        int index = currentIndex % adapter.getItems().size();
        if (tempList.size() == 1) {
            tempList.remove(index);
            Intent localIntent = new Intent();
            CommonShowParam showParam = new CommonShowParam();
            showParam.selectedMediaItems = selectedItems;
            localIntent.putExtra("select_data", showParam);
            activity.setResult(100, localIntent);
            activity.finish();
        } else {
            tempList.remove(index);
            adapter.setItems(tempList);
            // Removing index 3 moves to page 2. Removing index 0 stays on page 0, where
            // onPageSelected may not fire because the page number is unchanged, so both labels are
            // rewritten here by hand.
            if (index != 0) {
                viewPager.setCurrentItem(index - 1);
            } else {
                viewPager.setCurrentItem(0);
                indexText.setText("1/" + adapter.getItems().size());
                indexBottomText.setText("1/" + adapter.getItems().size());
            }
        }
    }

    /**
     * Only appends: every flagged item not already present is added at the end, which keeps
     * earlier pick order. Unflagging is handled by the explicit remove in toggleCurrentSelected.
     */
    private void updateSelectedItems() {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            GalleryMediaItem item = adapter.getItems().get(i);
            if (item.isSelected && !selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Position 2 of 5 items shows "3/5". The modulo keeps the label in range if the position
        // exceeds the list size.
        indexText.setText(currentIndex % adapter.getItems().size() + 1 + "/" + adapter.getItems().size());
        indexBottomText.setText(currentIndex % adapter.getItems().size() + 1 + "/" + adapter.getItems().size());
        updateBottomBar();
    }

    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Deselecting removes the item first. Selecting is refused once selectedItems alone, or
     * together with existingCount, reaches 9; for example existingCount 4 with 5 picked blocks a
     * sixth pick. The limit message is passed to setGravity.cancelAll.
     */
    public void toggleCurrentSelected() {
        if (adapter.getItems().get(currentIndex).isSelected) {
            selectedItems.remove(adapter.getItems().get(currentIndex));
        } else if (selectedItems.size() == 9 || (existingCount + selectedItems.size()) == 9) {
            setGravity.cancelAll("最多选择9张图片");
            return;
        }
        // The flag flips only after the checks above. updateSelectedItems then appends the newly
        // flagged item.
        adapter.getItems().get(currentIndex).isSelected = !adapter.getItems().get(currentIndex).isSelected;
        updateSelectedItems();
        updateBottomBar();
    }

    private void updateBottomBar() {
        // The early return on an empty list keeps get(currentIndex) from running on an empty list.
        if (adapter.getItems().size() == 0) {
            return;
        }
        // type 2 marks a video item
        boolean isVideo = adapter.getItems().get(currentIndex).type == 2;
        if (selectedItems.size() == 0) {
            // The activity receives whether the current item is video, whether it is selected, its
            // 1-based pick number and the total picked. The pick number is 0 when nothing is
            // picked, and also when the current item is unpicked, since indexOf returns -1.
            activity.updateSelection(isVideo, adapter.getItems().get(currentIndex).isSelected, 0, selectedItems.size());
        } else {
            activity.updateSelection(isVideo, adapter.getItems().get(currentIndex).isSelected, selectedItems.indexOf(adapter.getItems().get(currentIndex)) + 1, selectedItems.size());
        }
    }

    /**
     * "from_create" returns the whole adapter list, which reflects any removals. Every other mode
     * returns selectedItems. Both use result code 100.
     */
    public void returnSelectedImages() {
        Intent localIntent = new Intent();
        CommonShowParam showParam = new CommonShowParam();
        if (sourceType.equals("from_create")) {
            showParam.selectedMediaItems = adapter.getItems();
        } else {
            showParam.selectedMediaItems = selectedItems;
        }
        localIntent.putExtra("select_data", showParam);
        activity.setResult(100, localIntent);
        activity.finish();
    }

    /**
     * Uses result code 101. On a video with no picks and existingCount 0, the current video alone
     * is returned, unless its durationLimit is set; then a tip is shown and the screen stays open.
     * On a non-video item the method does nothing until at least one item is picked.
     */
    public void returnSelectedVideo() {
        Intent localIntent = new Intent();
        CommonShowParam showParam = new CommonShowParam();
        if (getCurrentItem().type == 2) {
            if (selectedItems.size() == 0 && existingCount == 0) {
                GalleryMediaItem videoItem = getCurrentItem();
                if (videoItem != null && videoItem.durationLimit) {
                    setGravity.cancelAll(ApplicationContextHolder.getResString(R.string.issue_video_duration_tips));
                    return;
                }
                ArrayList<GalleryMediaItem> list = new ArrayList<>();
                list.add(getCurrentItem());
                showParam.selectedMediaItems = list;
            } else {
                showParam.selectedMediaItems = selectedItems;
            }
        } else {
            if (selectedItems.size() == 0) {
                return;
            }
            showParam.selectedMediaItems = selectedItems;
        }
        localIntent.putExtra("select_data", showParam);
        activity.setResult(101, localIntent);
        activity.finish();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * In feed mode any tap closes the screen. Otherwise the toolbar follows isShow, and the top
     * label follows it as well, except in "from_choice" where the label stays hidden.
     */
    @Override
    public void onTap(boolean isShow) {
        if (sourceType.equals("from_feed")) {
            activity.finish();
            return;
        }
        activity.updateToolbar(isShow);
        if (isShow) {
            if (sourceType.equals("from_choice")) {
                indexText.setVisibility(GONE);
            } else {
                indexText.setVisibility(VISIBLE);
            }
        } else {
            indexText.setVisibility(GONE);
        }
    }

    /**
     * A long press opens the activity's more dialog, and onSwipeDown below closes the screen.
     */
    @Override
    public void onLongPress() {
        activity.showMoreDialog();
    }

    @Override
    public void onSwipeDown() {
        activity.finish();
    }
}
