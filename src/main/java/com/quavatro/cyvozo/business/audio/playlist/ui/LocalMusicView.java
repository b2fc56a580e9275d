/*
 * Shows the local song list in a normal mode and in an edit mode that lists only source 1 songs.
 * onPageHide inflates the layout, wires the buttons, creates a LocalMusicPresenter, registers for
 * messages 3009 and 3008, and starts a load. showSongs and showEmpty are the MusicListView
 * callbacks that fill or clear the screen. editMode and the songs copy are shared state:
 * showSongs, the management button and exitEditMode read them to decide which rows the
 * LocalMusicAdapter gets and which mode it renders. onPageStart unregisters the messages, and
 * onDetachedFromWindow detaches the presenter and releases the adapter.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.LocalMusicPresenter;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.MusicListView;
import com.galleza.lovepiggy.PlaylistRecord;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.audio.playlist.search.AudioAccoSearchListDialog;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import java.util.ArrayList;

public class LocalMusicView extends CyvoZoBaseView implements MusicListView, View.OnClickListener {
    private int editMode = 0;   // 0: normal mode, 1: edit mode
    private RecyclerView recyclerView;
    private LocalMusicAdapter adapter;
    private LocalMusicPresenter presenter;
    private View emptyView;
    /**
     * The view's own copy of the last loaded list. showDeletableSongs filters from it, and
     * exitEditMode restores it.
     */
    private ArrayList<PlaylistRecord> songs = new ArrayList<>();
    private Context context;
    private TextView managementButton;
    private TextView importButton;
    private RelativeLayout importContainer;
    private ImageButton backButton;

    private TextView titleView;

    /**
     * Ignores the message contents and reloads the whole list for either registered id.
     */
    private MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(int id, int start, int end, Object obj) {
            onDataChanged();
        }
    };

    public LocalMusicView(Context context) {
        super(context);
        this.context = context;
    }

    public LocalMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Reload the list whenever these messages arrive
    private void registerMessages() {
        MessageCenter.getInstance().register(3009, this.messageHandler);
        MessageCenter.getInstance().register(3008, this.messageHandler);
    }

    private void unregisterMessages() {
        MessageCenter.getInstance().unregister(3009, this.messageHandler);
        MessageCenter.getInstance().unregister(3008, this.messageHandler);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Every view, the presenter and the message registration are created here. onDataChanged,
        // showSongs and the click handlers depend on this having run first.
        setContentView(R.layout.local_music_view);
        presenter = new LocalMusicPresenter(this);
        emptyView = findViewById(R.id.list_emptyview);
        recyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.local_music_title);
        managementButton = findViewById(R.id.local_music_management);
        managementButton.setOnClickListener(this);
        importButton = findViewById(R.id.import_from_net_btn);
        importButton.setOnClickListener(this);
        importContainer = findViewById(R.id.import_from_net_container);
        importContainer.setOnClickListener(this);
        registerMessages();
        // The first list loads with the page; the messages reload it later.
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        // Relies on the presenter created in onPageHide.
        presenter.loadMusic();
    }

    @Override
    public void showSongs(ArrayList<PlaylistRecord> songs) {
        // Keeps a copy for edit-mode filtering and for exitEditMode.
        this.songs.clear();
        this.songs.addAll(songs);
        if (adapter == null) {
            // The adapter is created once and reused across reloads, so its subscriptions stay in
            // one retryHelper.
            adapter = new LocalMusicAdapter(context);
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        importContainer.setVisibility(View.VISIBLE);
        // Edit mode survives a reload: the adapter gets only the source 1 songs instead of the
        // full list.
        if (editMode == 0) {
            adapter.setItems(songs);
        } else {
            backButton.setVisibility(View.GONE);
            showDeletableSongs();
        }
        updateManagementButton();
        // If a reload leaves no source 1 songs, the management button is hidden and edit mode is
        // left. For example, a reloaded list containing only source 0 songs returns to normal
        // mode.
        if (editMode == 1 && managementButton.getVisibility() != View.VISIBLE) {
            exitEditMode();
            editMode = 0;
        }
        // The adapter is attached again on every load.
        recyclerView.setAdapter(adapter);
    }

    /**
     * The management button appears only if at least one source 1 song exists, since edit mode lists
     * nothing else.
     */
    private void updateManagementButton() {
        if (ListUtils.isEmpty(songs)) {
            managementButton.setVisibility(View.GONE);
        } else {
            boolean hasRecommended = false;
            for (PlaylistRecord songInfo : songs) {
                if (songInfo == null) {
                    continue;
                }
                if (songInfo.source == 1) {
                    hasRecommended = true;
                    break;
                }
            }
            managementButton.setVisibility(hasRecommended ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // The empty screen hides the management and import controls and shows back, but editMode
        // is left as it was.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        managementButton.setVisibility(View.GONE);
        importContainer.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        // The null checks cover detachment before onPageHide or showSongs has created these
        // objects.
        if (presenter != null) {
            presenter.detach();
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_music_management:
                // Toggles the mode. The flag is updated after the helper runs, so the helpers
                // don't read it.
                if (editMode == 0) {
                    enterEditMode();
                    editMode = 1;
                } else {
                    exitEditMode();
                    editMode = 0;
                }
                break;
            case R.id.import_from_net_btn:
            case R.id.import_from_net_container:
                // Both the import button and its container open a new search dialog on each tap.
                AudioAccoSearchListDialog dlg = new AudioAccoSearchListDialog(getContext());
                dlg.show();

        }
    }

    private void enterEditMode() {
        // Relies on the adapter that showSongs created.
        backButton.setVisibility(View.GONE);
        Resources resources = getResources();
        titleView.setText(resources.getString(R.string.audio_local_music_management_title));
        managementButton.setText(resources.getString(R.string.audio_local_music_finish));
        showDeletableSongs();
        // Redraws the rows with delete icons for the filtered list that was just set.
        adapter.setMode(1);
    }

    private void exitEditMode() {
        backButton.setVisibility(View.VISIBLE);
        Resources resources = getResources();

        titleView.setText(resources.getString(R.string.audio_local_music_title));
        managementButton.setText(resources.getString(R.string.audio_local_music_management));
        // Restores the full list before switching the adapter back to mode 0.
        adapter.setItems(songs);
        adapter.setMode(0);
        // An empty full list replaces the list with the empty screen.
        if (ListUtils.isEmpty(songs)) {
            showEmpty();
        }
        updateManagementButton();
    }

    @Override
    public void onPageStart() {
        // Only unregistering happens here; registration is done in onPageHide.
        unregisterMessages();
    }

    /**
     * Filters to source 1 songs and skips nulls. For example, [source 0, source 1, null, source 1] gives 2
     * rows.
     */
    private void showDeletableSongs() {
        ArrayList<PlaylistRecord> deletables = new ArrayList<>();
        for (PlaylistRecord songInfo : this.songs) {
            if (songInfo == null) {
                continue;
            }
            if (songInfo.source == 1) {
                deletables.add(songInfo);
            }
        }
        // The filter runs even without an adapter, but its result is applied only once an adapter
        // exists.
        if (adapter == null) {
            return;
        }
        adapter.setItems(deletables);
        // Forces every row to rebind against the filtered list.
        adapter.notifyDataSetChanged();
    }
}
