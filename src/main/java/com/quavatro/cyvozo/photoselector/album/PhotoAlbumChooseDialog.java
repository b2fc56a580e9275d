/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists the albums held by
 * ScannedAlbums, one row per album with a thumbnail, a name, a photo count and a chosen mark. The
 * list is read once in the constructor, and AlbumAdapter reads that same reference for both its
 * size and its rows. Tapping a row marks only that album as chosen, passes it to the registered
 * listener and dismisses the dialog. Because isChosen is stored on the shared PhotoAlbum objects,
 * the mark still shows if the dialog is opened again over the same list.
 */
package com.quavatro.cyvozo.photoselector.album;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ScannedAlbums;
import com.galleza.lovepiggy.PhotoPickerImageLoader;
import com.quavatro.cyvozo.photoselector.R;

import java.util.List;

/**
 * 相册选择对话框
 */

public class PhotoAlbumChooseDialog extends Dialog {

  private RecyclerView recyclerView;
  private AlbumAdapter adapter;
  /**
   * A null list shows as zero rows instead of failing in getItemCount.
   */
  private List<PhotoAlbum> albums;

  private OnPhotoAlbumChosenListener listener;

  public PhotoAlbumChooseDialog(Activity activity) {
    super(activity, R.style.BottomShowDialog);
    setContentView(R.layout.layout_choose_photo_album);
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      if (lp != null) {
        // The width and height are set on the window's attribute object after setContentView, and
        // the gravity then pins the sized dialog to the screen bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }
      window.setGravity(Gravity.BOTTOM);
    }
    setCanceledOnTouchOutside(true);
    // This is a one-time read, so albums stored after construction are not shown until a new
    // dialog is built.
    albums = ScannedAlbums.getInstance().getAlbums();

    recyclerView = findViewById(R.id.recycle_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new AlbumAdapter();
    recyclerView.setAdapter(adapter);
  }

  public void setOnPhotoAlbumChosenListener(OnPhotoAlbumChosenListener listener) {
    this.listener = listener;
  }

  public class AlbumAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      return createAlbumViewHolder(viewGroup, i);
    }

    @NonNull
    public AlbumViewHolder createAlbumViewHolder(@NonNull ViewGroup viewGroup, int i) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_album_item, viewGroup, false);
      return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
      // The cast holds because every holder comes from createAlbumViewHolder.
      bindAlbum((AlbumViewHolder) viewHolder, i);
    }

    public void bindAlbum(@NonNull AlbumViewHolder holder, int position) {
      holder.bind(albums.get(position), position);
    }

    @Override
    public int getItemCount() {
      return albums == null ? 0 : albums.size();
    }
  }


  public class AlbumViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView thumbnail;
    private TextView nameView;
    private TextView countView;
    private ImageView chosenView;

    public AlbumViewHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.img_album);
      nameView = itemView.findViewById(R.id.txt_album_name);
      countView = itemView.findViewById(R.id.txt_album_size);
      chosenView = itemView.findViewById(R.id.img_chosen);
    }

    public void bind(final PhotoAlbum album, final int position) {
      PhotoPickerImageLoader.loadThumbnail(thumbnail, "file://" + album.path, ImageRequest.CacheChoice.DEFAULT);
      nameView.setText(album.name);
      // The count is followed by a unit character, so an album of 12 shows "12张".
      countView.setText(album.count + "张");
      chosenView.setVisibility(album.isChosen ? View.VISIBLE : View.GONE);
      // A new listener is set on each bind, capturing this row's album and position, so a recycled
      // view always acts on the row it currently shows.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //设置选择状态
          setChosenAlbum(albums, position);
          //回调监听
          if (listener != null) {
            listener.onPhotoAlbumChosen(album);
          }
          // The listener is notified before the dialog is dismissed.
          dismiss();
        }
      });

    }

  }

  /**
   * Leaves at most one album marked; for example, chosenPosition 2 in a list of four sets only
   * index 2 to true and clears indexes 0, 1 and 3.
   */
  private void setChosenAlbum(List<PhotoAlbum> albums, int chosenPosition) {
    for (int i = 0; i < albums.size(); i++) {
      PhotoAlbum album = albums.get(i);
      if (i == chosenPosition) {
        album.isChosen = true;
      } else {
        album.isChosen = false;
      }
    }
  }

  /**
   * Receives the tapped PhotoAlbum before the dialog closes; if no listener is set, the tap only
   * updates the chosen mark and dismisses the dialog.
   */
  public interface OnPhotoAlbumChosenListener {

    void onPhotoAlbumChosen(PhotoAlbum album);

  }

}
