/*
 * Shows a bottom-sheet notice with a title, a formatted count message and an optional
 * remaining-count line whose middle part is colored, plus a confirm button whose click handler the
 * caller supplies. While the user is in a room, show and dismiss mirror the dialog's visibility
 * into the shared RoomDialogState flag. The setters only update the inflated views, so the dialog
 * must be constructed before any of them is called.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.RoomDialogState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

public class AudioRoomNoticeDialog extends CustomBottomSheetDialog {

    private static final String TAG = AudioRoomNoticeDialog.class.getSimpleName();

    private TextView confirmView;
    private TextView titleView;
    private TextView contentView;
    private TextView remainView;

    public AudioRoomNoticeDialog(Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        // The cast requires an Activity context; any other Context fails here with a
        // ClassCastException.
        setOwnerActivity((Activity) context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_room_share_notice, null);
        confirmView = rootView.findViewById(R.id.tv_notify_confirm);
        titleView = rootView.findViewById(R.id.tv_notify_title);
        contentView = rootView.findViewById(R.id.tv_notify_content);
        remainView = rootView.findViewById(R.id.tv_notify_remain);
        // Full width, with a fixed height of 233 dp converted to pixels for the current screen
        // density.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUnits.dpToPx(context, 233.0F)));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        if (RoomManager.ins().isInRoom) {
            RoomDialogState.getInstance().setShowing(true);
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard keeps a second dismiss from reaching the parent or clearing the room
        // flag again.
        if (isShowing()) {
            super.dismiss();
            if (RoomManager.ins().isInRoom) {
                RoomDialogState.getInstance().setShowing(false);
            }
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setNoticeTitle(String title) {
        titleView.setText(title);
    }

    public void setFavoriteContent(int count) {
        contentView.setText(String.format(getContext().getString(R.string.share_notify_favorite_content), count));
    }

    public void setRemainCount(int count) {
        String text = getContext().getString(R.string.share_notify_favorite_remain);
        SpannableString spannableString = new SpannableString(String.format(text, count));
        // Colors from the sixth character up to but not including the last two, so the formatted
        // text must be at least seven characters long; a 12-character result colors indices 5 to
        // 9.
        spannableString.setSpan(new ForegroundColorSpan(ApplicationContextHolder.getResources().getColor(R.color.inke_color_1)), 5, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainView.setText(spannableString);
        remainView.setVisibility(View.VISIBLE);
        // 剩下的领取次数为0则确认按钮不可点击
        confirmView.setEnabled(count > 0);
    }
}
