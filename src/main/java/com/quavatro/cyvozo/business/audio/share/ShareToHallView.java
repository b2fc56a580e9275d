/*
 * Runs a bottom panel where the user writes a short note, from 5 to 18 characters after trimming,
 * and posts it to a hall for the current live model. cancel() slides the panel in and requests the
 * note-tip list, and notesCallback fills tagMap and reselects a tag. Selecting a tag fills the two
 * tip views, and tapping a tip copies its text into the editor. Submitting validates the text and
 * sends it with the selected tag id and the matching tip's text_id. A successful send slides the
 * panel out, and the end of that animation calls the callback's cancelAll().
 */
package com.quavatro.cyvozo.business.audio.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.BaseApiResponse;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.NotesSendTracker;
import com.galleza.lovepiggy.BottomContentView;
import com.galleza.lovepiggy.BottomViewCallback;
import com.galleza.lovepiggy.NoteTagManager;
import com.galleza.lovepiggy.ResultType;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.share.adapter.ShareLabelAdapter;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.business.room.entity.NotesListEntity;
import com.quavatro.cyvozo.business.room.entity.NotesResultEntity;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesPushClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ShareToHallView extends CustomBaseViewLinear implements View.OnClickListener, BottomContentView {
    private String TAG = "ShareToHallView";
    private Button submitButton;
    private RecyclerView recyclerView;
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    private Subscription sendSubscription;
    private Subscription notesSubscription;
    private ShareLabelAdapter labelAdapter;
    private LiveModel liveModel;
    private BottomViewCallback callBack;
    private EditText contentEdit;
    private TextView notesTips;
    private List<TextView> tipViews;
    private int hideOffset;
    /**
     * Upper bound on trimmed note length, used by the length toast, the send check and the
     * selection clamp when a tip is copied in.
     */
    private static int MAX_TEXT_LENGTH = 18;
    /**
     * Stays -1 until a tag is selected, and is sent unchanged with the note in that case.
     */
    private int selectedTagId = -1;
    /**
     * Adapter position of the selected tag; selectTag ignores a repeat of this value, so the notes
     * callback resets it to -1 to force a refresh.
     */
    private int selectedIndex = -1;
    /**
     * Tip groups from the notes list keyed by tag_id, rebuilt on every successful notes response
     * and read by showTips.
     */
    private SparseArray<NotesListEntity.NotesEntity> tagMap = new SparseArray<>();
    /**
     * Holds at most two tips, one for each tip TextView, so getTextId can map the sent text back
     * to a tip's text_id.
     */
    private NotesListEntity.NotesDataEntity[] tipEntities = new NotesListEntity.NotesDataEntity[2];

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_to_hall;
    }

    public ShareToHallView(Context context) {
        super(context);
    }

    public ShareToHallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        IKLog.d(TAG);
        // Both specs are mode 0 (UNSPECIFIED), so the measured height is the panel's natural
        // height, which becomes the slide distance for the show and hide animations.
        measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // Returning true consumes every touch on the panel background, so touches do not fall
        // through to views behind it.
        setOnTouchListener((v, event) -> true);
        hideOffset = getMeasuredHeight();
        submitButton = findViewById(R.id.ikphone_share_sumbit_bt);
        submitButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView_share);
        recyclerView.addItemDecoration(new ShareLabelDecoration(DisplayUtils.dp2px(getContext(), 10.0f)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        labelAdapter = new ShareLabelAdapter(getContext());
        labelAdapter.setItems(loadTags());
        labelAdapter.setOnItemClick((view, holder, position) -> onLabelClick(view, holder, position));
        recyclerView.setAdapter(labelAdapter);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-reads the trimmed text. With the default limit, "abc" shows the
                // short-text hint and leaves submit disabled, while "abcde" hides the hint and
                // enables submit.
                Editable tex = contentEdit.getText();
                if (tex != null) {
                    String extString = tex.toString().trim();
                    if (!TextUtils.isEmpty(extString)) {
                        if (extString.length() < 5) {
                            notesTips.setVisibility(VISIBLE);
                        } else {
                            notesTips.setVisibility(GONE);
                        }
                        // Only warns, because the length is not capped here; sendNote still
                        // rejects text longer than MAX_TEXT_LENGTH.
                        if (extString.length() >= MAX_TEXT_LENGTH) {
                            ToastHelper.show("最多输入18个字哟～");
                        }
                    } else {
                        notesTips.setVisibility(GONE);
                    }
                    submitButton.setEnabled(extString.length() >= 5);
                    // Any edit, including copying a tip in, resets both tip labels to the default
                    // dark text color.
                    if (tipViews != null) {
                        for (int i = 0; i < tipViews.size(); i++) {
                            if (tipViews.get(i) != null) {
                                tipViews.get(i).setTextColor(Color.parseColor("#333333"));
                            }
                        }
                    }
                }

            }
        });
        notesTips = findViewById(R.id.share_notes_tips);
        notesTips.setVisibility(GONE);
        tipViews = new ArrayList<>();
        TextView textView1 = findViewById(R.id.share_to_hall_tips1);
        textView1.setOnClickListener(this);
        tipViews.add(textView1);
        TextView textView2 = findViewById(R.id.share_to_hall_tips2);
        textView2.setOnClickListener(this);
        tipViews.add(textView2);
    }

    private void onLabelClick(View view, BaseRecycleViewHolder holder, int position) {
        selectTag(position);
    }

    /**
     * Copies the shared tag list minus its first entry. An empty list or a list with a single tag
     * yields an empty list, so the panel then shows no labels.
     */
    private ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> loadTags() {
        ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> data = new ArrayList<>();
        List<HomeNotesTagResultModel.HomeNotesTagModel> tags = NoteTagManager.getInstance().getTags();
        // the first tag is left out of the share panel
        if (!ListUtils.isEmpty(tags) && tags.size() != 1) {
            data.addAll(tags);
            data.remove(0);
        }
        return data;
    }

    /**
     * Marks exactly one adapter item as selected and refreshes the tips for it. A repeat of the
     * current index, an empty adapter or a position past the end leaves everything unchanged.
     */
    private void selectTag(int position) {
        if (labelAdapter == null) return;
        if (selectedIndex == position) return;
        int size = labelAdapter.getItems().size();
        if (ListUtils.isEmpty(labelAdapter.getItems()) || position > (size - 1)) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < size; i++) {
            HomeNotesTagResultModel.HomeNotesTagModel tag = (HomeNotesTagResultModel.HomeNotesTagModel) labelAdapter.getItems().get(i);
            tag.isSelect = i == position;
            if (i == position) {
                updateTips(tag);
            }
        }
        labelAdapter.notifyDataSetChanged();
    }

    private void updateTips(HomeNotesTagResultModel.HomeNotesTagModel tag) {
        if (tag == null) {
            return;
        }
        // The assignment stores the tag id for the next send before the tips are looked up by that
        // id.
        showTips(selectedTagId = tag.tag_id);

    }

    /**
     * Shows up to two tips for the tag from tagMap. For example, three tips fill both views with
     * the first two, and one tip shows view one and hides view two. With no entry or an empty
     * list, both views are hidden and tipEntities is cleared, so getTextId then returns 0.
     */
    private void showTips(int tagId) {
        NotesListEntity.NotesEntity tipEntity = tagMap.get(tagId);
        if (tipEntity != null && tipEntity.list != null && tipEntity.list.size() != 0) {
            tipEntities = new NotesListEntity.NotesDataEntity[2];
            // The bound is the smaller of the tip count and the number of tip views, which keeps
            // the index inside the two-slot tipEntities array.
            for (int i = 0; i < (tipEntity.list.size() > tipViews.size() ? tipViews : tipEntity.list).size(); i++) {
                tipEntities[i] = tipEntity.list.get(i);
            }
            for (int i = tipEntity.list.size(); i < tipViews.size(); i++) {
                tipViews.get(i).setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < (tipEntity.list.size() > tipViews.size() ? tipViews : tipEntity.list).size(); i++) {
                tipViews.get(i).setVisibility(View.VISIBLE);
                tipViews.get(i).setText(tipEntity.list.get(i).text);
            }
        } else {
            for (int i = 0; i < tipViews.size(); i++) {
                tipViews.get(i).setVisibility(View.INVISIBLE);
            }
            tipEntities = new NotesListEntity.NotesDataEntity[2];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_to_hall_tips1:
            case R.id.share_to_hall_tips2:
                // Copies the tapped tip into the editor, which runs afterTextChanged and so
                // updates the hint and the submit state.
                String tipText = (String) ((TextView) v).getText();
                try {
                    IKLog.i(TAG, tipText);
                    contentEdit.setText(tipText);
                    // Clamps the cursor to MAX_TEXT_LENGTH, so a long tip leaves the cursor at
                    // position 18 instead of after its last character.
                    contentEdit.setSelection(tipText.length() > MAX_TEXT_LENGTH ? MAX_TEXT_LENGTH : tipText.length());
                } catch (Exception e) {
                    IKLog.e(TAG, e.toString());
                    e.printStackTrace();
                }
                break;
            case R.id.ikphone_share_sumbit_bt:
                // Drops rapid repeat taps so that one press does not send the note twice.
                if (RepeatClickGuard.isFastClick(v)) {
                    return;
                }
                sendNote();
                break;
        }

    }

    /**
     * Does nothing until setLiveModel has supplied a model. The trimmed text must be 5 to 18
     * characters, otherwise a toast is shown and no request is made.
     */
    private void sendNote() {
        if (liveModel == null) return;
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) content = "";
        if (content.length() < 5) {
            ToastHelper.show("最少输入5个字哟~");
            return;
        }
        if (content.length() > MAX_TEXT_LENGTH) {
            ToastHelper.show("最多输入18个字哟~");
            return;
        }
        ApiResponseListener<BaseApiResponse> sendCallback = new ApiResponseListener<BaseApiResponse>() {
            @Override
            public void onSuccess(BaseApiResponse response) {
                // The response is cast to ResultType carrying NotesResultEntity before it is
                // handled.
                handleSendResponse((ResultType<NotesResultEntity>) response);
            }

            public void handleSendResponse(ResultType<NotesResultEntity> result) {
                // A missing payload counts as a failed send, so the panel stays open and the
                // result is tracked with "0".
                NotesResultEntity model = result.getData();
                if (model == null) {
                    ToastHelper.show("发送失败");
                    NotesSendTracker.trackSendResult(liveModel.show_id + "", "0", "livemodel is null");
                    return;
                }
                Log.d(TAG, "tip_msg:" + model.tip_msg);
                ToastHelper.show(model.tip_msg);
                // On success the panel slides out; its animation end then calls the callback's
                // cancelAll().
                ShareToHallView.this.hide();
                NotesSendTracker.trackSendResult(liveModel.show_id + "", "1", "");
                TrackNotesPushClick event = new TrackNotesPushClick();
                event.live_id = liveModel.id;
                Trackers.getInstance().sendTrackData(event);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastHelper.show(msg);
                NotesSendTracker.trackSendResult(liveModel.show_id + "", "0", errorCode + "_" + msg);
            }
        };
        // Sends the selected tag id, and the text_id of a tip when the text equals that tip
        // exactly, or 0 for free text. The subscription is kept so it can be cancelled on detach.
        sendSubscription = LiveNetManager.shareToHall(liveModel.id, content, getTextId(content), selectedTagId, sendCallback)
                .subscribe(new DefaultSubscriber("shareToHall"));
    }

    /**
     * Builds the animator once and reuses it. Over 500 ms the panel moves down by hideOffset while
     * fading out; the keyboard is hidden when the animation starts, and the callback's cancelAll()
     * runs when it ends.
     */
    private void hide() {
        if (hideAnimator == null) {
            AnimatorSet animatorSet = new AnimatorSet();
            Animator animator1 = ObjectAnimator.ofFloat(ShareToHallView.this, "translationY", 0, hideOffset);
            Animator animator2 = ObjectAnimator.ofFloat(ShareToHallView.this, "alpha", 1, 0);
            animatorSet.play(animator2).with(animator1);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (callBack != null) {
                        callBack.cancelAll();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {
                    hideKeyboard((Activity) context, contentEdit.getWindowToken());
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            hideAnimator = animatorSet;
        }

        hideAnimator.start();
    }

    /**
     * Over 500 ms the panel moves up from hideOffset to its resting position while fading in. The
     * editor asks for the keyboard after 800 ms, is cleared, and the notes list is requested
     * again.
     */
    private void show() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            Animator animator1 = ObjectAnimator.ofFloat(ShareToHallView.this, "translationY", hideOffset, 0);
            Animator animator2 = ObjectAnimator.ofFloat(ShareToHallView.this, "alpha", 0, 1);
            showAnimator.play(animator2).with(animator1);
            showAnimator.setDuration(500);
        }

        showAnimator.start();
        if (contentEdit != null) {
            contentEdit.postDelayed(this::delayedFocus, 800);
        }
        // Clearing the text runs the text watcher, which disables submit and hides the short-text
        // hint for the new session.
        contentEdit.setText("");
        notesSubscription = LiveNetManager.getNotesList(notesCallback)
                .subscribe(new DefaultSubscriber("notesList"));
    }

    public void delayedFocus() {
        focusInput();
    }

    private void focusInput() {
        showKeyboard(getContext(), contentEdit);
    }

    /**
     * Opens the panel with show(), while cancelAll below closes it with hide().
     */
    @Override
    public void cancel() {
        show();
    }

    @Override
    public void cancelAll() {
        hide();
    }

    @Override
    public void setCallBack(BottomViewCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    /**
     * Makes the editor focusable, focuses it and forces the soft keyboard. It returns the input
     * method manager's result, or false if any step throws.
     */
    public boolean showKeyboard(Context context, EditText editText) {
        boolean shown = false;
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            shown = imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shown;
    }

    /**
     * Returns early on a null activity; otherwise it hides the keyboard attached to the given
     * window token.
     */
    public void hideKeyboard(Activity activity, IBinder token) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Returns the text_id of the first stored tip whose text equals the note exactly, else 0. For
     * example, with tips "A" (id 7) and "B" (id 9), a note of "B" gives 9 and "b" gives 0.
     */
    private int getTextId(String text) {
        for (NotesListEntity.NotesDataEntity entity : tipEntities) {
            if (entity != null&&entity.text.equals(text)) {
                return entity.text_id;
            }
        }
        return 0;
    }

    /**
     * Unsubscribes any pending send or notes request, so their callbacks do not touch the panel
     * after it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
            sendSubscription = null;
        }
        if (notesSubscription != null) {
            notesSubscription.unsubscribe();
            notesSubscription = null;
        }
        super.onDetachedFromWindow();
    }


    /**
     * Handles the notes list requested by show(); a failure only shows the server message.
     */
    ApiResponseListener<BaseApiResponse> notesCallback = new ApiResponseListener<BaseApiResponse>() {
        @Override
        public void onSuccess(BaseApiResponse response) {
            this.handleTagsResponse((ResultType<NotesListEntity>) response);
        }

        public void handleTagsResponse(ResultType<NotesListEntity> result) {
            Log.i(TAG, "拉取小纸条列表了");
            NotesListEntity notesList = result.getData();
            if (notesList != null) {
                List<NotesListEntity.NotesEntity> list = notesList.data;
                // The map is cleared before it is refilled, so tags missing from the new response
                // lose their tips; a later entry with the same tag_id replaces an earlier one.
                tagMap.clear();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NotesListEntity.NotesEntity tipEntity = list.get(i);
                        if (tipEntity != null) {
                            tagMap.put(tipEntity.tag_id, tipEntity);
                        }
                    }
                }
                // Reselects the previous label, or the first one if none was chosen, so the tip
                // views reflect the freshly loaded data.
                int index = selectedIndex;
                selectedIndex = -1;
                selectTag(index == -1 ? 0 : index);
            }
        }

        @Override
        public void onFail(int errorCode, String msg) {
            ToastHelper.show(msg);
        }
    };
}
