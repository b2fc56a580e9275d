/*
 * Lays out a list of head frames in cells of fixed width. Sizes are computed once in the
 * constructor from the screen width. Each bind sets the frame image, an optional label, the name,
 * the expiry text and the selected style, then sends taps on the cell to the listener along with
 * the position. The list passed to the constructor is stored as it is, and its size is the item
 * count.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ScreenUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.user.privilege.view.UserPortraitFrameView;

import java.util.ArrayList;

public class UserPortraitFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<UserModel.HeadFrameInfo> frames;
    private UserPortraitFrameView.OnItemClickListener listener;
    private int frameWidth;
    private int frameHeight;
    private ViewGroup.LayoutParams layoutParams;

    public UserPortraitFrameAdapter(Context context, ArrayList<UserModel.HeadFrameInfo> frames) {
        this.context = context;
        this.frames = frames;
        // Takes 60dp and 12dp off the screen width and divides the rest by three, so three cells
        // fit across. For example, on a 1080-pixel screen where those amounts come to 180 and 36
        // pixels, the width is (1080 - 216) / 3 = 288. Integer division drops any remainder.
        frameWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(this.context, 60.0F) - ScreenUtils.dp2px(this.context, 12.0F)) / 3;
        frameHeight = ScreenUtils.dp2px(this.context, 55.0F);
        // A single LayoutParams object is shared by the button of every cell, so a change to it
        // reaches all cells.
        layoutParams = new ViewGroup.LayoutParams(frameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_portrait_frame, parent, false);
        return new PortraitFrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PortraitFrameViewHolder portraitFrameViewHolder = (PortraitFrameViewHolder) holder;
        portraitFrameViewHolder.frameBtn.setLayoutParams(layoutParams);
        UserModel.HeadFrameInfo frame = frames.get(position);
        // Frame id 0 shows the bundled default frame with autoplay on. Any other id loads its url
        // at a square size of frameHeight by frameHeight, also passing the default drawable.
        if (frame.id == 0){
            FrescoHelper.loadResourceWithAutoPlay(portraitFrameViewHolder.frameDrawable, R.drawable.default_head_frame, true);
        } else {
            ImageLoader.loadResizedImage(frame.url, portraitFrameViewHolder.frameDrawable, R.drawable.default_head_frame, frameHeight, frameHeight);
        }
        // The label is hidden first and shown only for a non-empty title, so a recycled cell never
        // keeps an earlier label. INVISIBLE keeps its space in the layout.
        portraitFrameViewHolder.frameLabel.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(frame.title)){
            portraitFrameViewHolder.frameLabel.setText(frame.title);
            portraitFrameViewHolder.frameLabel.setVisibility(View.VISIBLE);
        }
        portraitFrameViewHolder.frameName.setText(frame.name);
        portraitFrameViewHolder.frameDate.setText(frame.expire_at_str);
        // Both branches set the tick and the background because holders are reused. A selected
        // cell gets the selected outline and a visible tick.
        if (frame.is_selected){
            portraitFrameViewHolder.frameSelected.setVisibility(View.VISIBLE);
            portraitFrameViewHolder.frameBtn.setBackgroundResource(R.drawable.shape_white_bg_5_line_selected);
        } else {
            portraitFrameViewHolder.frameSelected.setVisibility(View.GONE);
            portraitFrameViewHolder.frameBtn.setBackgroundResource(R.drawable.shape_white_bg_5_line);
        }
        // The listener field is read when the click happens, so a listener set after binding still
        // gets clicks. While it is null, taps do nothing.
        portraitFrameViewHolder.frameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or this call throws.
        return frames.size();
    }

    public class PortraitFrameViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout frameBtn;
        SafetySimpleDraweeView frameDrawable;
        TextView frameName, frameDate, frameLabel;
        ImageView frameSelected;

        public PortraitFrameViewHolder(View itemView) {
            super(itemView);
            frameBtn = (RelativeLayout) itemView.findViewById(R.id.item_frame_btn);
            frameDrawable = (SafetySimpleDraweeView) itemView.findViewById(R.id.item_frame_drawable);
            frameName = (TextView) itemView.findViewById(R.id.item_frame_name);
            frameDate = (TextView) itemView.findViewById(R.id.item_frame_date);
            frameSelected = (ImageView) itemView.findViewById(R.id.item_frame_selected);
            frameLabel = (TextView) itemView.findViewById(R.id.item_frame_label);
        }
    }

    public void setOnItemClickListener(UserPortraitFrameView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position.
        return position;
    }
}
