/*
 * Binds PlaylistRecord rows that show the song name and singer. The selected record gets a playing
 * indicator, animated while PlaylistDataManager reports playing, and has its delete icon hidden;
 * every other row shows the delete icon. Tapping a row reports it to the listener, makes it the
 * only selected record and redraws the whole list. A delete that returns anything but -1 removes
 * the row on the main thread and notifies the listener. All holders share the adapter's listener
 * and retryHelper.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RecyclerItemClickListener;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.UiSchedulers;
import com.galleza.lovepiggy.ResultSubscriber;
import com.galleza.lovepiggy.PlaylistDataManager;
import com.galleza.lovepiggy.PlaylistRecord;
import com.galleza.lovepiggy.AppContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

import rx.Subscription;

/**
 * Playlist adapter for the audio room. Deletions go through the playlist data manager, and their
 * subscriptions are handed to retryHelper.
 */
public class AudioRoomPlaylistAdapter extends BaseRecyclerAdapter {

    private RetryHelper retryHelper;
    private OnItemActionListener listener;

    public AudioRoomPlaylistAdapter(Context context, OnItemActionListener listener) {
        super(context);
        this.listener = listener;
        retryHelper = new RetryHelper();
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same playlist_item layout.
        View view = inflater.inflate(R.layout.playlist_item, parent, false);
        return new AudioRoomPlaylistItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    /**
     * Skips binding for an empty or null list, an out-of-range position or a null record, so the
     * holder keeps whatever it showed before. For example, with three items, position 3 is greater
     * than 2 and returns.
     */
    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        List<PlaylistRecord> list = getItems();
        if (list == null || list.size() == 0) {
            return;
        }
        if (position > list.size() - 1) {
            return;
        }
        PlaylistRecord song = list.get(position);
        if (song == null) {
            return;
        }
        holder.bind(song, position);
    }


    public interface OnItemActionListener {
        void onItemDelete(PlaylistRecord song);

        void onItemClick(PlaylistRecord song, int position);
    }

    public class AudioRoomPlaylistItemViewHolder extends BaseRecycleViewHolder<PlaylistRecord> implements View.OnClickListener, RecyclerItemClickListener {
        private TextView nameText;
        private TextView authorText;
        private ImageView deleteIcon;
        private ImageView playingIcon;
        private int position;
        /**
         * The record last bound to this holder; the delete and row-click handlers both act on it.
         */
        private PlaylistRecord decor;
        private AnimationDrawable animationDrawable;

        public AudioRoomPlaylistItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            playingIcon = itemView.findViewById(R.id.song_playing_icon);
            nameText = itemView.findViewById(R.id.song_name);
            authorText = itemView.findViewById(R.id.song_author);
            deleteIcon = itemView.findViewById(R.id.song_delete);
            deleteIcon.setOnClickListener(this);
            AudioRoomPlaylistAdapter.this.setOnItemClick(this);
        }

        @Override
        public void bind(PlaylistRecord song, int position) {
            decor = song;
            this.position = position;
            if (song == null) {
                return;
            }
            // The selected row hides its delete icon, so the current song cannot be deleted from
            // its own row.
            if (song.selected) {
                playingIcon.setVisibility(View.VISIBLE);
                boolean isPlaying = PlaylistDataManager.getInstance().isPlaying();
                if (isPlaying) {
                    playingIcon.setBackgroundResource(R.drawable.audio_playlist_playing_anim);
                    // The AnimationDrawable is read back from the background that was just set.
                    // setOneShot(false) makes it loop, and start is skipped when it is already
                    // running.
                    animationDrawable = (AnimationDrawable) playingIcon.getBackground();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                    }
                } else {
                    // Stops only an animation this holder started, then swaps in the static frame
                    // so the icon stays visible but still.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                    playingIcon.setBackgroundResource(R.drawable.audio_playlist_playing1);
                }
                nameText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.inke_color_1));
                deleteIcon.setVisibility(View.GONE);
            } else {
                playingIcon.setVisibility(View.GONE);
                nameText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.inke_color_100));
                deleteIcon.setVisibility(View.VISIBLE);
            }
            nameText.setText(decor.name);
            authorText.setText(decor.singer);
        }

        @Override
        public void onClick(View v) {
            // The whole item view also sends its taps here, but only a tap on the delete icon's id
            // does anything.
            if (v.getId() == R.id.song_delete) {
                // observeOn(mainThread) makes onNext run on the UI thread, where notifyItemRemoved
                // and the listener call have to happen.
                Subscription content = PlaylistDataManager
                        .getInstance()
                        .deleteRecord(decor.id)
                        .observeOn(UiSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<Integer>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                IKLog.d("onError:" + e.toString());
                            }

                            @Override
                            public void onNext(Integer i) {
                                IKLog.d("onNext:" + i);
                                // -1 means the song was not deleted. Any other value removes the
                                // row at this holder's current adapter position and reports the
                                // song to the listener.
                                if (i != -1) {
                                    notifyItemRemoved(getAdapterPosition());
                                    listener.onItemDelete(decor);
                                }
                            }
                        });
                // The subscription is handed to retryHelper instead of being kept by the holder.
                retryHelper.add(content);
            }
        }

        @Override
        public void onItemClicked(View view, BaseRecycleViewHolder holder, int position) {
            if (listener != null) {
                listener.onItemClick(decor, position);
            }

            // Clears selected on every other record that has a non-empty id. Records with an empty
            // id keep their flag. For example, with A selected and B tapped, A becomes false and B
            // true, and notifyDataSetChanged then moves the indicator.
            for (PlaylistRecord song : (List<PlaylistRecord>) getItems()) {
                if (song == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(song.id) && !song.id.equals(decor.id)) {
                    song.selected = false;
                }
            }
            decor.selected = true;
            notifyDataSetChanged();
        }
    }
}
