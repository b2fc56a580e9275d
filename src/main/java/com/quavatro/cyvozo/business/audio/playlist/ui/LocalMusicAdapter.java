/*
 * Binds PlaylistRecord rows for a RecyclerView and turns taps on their action icons into
 * MusicManager calls. onBindViewHolder hands each row to bindItem, which checks the position and
 * passes the record to the holder's bindSong. bindSong picks which icons show from the adapter's
 * mode and the record's source. Taps on add or added subscribe to MusicManager work on the io
 * scheduler and get results on the main thread. Each of those subscriptions is kept in the shared
 * retryHelper, so release can cancel them all when the owning view detaches.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.MusicManager;
import com.galleza.lovepiggy.PlaylistRecord;
import com.galleza.lovepiggy.PlaylistTracker;
import com.galleza.lovepiggy.ResultSubscriber;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.Schedulers;
import rx.Subscription;
import com.galleza.lovepiggy.MessageCenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

/**
 * Rows of PlaylistRecord songs. In mode 0 each row offers add or added; in any other mode only
 * source 1 songs show a delete icon.
 */
public class LocalMusicAdapter extends BaseRecyclerAdapter {

    /**
     * Read by every holder in bindSong: 0 selects the add and added icons, and any other value
     * selects the delete-only layout. Change it through setMode so that the rows are redrawn.
     */
    private int mode;
    /**
     * Collects the add and remove subscriptions that rows start in onClick, so release can
     * unsubscribe them together.
     */
    private RetryHelper retryHelper = new RetryHelper();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder being a BaseRecycleViewHolder, which is what
        // onCreateItemViewHolder returns.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public LocalMusicAdapter(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // A full refresh is needed because the icons in every visible row depend on mode.
        notifyDataSetChanged();
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = this.inflater.inflate(R.layout.local_music_list_item, parent, false);
        return new LocalMusicListItemViewHolder(inflate);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<PlaylistRecord> data = getItems();
        // Skips binding for a null or empty list or a position past the end. For example, with 3
        // items, position 3 fails because 3 > 2, and the row keeps its old content.
        if (data == null || data.size() == 0 || position > data.size() - 1) {
            return;
        }
        PlaylistRecord songInfo = data.get(position);
        // A null record is skipped as well, so the holder keeps whatever it last showed.
        if (songInfo == null) {
            return;
        }
        holder.bind(songInfo, position);
    }

    public void release() {
        // Called from LocalMusicView.onDetachedFromWindow to cancel the subscriptions collected by
        // onClick.
        if (retryHelper != null) {
            retryHelper.unsubscribe();
        }
    }

    /**
     * Holds one row's views and the record and position from the last bindSong call. onClick acts
     * on those stored values, so it always targets the record that was last bound.
     */
    public class LocalMusicListItemViewHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        final LocalMusicAdapter adapter;
        private TextView nameView;
        private TextView authorView;
        private ImageView sourceView;
        private ImageView addView;
        private ImageView deleteView;
        private ImageView addedView;
        private int position;
        private PlaylistRecord decor;

        public LocalMusicListItemViewHolder(View view) {
            super(view);
            // Keeps the enclosing adapter so the callbacks can reach its mode, its retryHelper and
            // notifyItemChanged.
            this.adapter = LocalMusicAdapter.this;
            // The row itself and the three action icons all route to onClick, which acts only when
            // the clicked view's id matches one of its cases.
            view.setOnClickListener(this);
            this.nameView = (TextView) view.findViewById(R.id.song_name);
            this.authorView = (TextView) view.findViewById(R.id.song_author);
            this.sourceView = (ImageView) view.findViewById(R.id.song_source);
            this.addView = (ImageView) view.findViewById(R.id.song_add);
            this.addView.setOnClickListener(this);
            this.addedView = (ImageView) view.findViewById(R.id.song_added);
            this.addedView.setOnClickListener(this);
            this.deleteView = (ImageView) view.findViewById(R.id.song_delete);
            this.deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Subscription subscription;
            switch (v.getId()) {
                case R.id.song_add:
                    // Add runs on the io scheduler and posts its Integer result back on the main
                    // thread. Any result other than -1 counts as success.
                    subscription = MusicManager.getInstance().addSong(decor)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber() {
                                @Override
                                public void onNext(Object object) {
                                    // The cast assumes the observable emits an Integer.
                                    handleResult((Integer) object);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    IKLog.e("onError:" + e.toString());
                                }

                                @Override
                                public void onCompleted() {

                                }

                                public void handleResult(Integer result) {
                                    if (result != -1) {
                                        // Redraws this row so that bindSong re-checks isDownloaded
                                        // and can swap the add icon for the added icon. It then
                                        // sends message 3097 with the record and tracks the
                                        // addition under the current room id.
                                        adapter.notifyItemChanged(position);
                                        MessageCenter.getInstance().sendMessage(3097, 0, 0, LocalMusicListItemViewHolder.this.decor);
                                        PlaylistTracker.trackRecordAdded(LocalMusicListItemViewHolder.this.decor, RoomManager.ins().roomId, "radio");
                                    }
                                }
                            });
                    // Stored so that release can cancel the work if the view detaches before the
                    // result arrives.
                    adapter.retryHelper.add(subscription);
                    break;
                case R.id.song_added:
                    // Removal is keyed by the record's path and uses the same -1 rule as add, but
                    // it makes no tracking call.
                    subscription = MusicManager.getInstance().removeSong(decor.path)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber() {
                                @Override
                                public void onNext(Object object) {
                                    handleResult((Integer) object);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    IKLog.e("onError:" + e.toString());
                                }

                                @Override
                                public void onCompleted() {

                                }

                                public void handleResult(Integer result) {
                                    if (result != -1) {
                                        adapter.notifyItemChanged(position);
                                        MessageCenter.getInstance().sendMessage(3097, 0, 0, LocalMusicListItemViewHolder.this.decor);
                                    }
                                }
                            });
                    adapter.retryHelper.add(subscription);
                    break;
                case R.id.song_delete:
                    // Delete is a direct call with no subscription, and this adapter doesn't
                    // redraw the row afterwards. The row changes only when the list is rebound or
                    // reloaded.
                    MusicManager.getInstance().deleteSong(decor.path);
                    break;
            }

        }

        @Override
        public void bind(Object data, int position) {
            // The cast assumes the adapter's items are PlaylistRecord, as bindItem supplies.
            bindSong((PlaylistRecord) data, position);
        }

        public void bindSong(PlaylistRecord decor, int position) {
            // decor is stored before the null check, so a null record clears it while the views
            // keep showing the previous song.
            this.decor = decor;
            if (decor == null) {
                return;
            }
            // Only source 0 songs show the source icon.
            if (decor.source == 0) {
                sourceView.setVisibility(View.VISIBLE);
            } else {
                sourceView.setVisibility(View.GONE);
            }
            // Mode 0 shows add or added for every song. Other modes show delete for source 1 songs
            // and no action icon for the rest.
            if (adapter.mode == 0) {
                // Swap the add icon for the added icon when the song is already present
                if (!TextUtils.isEmpty(this.decor.path) && MusicManager.getInstance().isDownloaded(this.decor.path)) {
                    addView.setVisibility(View.GONE);
                    addedView.setVisibility(View.VISIBLE);
                } else {
                    addView.setVisibility(View.VISIBLE);
                    addedView.setVisibility(View.GONE);
                }
                deleteView.setVisibility(View.GONE);
            } else if (decor.source == 1) {
                addView.setVisibility(View.GONE);
                addedView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
            } else {
                addView.setVisibility(View.GONE);
                addedView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }
            // The bind-time adapter position, used by notifyItemChanged in the onClick callbacks.
            this.position = position;
            nameView.setText(this.decor.name);
            authorView.setText(this.decor.singer);
        }
    }
}
