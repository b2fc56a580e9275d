/*
 * Shows the user's head frames in a three-column grid under a preview and lets the user pick and
 * save one. The presenter created at the end of setup loads the list and calls back setHeadFrames,
 * which records the item the server flags as selected. Taps go from the adapter's click listener
 * into selectFrame, which updates the preview and the flags, and the save button sends the item at
 * currentIndex back to the presenter. selectedIndex holds the saved choice and currentIndex the
 * pending one, and selectFrame shows the save button only when the tapped item differs from
 * selectedIndex.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.FrameSelectionPresenter;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ViewCallbacks;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.user.privilege.adapter.UserPortraitFrameAdapter;
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import java.util.ArrayList;

public class UserPortraitFrameView extends CyvoZoBaseView implements ViewCallbacks.HeadFrameListener {

    private ArrayList<UserModel.HeadFrameInfo> frames = new ArrayList<>();
    /**
     * Index of the frame the server reports as selected; it is set only in setHeadFrames and
     * compared against taps in selectFrame.
     */
    private int selectedIndex;
    /**
     * Index of the frame picked here but not yet saved; the save button reads it, and
     * setEditMode(true) resets it to selectedIndex.
     */
    private int currentIndex;
    private RecyclerView frameList;
    private UserPortraitFrameAdapter frameAdapter;
    private UserHeadView previewView;
    private RelativeLayout emptyView;
    private Button saveButton;
    private FrameSelectionPresenter framePresenter;

    public UserPortraitFrameView(Context context) {
        super(context);
        // The layout and presenter are built in onPageHide, so constructing the view also starts
        // the first frame load.
        onPageHide();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();

        setContentView(R.layout.layout_user_portrait_frame);

        emptyView = findViewById(R.id.layout_empty_view);

        previewView = findViewById(R.id.layout_portrait_exhibition);
        // Runs after layout, when the preview has its size, and fills it with the signed-in user's
        // current portrait and frame urls; it does nothing if no user model is available.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    previewView.setPortrait(userModel.getPortrait(),userModel.head_frame_url,userModel.head_frame_dy_url,userModel.headFramePluginUrl);
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        frameList = findViewById(R.id.list_frames);
        frameList.setHasFixedSize(true);
        frameList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A zero change duration makes items rebound after a selection switch redraw without a
        // change animation.
        frameList.getItemAnimator().setChangeDuration(0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        frameList.setLayoutManager(layoutManager);

        setupAdapter();

        saveButton = findViewById(R.id.btn_frame_save);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentIndex points into frames; when the list arrives empty, setHeadFrames
                // hides this button.
                UserModel.HeadFrameInfo headFrameInfo = frames.get(currentIndex);
                framePresenter.selectFrame(headFrameInfo);
            }
        });


        //用作请求数据
        framePresenter = new FrameSelectionPresenter(this);
        // The presenter is created after the save listener is attached, but the listener reads
        // framePresenter only when clicked, by which time it is set.
        framePresenter.loadFrames();
    }

    private void setupAdapter() {
        // The adapter is handed the frames field itself, and setHeadFrames clears and refills that
        // list in place rather than reassigning it.
        frameAdapter = new UserPortraitFrameAdapter(getContext(), frames);
        frameAdapter.setHasStableIds(true);

        frameList.addItemDecoration(new GridSpacingItemDecoration(
                DensityUtils.dp(getContext(), 3.f), DensityUtils.dp(getContext(), 7.f)));
        frameList.setAdapter(frameAdapter);

        setOnItemClickListener();
    }

    @Override
    public void setHeadFrames(ArrayList<UserModel.HeadFrameInfo> frames) {
        // Null or empty input shows the empty view, clears the grid and hides the save button.
        if (frames == null || frames.size() == 0) {
            emptyView.setVisibility(VISIBLE);
            this.frames.clear();
            frameAdapter.notifyDataSetChanged();
            saveButton.setVisibility(GONE);
            return;
        }

        if (frameAdapter == null) {
            return;
        }

        // If several items are flagged, the last one wins: flags on items 1 and 3 leave both
        // indexes at 3. If none is flagged, both indexes keep their previous values and the save
        // button's visibility is left as it was.
        for (int i = 0; i < frames.size(); i++) {
            UserModel.HeadFrameInfo headFrameInfo = frames.get(i);
            if (headFrameInfo.is_selected) {
                this.selectedIndex = i;
                this.currentIndex = i;
                saveButton.setVisibility(GONE);
            }
        }
        emptyView.setVisibility(INVISIBLE);
        this.frames.clear();
        this.frames.addAll(frames);
        frameAdapter.notifyDataSetChanged();
    }

    @Override
    public void setEditMode(boolean enabled) {
        // Entering edit mode drops any unsaved pick by returning currentIndex to the saved index;
        // leaving it reloads from the presenter so setHeadFrames can restore the server's flags.
        if (enabled) {
            currentIndex = selectedIndex;
            saveButton.setVisibility(GONE);
        } else {
            //用作复位数据
            framePresenter.loadFrames();
        }
    }

    private void selectFrame(int index) {
        // Example: with selectedIndex 2, tapping item 0 shows save and sets currentIndex to 0;
        // tapping item 2 afterwards hides it again.
        if (index == selectedIndex) {
            saveButton.setVisibility(GONE);
        } else {
            saveButton.setVisibility(VISIBLE);
        }
        currentIndex = index;

        UserModel.HeadFrameInfo headFrameInfo = frames.get(index);
        // The preview gets an empty portrait string and only this frame's urls.
        previewView.setPortrait("", headFrameInfo.url, headFrameInfo.dy_url, headFrameInfo.plugin_url);

        // Rewrites is_selected on the HeadFrameInfo objects in the list so that only the tapped
        // item is flagged when the adapter redraws.
        for (int i = 0; i < frames.size(); i++) {
            UserModel.HeadFrameInfo info = frames.get(i);
            if (i == index) {
                info.is_selected = true;
            } else {
                info.is_selected = false;
            }
        }
        frameAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener() {
        if (frameAdapter != null) {
            // Routes adapter taps, with their position, through handleItemClick to selectFrame.
            frameAdapter.setOnItemClickListener((itemView, position) -> handleItemClick(itemView, position));
        }
    }

    private void handleItemClick(View itemView, int position) {
        selectFrame(position);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the preview free its resources when this view leaves the window.
        if (previewView != null) {
            previewView.recycle();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
