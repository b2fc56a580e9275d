/*
 * Shows one accompaniment track as a list row with its name, singer and download state, and starts
 * or restarts that track's download when tapped. On bind, the shared AccoDownloadStore is asked
 * for a download keyed by the track id. If one exists, the cell registers itself as its listener
 * and maps its status onto one of four view states. The download's callbacks check the track id
 * against the bound model before touching the views, so callbacks for another track leave this row
 * alone. When a download completes, the model is stamped with the current time, moved to the front
 * of the store and announced through EventDispatcher.
 */
package com.quavatro.cyvozo.business.audio.playlist.search.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galleza.lovepiggy.CellBinder;
import com.galleza.lovepiggy.ResponseWrapper;
import com.galleza.lovepiggy.ResultSubscriber;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.ViewPropertyAnimatorCompatSet;
import com.galleza.lovepiggy.AccoDownloadStore;
import com.galleza.lovepiggy.AccoDownload;
import com.galleza.lovepiggy.AccompFiles;
import com.galleza.lovepiggy.CellAdapter;
import com.galleza.lovepiggy.PreferenceStore;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.acco.model.manager.AccoNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.entity.acco.AccoModel;

public class AudioAccoSearchCell extends CustomBaseViewRelative implements CellBinder<AccoModel>, ViewPropertyAnimatorCompatSet, View.OnClickListener {
    protected ImageView statusIcon;
    protected TextView nameView;
    protected TextView singerView;
    protected ProgressBar progressBar;
    protected int position;
    protected CellAdapter<?> adapter;
    protected View downloadView;
    protected AccoModel model;
    protected View divider;
    protected View fullDivider;

    public AudioAccoSearchCell(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        this.downloadView = findViewById(R.id.img_download);
        this.statusIcon = findViewById(R.id.img_acco_status);
        this.nameView = findViewById(R.id.txt_acco_name);
        this.singerView = findViewById(R.id.txt_acco_singername);
        this.progressBar = findViewById(R.id.loading_progressbar);
        this.divider = findViewById(R.id.divider);
        this.fullDivider = findViewById(R.id.divider_full);

        setOnClickListener(this);
    }

    public void setAdapter(CellAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Untyped entry point. A non-AccoModel object fails the cast with a ClassCastException, while
     * null passes through and is ignored by bind.
     */
    public void bindData(Object object, int position) {
        bind((AccoModel) object, position);
    }

    @Override
    public void bind(AccoModel model, int position) {
        // A null model returns before anything is assigned, so the row keeps the text, model and
        // state of its previous binding.
        if (model == null) {
            return;
        }

        this.position = position;
        this.model = model;
        this.nameView.setText(model.track.name);
        this.singerView.setText(this.model.track.singer.name);

        // The state comes only from the store. With no download for this track id, the row is
        // drawn as idle (state 0) and no listener is attached.
        AccoDownload control = AccoDownloadStore.getInstance().getDownload(this.model.track.id);
        if (control != null) {
            // Registering here lets later progress, failure and completion callbacks from an
            // already running download reach this cell.
            this.attachTo(control);
            this.updateState(control.getStatus(), control);
        } else {
            this.updateState(0, null);
        }
    }

    // states: 0 idle, 2 downloading, 3 downloaded, 4 failed
    private void updateState(int state, AccoDownload control) {
        switch (state) {
            case 2: {
                this.showProgress(control.getProgress());
                break;
            }

            case 3: {
                this.showDownloaded();
                break;
            }

            case 0: {
                this.showIdle();
                break;
            }

            case 4: {
                this.showFailed(control.getErrorMessage(), control.getProgress());
                break;
            }

            default:
                break;
        }
    }

    private void showIdle() {
        this.downloadView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.statusIcon.setVisibility(View.GONE);
    }


    /**
     * The download button stays visible next to the fail icon, because a tap on a row whose
     * download has status 4 starts it again.
     */
    private void showFailed(String message, int code) {
        this.downloadView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.statusIcon.setImageResource(R.drawable.audio_acco_fail_download);
        this.statusIcon.setVisibility(View.VISIBLE);
    }

    private void showDownloaded() {
        this.downloadView.setVisibility(View.GONE);
        this.progressBar.setVisibility(GONE);
        this.statusIcon.setImageResource(R.drawable.audio_acco_downloaded);
        this.statusIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the download button and the status icon, so only the spinner is left.
     */
    private void showProgress(int progress) {
        this.downloadView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.statusIcon.setVisibility(View.GONE);
    }

    @Override
    public void INotificationSideChannel(int track, int progress) {
        // The progress bar is only made visible, never hidden, and only when the callback is for
        // the bound track.
        if (track == this.model.track.id) {
            if (this.progressBar.getVisibility() != View.VISIBLE) {
                this.progressBar.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void cancel(int track) {
        if (track == this.model.track.id) {
            this.showProgress(0);
        }
    }

    @Override
    public void GiftWishUploadImageAdapter(int track, int errorID, String errorMessage, int code) {
        if (track == this.model.track.id) {
            this.showFailed(errorMessage, code);
        }
    }

    @Override
    public void INotificationSideChannel(int track) {
        // Completion for this track shows the downloaded icon, sets createTime to now and passes
        // the model to requestDownload.
        if (track == this.model.track.id) {
            this.showDownloaded();
            this.model.createTime = System.currentTimeMillis();
            this.requestDownload(this.model);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing when AccompFiles.hasAudio returns false for the model.
        if (!AccompFiles.hasAudio(this.model)) {
            return;
        }

        // isPlayable returns false here, so the upload only runs in a subclass that overrides it.
        // A null or unsuccessful response and any error are ignored; only success sets and saves
        // the preference flag.
        if (this.isPlayable()) {
            AccoNetManager.uploadAccoTracks(1, new int[]{this.model.track.id})
                    .subscribe(new ResultSubscriber<ResponseWrapper<BaseModel>>() {
                        @Override
                        public void onNext(ResponseWrapper<BaseModel> accoListMusicInfoInstall) {
                            if (accoListMusicInfoInstall == null
                                    || !accoListMusicInfoInstall.isSuccess()) {
                                return;
                            }
                            PreferenceStore.getInstance().putBoolean("ACCO_MY_TAB_HAS_DATA", true);
                            PreferenceStore.getInstance().save();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }


        // Status 0 (idle) and 4 (failed) restart the download, while a tap during 2 (downloading)
        // or 3 (downloaded) is ignored. When addDownload returns null, nothing is attached or
        // started.
        AccoDownload operator = AccoDownloadStore.getInstance().getDownload(this.model.track.id);
        if (operator == null) {
            operator = AccoDownloadStore.getInstance().addDownload(this.model);
            if (operator != null) {
                this.attachTo(operator);
                operator.start();
            }
        } else {
            int status = operator.getStatus();
            if (status == 0) {
                operator.start();
            } else if (status == 4) {
                operator.start();
            }
        }
    }

    protected boolean isPlayable() {
        return false;
    }

    protected void attachTo(AccoDownload op) {
        op.setListener(this);
    }

    /**
     * Moves the model to the front of the store, then dispatches event 3009 with the model as
     * payload. A null model does neither.
     */
    private void requestDownload(AccoModel model) {
        if (model == null) {
            return;
        }
        AccoDownloadStore.getInstance().moveToFront(model);

        EventDispatcher.getInstance().dispatch(3009, 0, 0, model);
    }


    @Override
    public int getLayoutId() {
        return R.layout.audio_acco_cell;
    }
}
