/*
 * Runs a bottom-sheet playlist player for an audio room: it shows the saved song list, plays,
 * pauses and steps through songs with the shared AudioPlayer, and sets volume with a seek bar.
 * PlaylistPresenter loads the list and answers through showPlaylist or showEmptyView. The song
 * list, current record, index, play mode and playing/paused flags are kept in the
 * PlaylistDataManager singleton, and currentSong, currentIndex and playMode mirror them locally.
 * show() registers the message listeners and the EventCenter subscription, and only
 * unregisterEvents removes them. Each switch, pause or stop also reports elapsed listening time to
 * PlaylistTracker.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.AudioPlayer;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.FileCopier;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageListener;
import com.galleza.lovepiggy.PlayStateChangedEvent;
import com.galleza.lovepiggy.PlaybackStopEvent;
import com.galleza.lovepiggy.PlaylistDataManager;
import com.galleza.lovepiggy.PlaylistPresenter;
import com.galleza.lovepiggy.PlaylistRecord;
import com.galleza.lovepiggy.PlaylistStatusMonitor;
import com.galleza.lovepiggy.PlaylistTracker;
import com.galleza.lovepiggy.PlaylistView;
import com.galleza.lovepiggy.PreferenceStore;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.VolumeSetting;
import com.galleza.lovepiggy.AccoDownloadStore;
import com.galleza.lovepiggy.AccompFiles;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class AudioRoomPlaylistDialog extends CustomBottomSheetDialog implements PlaylistView,
        View.OnClickListener, AudioRoomPlaylistAdapter.OnItemActionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Presenter that loads the playlist and answers through the PlaylistView methods; it is built
     * in the constructor and never reassigned.
     */
    private PlaylistPresenter dialogListener;

    private RecyclerView recyclerView;
    private SeekBar seekBar;
    /**
     * Last volume the user dragged to, kept by onProgressChanged and persisted only in
     * onStopTrackingTouch.
     */
    private int seekProgress;
    /**
     * Row of playback controls shown by showPlaylist and hidden by showEmptyView.
     */
    private LinearLayout operContainer;
    private ImageView addButton, preButton, playButton, nextButton, playModeButton;

    private VolumeSetting volumeSetting;

    private TextView addBtn, addTipText;

    private static final int SEQUENCE_CYCLE = 0;    //顺序播放
    private static final int SINGLE_CYCLE = 1;      //单曲循环
    private static final int RANDOM_CYCLE = 2;      //随机播放
    /**
     * Cycled by setPlayMode in the order 0, 2, 1, 0 and reloaded from PlaylistDataManager on every
     * show().
     */
    private int playMode = SEQUENCE_CYCLE;

    /**
     * List read back from PlaylistDataManager in showPlaylist; it is null until the first
     * showPlaylist, so stepping and highlighting need the list loaded first.
     */
    private ArrayList<PlaylistRecord> songList;

    /**
     * Position of currentSong in songList, copied to PlaylistDataManager whenever stepping or an
     * item tap changes it.
     */
    private int currentIndex;
    /**
     * Song now loaded in the player; null before any selection or after the current song is
     * deleted. playSong compares against it before replacing it, which decides between resume and
     * restart.
     */
    private PlaylistRecord currentSong;

    private AudioRoomPlaylistAdapter playlistAdapter;
    private Context context;

    public AudioRoomPlaylistDialog(Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        // Content must be set before initViews, which looks up every view by id.
        setContentView(R.layout.audio_room_playlist);

        // A dim amount of zero leaves the screen behind the sheet undimmed.
        getWindow().setDimAmount(0.0f);

        initViews();
        // The field is stored after initViews, which uses getContext() instead; the adapter, the
        // add buttons and the toasts read this field later.
        this.context = context;
        dialogListener = new PlaylistPresenter(this);
    }

    /**
     * 音量设置
     */
    public void initVolumeSetting() {
        // Reuses the VolumeSetting shared through PlaylistDataManager, creating and registering
        // one only when none exists, so the dialog and later plays read the same object.
        volumeSetting = PlaylistDataManager.getInstance()
                .getVolumeSetting();
        if (volumeSetting == null) {
            volumeSetting = new VolumeSetting();
            PlaylistDataManager.getInstance()
                    .setVolumeSetting(volumeSetting);
        }
        // The persisted volume defaults to 50 on the same 0 to 100 scale as the seek bar and
        // overrides whatever value the shared setting held.
        PreferenceStore.IntEntry pre = PreferenceStore.intEntry("PREFER_AUDIO_PLAYLIST_VOLUME", 50);
        volumeSetting.setVolume(pre.get());
        seekBar.setMax(100);
        // setProgress reports fromUser false, so onProgressChanged ignores it and the player
        // volume is not changed here.
        seekBar.setProgress(volumeSetting.getVolume());
    }

    private void updatePlayModeIcon() {
        // Any mode other than 0, 1 or 2 leaves the icon as it was.
        switch (playMode) {
            case 0:
                playModeButton.setImageResource(R.drawable.playlist_list_cycle);
                break;
            case 1:
                playModeButton.setImageResource(R.drawable.playlist_single_cycle);
                break;
            case 2:
                playModeButton.setImageResource(R.drawable.playlist_random);
                break;
        }
    }

    //init the dialog views
    protected void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.playlist);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        seekBar = (SeekBar) findViewById(R.id.playlist_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        operContainer = (LinearLayout) findViewById(R.id.playlist_oper_container);
        addButton = (ImageView) findViewById(R.id.playlist_add);
        addButton.setOnClickListener(this);

        preButton = (ImageView) findViewById(R.id.playlist_pre);
        preButton.setOnClickListener(this);


        playButton = (ImageView) findViewById(R.id.playlist_play);
        playButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.playlist_next);
        nextButton.setOnClickListener(this);

        playModeButton = (ImageView) findViewById(R.id.playlist_play_mode);
        playModeButton.setOnClickListener(this);

        addBtn = (TextView) findViewById(R.id.playlist_add_btn);
        addBtn.setOnClickListener(this);

        addTipText = (TextView) findViewById(R.id.playlist_add_tip);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // volumeSetting is assigned only in initVolumeSetting, so that must have run before a drag
        // ends. Saving here writes the preference once per drag rather than on every progress
        // step.
        volumeSetting.setVolume(seekProgress);
        PreferenceStore.intEntry("PREFER_AUDIO_PLAYLIST_VOLUME", 50).set(seekProgress);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        // Ignores changes made by code, such as the restore in initVolumeSetting, so only drags
        // reach the player.
        if (!fromUser) {
            return;
        }
        seekProgress = progress;
        volumeSetting.setVolume(progress);
        // The volume is applied to the player live during the drag; storing it for later sessions
        // waits for onStopTrackingTouch.
        AudioPlayer.getInstance().setVolume(volumeSetting.getVolume());
    }

    @Override
    public void showPlaylist(ArrayList<PlaylistRecord> models) {
        // Swaps the empty-state button and tip for the list and controls, the reverse of
        // showEmptyView.
        addBtn.setVisibility(View.GONE);
        addTipText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        operContainer.setVisibility(View.VISIBLE);

        // songList is whatever the manager returns after storing models, so stepping and
        // highlighting work on the shared list.
        PlaylistDataManager.getInstance().setRecords(models);
        songList = PlaylistDataManager.getInstance()
                .getRecords();

        // A fresh adapter is created on each load and replaces the previous one on the
        // RecyclerView.
        playlistAdapter = new AudioRoomPlaylistAdapter(context, this);
        playlistAdapter.setItems(models);
        recyclerView.setAdapter(playlistAdapter);

        // Runs after the adapter is set because highlightSong refreshes and scrolls that adapter.
        selectInitialSong();
    }

    //choose the first song as current song

    /**
     * 选择播放第一首
     */
    private void selectInitialSong() {
        // With no stored record, the first song becomes current at index 0 without being
        // highlighted or played, and an empty list leaves currentSong as it was. Otherwise the
        // stored record is highlighted and its position written back, which is 0 if the record is
        // no longer in the list.
        if (PlaylistDataManager.getInstance().getCurrentRecord() == null) {//首次播放
            if (!ListUtils.isEmpty(songList)) {
                currentSong = songList.get(0);
            }
            currentIndex = 0;
        } else {//播放指定的
            currentSong = PlaylistDataManager.getInstance().getCurrentRecord();
            currentIndex = highlightSong(currentSong);
            PlaylistDataManager.getInstance().setCurrentIndex(currentIndex);
        }
        // Syncs the play/pause icon with the shared playing flag instead of assuming playback is
        // stopped.
        updatePlayButton();
    }

    @Override
    public void showEmptyView() {
        recyclerView.setVisibility(View.INVISIBLE);
        operContainer.setVisibility(View.INVISIBLE);
        addBtn.setVisibility(View.VISIBLE);
        addTipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.playlist_add_btn:
            case R.id.playlist_add:
                DMGT.startLocalMusic(context);
                // Passes true when the playlist_add icon was tapped and false for the
                // playlist_add_btn button.
                PlaylistTracker
                        .trackAddClick(view.getId() == R.id.playlist_add);
                break;
            case R.id.playlist_pre:
                // In random mode previous and next behave the same, both picking a random song.
                if (playMode == RANDOM_CYCLE) {
                    playRandom();
                } else {
                    playPrevious();
                }
                break;
            case R.id.playlist_play:
                // Play toggles on the shared playing flag. Pausing keeps currentSong, so the next
                // tap resumes it through playFile, and the adapter refresh redraws the rows.
                if (PlaylistDataManager.getInstance().isPlaying()) {
                    pausePlayback();
                    PlaylistTracker.trackPause(currentSong);
                    playlistAdapter.notifyDataSetChanged();
                } else {
                    // With nothing selected, selectInitialSong picks the stored record or the
                    // first song before playing.
                    if (currentSong == null) {
                        selectInitialSong();
                    }
                    playSong(currentSong);
                    highlightSong(currentSong);
                }
                break;
            case R.id.playlist_next:
                if (playMode == RANDOM_CYCLE) {
                    playRandom();
                } else {
                    playNext();
                }
                break;

            case R.id.playlist_play_mode:
                // Passes the current mode, which setPlayMode turns into the next one in the cycle.
                setPlayMode(playMode);
                break;
            default:
                break;
        }

    }

    /**
     * Reloads through the presenter, which answers with showPlaylist or showEmptyView.
     */
    private void notifyDialogListener() {
        if (dialogListener != null) {
            dialogListener.loadPlaylist();
        }
    }

    @Override
    public void show() {
        super.show();
        // The list and the play mode are reloaded from shared state on each show, so changes made
        // while the sheet was closed appear.
        dialogListener.loadPlaylist();
        playMode = PlaylistDataManager.getInstance().getPlayMode();
        updatePlayModeIcon();

        // Binds the shared playlist state to the current room id before the listeners are
        // registered.
        PlaylistDataManager.getInstance().bindRoom(RoomManager.ins().roomId);
        registerEvents();
        PlaylistStatusMonitor.getInstance().onDialogShow();
    }

    @Override
    public void dismiss() {
        // Only closes the sheet; playback, the message listeners and the EventCenter subscription
        // stay active until stopped or until unregisterEvents runs.
        super.dismiss();
    }

    private void registerEvents() {
        // Keys 3009, 3008 and 3097 all go to recordListener and 3010 goes to playModeListener;
        // unregisterEvents must remove the same pairs.
        MessageDispatcher.getInstance()
                .register(3009, recordListener);
        MessageDispatcher.getInstance()
                .register(3008, recordListener);

        MessageDispatcher.getInstance()
                .register(3097, recordListener);

        MessageDispatcher.getInstance()
                .register(3010, playModeListener);
        // The isRegistered check keeps repeated show() calls from subscribing this dialog twice.
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this);
        }
    }

    public void unregisterEvents() {
        MessageDispatcher.getInstance()
                .unregister(3009, recordListener);
        MessageDispatcher.getInstance()
                .unregister(3008, recordListener);
        MessageDispatcher.getInstance()
                .unregister(3097, recordListener);
        MessageDispatcher.getInstance()
                .unregister(3010, playModeListener);
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this);
        }
    }

    private MessageListener recordListener = new MessageListener() {
        @Override
        public void handleMessage(final int key, int param1, int param2, Object msg) {
            // Only key 3009 carries an AccoModel. It becomes a source 1 record whose path is the
            // V2 accompaniment path, with an empty singer and zero duration when those parts are
            // missing.
            if (key == 3009) {
                AccoModel model = (AccoModel) msg;
                PlaylistRecord localModel = new PlaylistRecord();
                localModel.id = String.valueOf(model.track.id);
                localModel.name = model.track.name;
                localModel.singer = model.track.singer != null ? model.track.singer.name : "";
                localModel.path = AccompFiles.getAccompV2Path(model);
                localModel.duration = (model.track.audio != null) ? model.track.audio.length : 0L;
                localModel.source = 1;
                localModel.createTime = model.createTime;

                final PlaylistRecord newSong = localModel;
                // The toast, reload and tracking run only when insertRecord emits;
                // DefaultSubscriber receives the result under the call name as its label.
                PlaylistDataManager.getInstance().insertRecord(newSong)
                        .doOnNext(new ResultAction<Integer>() {
                            @Override
                            public void call(Integer num) {
                                ToastHelper.show("已添加至歌单");
                                notifyDialogListener();
                                PlaylistTracker
                                        .trackRecordAdded(newSong, RoomManager.ins().roomId, "radio");
                            }
                        }).subscribe(
                        new DefaultSubscriber("PlaylistDataManager.getInstance().insertRecord()"));
            }
            // Every key reloads the list at once; for 3009 this is in addition to the reload
            // inside the insert callback.
            notifyDialogListener();
        }
    };

    private MessageListener playModeListener = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // The message's own arguments are ignored and only playMode decides: sequence moves to
            // the next song with wrap-around, single replays currentSong, random picks another
            // index.
            switch (playMode) {
                case SEQUENCE_CYCLE:
                    playNext();
                    break;
                case SINGLE_CYCLE:
                    playSong(currentSong);
                    break;
                case RANDOM_CYCLE:
                    playRandom();
                    break;
            }
        }
    };

    /**
     * Takes the current mode and switches to the next one: sequence becomes random, random becomes
     * single, single becomes sequence. Each new mode is saved to the manager with a matching icon
     * and toast, and an unknown value changes nothing.
     */
    private void setPlayMode(int mode) {
        switch (mode) {
            case SINGLE_CYCLE:
                playMode = SEQUENCE_CYCLE;
                PlaylistDataManager.getInstance().setPlayMode(playMode);
                playModeButton.setImageResource(R.drawable.playlist_list_cycle);
                ToastHelper.show(
                        context.getResources().getString(R.string.audio_playlist_list_cycle));
                break;
            case RANDOM_CYCLE:
                playMode = SINGLE_CYCLE;
                PlaylistDataManager.getInstance().setPlayMode(playMode);
                playModeButton.setImageResource(R.drawable.playlist_single_cycle);
                ToastHelper.show(
                        context.getResources().getString(R.string.audio_playlist_single_cycle));
                break;
            case SEQUENCE_CYCLE:
                playMode = RANDOM_CYCLE;
                PlaylistDataManager.getInstance().setPlayMode(playMode);
                playModeButton.setImageResource(R.drawable.playlist_random);
                ToastHelper.show(
                        context.getResources().getString(R.string.audio_playlist_random));
                break;
        }
    }

    @Override
    public void onItemClick(PlaylistRecord model, int position) {
        if (model == null) {
            return;
        }

        // Tapping the selected row while playing pauses it. Any other tap records the position and
        // plays the tapped song, which resumes it if it is the paused current song.
        if (model.selected && PlaylistDataManager.getInstance().isPlaying()) {
            pausePlayback();
        } else {
            currentIndex = position;
            PlaylistDataManager.getInstance().setCurrentIndex(currentIndex);
            playSong(model);
        }
    }

    @Override
    public void onItemDelete(PlaylistRecord model) {
        // Deleting the current song stops playback and clears both the local and the stored
        // current record, so the next play goes through selectInitialSong.
        if (model != null && model.equals(currentSong)) {
            stopPlayback();
            currentSong = null;
            PlaylistDataManager.getInstance().clearCurrentRecord();
        }

        // The list is reloaded after every delete, whether or not it was the current song.
        if (dialogListener != null) {
            dialogListener.loadPlaylist();
        }
    }

    private void playSong(PlaylistRecord model) {
        // Before switching, the time the previous song has played is reported in whole seconds;
        // for example, a start of 10,000 ms and a now of 75,500 ms give 65.
        if (PlaylistDataManager.getInstance().isPlaying()) {//统计播放
            long playTime = PlaylistDataManager.getInstance().getPlayStartTime();
            long now = System.currentTimeMillis();
            int time = (int) ((now - playTime) / 1000);
            PlaylistTracker
                    .trackPlayDuration(currentSong, RoomManager.ins().roomId, "radio", time);
        }

        // The start stamp is reset for the new song, so the next pause, stop or switch measures
        // from here.
        PlaylistDataManager.getInstance().setPlayStartTime(System.currentTimeMillis());
        playButton.setImageResource(R.drawable.playlist_pause);

        // Source 1 records are looked up in the downloaded accompaniment store, and others play
        // their stored path directly. Both paths compare with currentSong before it is replaced,
        // which is what lets a paused song resume.
        if (model.source == 1) {
            playSongFromLocal(model);
        } else {
            playFile(model.path, model.equals(currentSong));
        }

        // currentSong changes only after the file call, so the comparisons above still see the old
        // song.
        currentSong = model;
        PlaylistDataManager.getInstance().setCurrentRecord(currentSong);
        EventCenter.getDefault().post(new PlayStateChangedEvent(true));
    }

    private void playFile(String filePath, boolean isSameSong) {
        // For the same song, a paused player resumes and otherwise playback restarts from the
        // beginning; a different song always stops the current one first.
        if (isSameSong) {
            if (!PlaylistDataManager.getInstance().isPaused()) {//暂停中
                AudioPlayer.getInstance().stop();
                AudioPlayer.getInstance().play(filePath);
            } else {
                AudioPlayer.getInstance().resume(filePath);
            }
        } else {//播放其他音乐
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().play(filePath);
        }

        // The stored volume is pushed to the player only while the manager marks it as pending,
        // and clearing the mark makes later plays skip this step.
        if (PlaylistDataManager.getInstance().needsVolumeApply()) {
            AudioPlayer.getInstance().setVolume(volumeSetting.getVolume());
            PlaylistDataManager.getInstance().setNeedsVolumeApply(false);
        }

        // Playing true with paused false marks active playback; pausePlayback and stopPlayback set
        // the other two combinations.
        PlaylistDataManager.getInstance().setPlaying(true);
        PlaylistDataManager.getInstance().setPaused(false);
    }

    private void pausePlayback() {
        PlaylistDataManager.getInstance().setPlaying(false);
        // Paused is set so the next playSong of the same song resumes instead of restarting.
        PlaylistDataManager.getInstance().setPaused(true);
        playButton.setImageResource(R.drawable.playlist_play);
        AudioPlayer.getInstance().pause();

        int time = 0;
        long now = System.currentTimeMillis();
        long playTime = PlaylistDataManager.getInstance().getPlayStartTime();
        // Seconds since the stamp set by the last playSong call, the same measure playSong reports
        // on a switch.
        time = (int) ((now - playTime) / 1000);
        PlaylistTracker
                .trackPlayDuration(currentSong, RoomManager.ins().roomId, "radio", time);

        EventCenter.getDefault().post(new PlayStateChangedEvent(false));
    }

    private void stopPlayback() {
        PlaylistDataManager.getInstance().setPlaying(false);
        // Paused is cleared so the next play of this song starts from the beginning rather than
        // resuming.
        PlaylistDataManager.getInstance().setPaused(false);
        playButton.setImageResource(R.drawable.playlist_play);
        AudioPlayer.getInstance().stop();

        int time = 0;
        long now = System.currentTimeMillis();
        long playTime = PlaylistDataManager.getInstance().getPlayStartTime();
        time = (int) ((now - playTime) / 1000);
        // Unlike pausePlayback, no PlayStateChangedEvent is posted here.
        PlaylistTracker
                .trackPlayDuration(currentSong, RoomManager.ins().roomId, "radio", time);
    }

    private void playPrevious() {
        // Moving back from index 0 wraps to the last song; for example, 5 songs at index 0 give 4.
        // An index past the end after the list shrank also lands on the last song.
        int prevIndex = currentIndex - 1;
        if (prevIndex < 0 || prevIndex >= songList.size()) {
            prevIndex = songList.size() - 1;
        }
        PlaylistRecord prevSong = songList.get(prevIndex);
        playSong(prevSong);
        highlightSong(prevSong);
        // currentIndex is updated after playSong, which does not read it.
        currentIndex = prevIndex;
        PlaylistDataManager.getInstance().setCurrentIndex(currentIndex);
    }

    private void playNext() {
        // Stepping past the last song wraps to 0; for example, 5 songs at index 4 give 0.
        int nextIndex = currentIndex + 1;
        if (nextIndex >= songList.size()) {
            nextIndex = 0;
        }
        PlaylistRecord nextSong = songList.get(nextIndex);
        playSong(nextSong);
        highlightSong(nextSong);
        currentIndex = nextIndex;
        PlaylistDataManager.getInstance().setCurrentIndex(currentIndex);
    }

    private int highlightSong(PlaylistRecord song) {
        PlaylistRecord targetSong;
        int playIndex = 0;
        // Marks every record equal to song as selected and clears the rest. It returns the last
        // matching index, or 0 when nothing matches, and scrolls there.
        for (int i = 0, len = songList.size(); i < len; i++) {
            targetSong = songList.get(i);
            if (song.equals(targetSong)) {//当前点击的
                targetSong.selected = true;
                playIndex = i;
            } else {
                targetSong.selected = false;
            }
        }
        // The items are handed to the adapter again and redrawn so the new selection flags show.
        playlistAdapter.setItems(songList);
        playlistAdapter.notifyDataSetChanged();

        recyclerView.scrollToPosition(playIndex);
        return playIndex;
    }

    private void updatePlayButton() {
        if (PlaylistDataManager.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.playlist_pause);
        } else {
            playButton.setImageResource(R.drawable.playlist_play);
        }
    }

    private int randomIndex() {
        // Returns a value from 0 to size minus 1; the list must not be empty, because
        // Random.nextInt rejects a bound of zero.
        int size = songList.size();
        int random = new Random().nextInt(size);
        return random;
    }

    private void playRandom() {

        int index = randomIndex();
        // A draw equal to the current index moves one forward and wraps; for example, with 3
        // songs, current 2 and a draw of 2 the index goes to 3 and then 0. With one song it lands
        // back on 0 and the same song plays again.
        if (index == currentIndex) {
            index++;
        }

        if (index >= songList.size()) {
            index = 0;
        }

        PlaylistRecord song = songList.get(index);
        playSong(song);
        highlightSong(song);
        currentIndex = index;
        PlaylistDataManager.getInstance().setCurrentIndex(currentIndex);

        recyclerView.scrollToPosition(index);

    }

    private void playSongFromLocal(PlaylistRecord model) {
        AccoModel localModel = null;
        // Scans the whole downloaded list and keeps the last entry whose track id, as text,
        // matches the record id, skipping entries without a track.
        for (AccoModel temp : AccoDownloadStore.getInstance().getDownloaded()) {
            if (temp == null || temp.track == null) {
                continue;
            }

            if (model.id.equals(String.valueOf(temp.track.id))) {
                localModel = temp;
            }
        }

        // A missing entry, no audio or an empty path end the call silently; only a record that is
        // not downloaded shows a toast.
        if (localModel == null) {
            return;
        }
        if (!AccompFiles.hasAudio(localModel)) {
            return;
        }

        if (!AccompFiles.isDownloaded(localModel)) {
            ToastHelper.show("音乐文件不存在");
            return;
        }

        String audioUrl = AccompFiles.getAccompPath(localModel);
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // Models on the new URL scheme play from the V2 path: an existing file plays directly, and
        // otherwise audioUrl is copied there first and played only if the copy succeeds.
        if (AccompFiles.usesNewUrl(localModel)) {
            String resultFile = AccompFiles.getAccompV2Path(localModel);
            if (TextUtils.isEmpty(resultFile)) {
                return;
            }

            File file = new File(resultFile);
            if (file.exists()) {//缓存文件存在
                playFile(resultFile, model.equals(currentSong));
            } else {
                boolean downloadSuccess = FileCopier.copy(audioUrl, resultFile);
                // A failed copy ends the call with nothing played and no message.
                if (downloadSuccess) {
                    // Exceptions and AssertionErrors from starting playback are printed and
                    // swallowed, so playSong still completes.
                    try {
                        playFile(resultFile, model.equals(currentSong));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    } catch (AssertionError err) {
                        err.printStackTrace();
                    }
                }
            }
        } else {
            try {
                playFile(audioUrl, model.equals(currentSong));
            } catch (Exception exp) {
                exp.printStackTrace();
            } catch (AssertionError err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * EventCenter delivers this once registerEvents has subscribed the dialog; null events and
     * events with stop false are ignored.
     */
    public void onEventMainThread(PlaybackStopEvent event) {
        if (event == null) {
            return;
        }

        if (!event.stop) {
            return;
        }
        // If the event asks to dismiss and the sheet is showing, the sheet only closes. Otherwise
        // playback stops, the current row is unselected and the list is redrawn.
        if (event.dismissDialog && isShowing()) {
            dismiss();
        } else {
            stopPlayback();
            if (currentSong != null) {
                currentSong.selected = false;
            }
            // The adapter is null until the first showPlaylist, hence the check.
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }
}
