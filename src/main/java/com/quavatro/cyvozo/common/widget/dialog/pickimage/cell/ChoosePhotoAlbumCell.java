/*
 * A list row for one photo album: bindData casts the generic row model to onCreateActionView and
 * passes it to bind, which fills the four child views found in initViews. bind resets the cover to
 * a default picture, loads a thumbnail from the model's local path, writes the name and count, and
 * shows the chosen mark only when the model's cancel flag is true.
 */
package com.quavatro.cyvozo.common.widget.dialog.pickimage.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ListRowView;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.onCreateActionView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

public class ChoosePhotoAlbumCell extends CustomBaseViewRelative implements ListRowView {

    public void bindData(Object model, int position) {
        // The cast throws ClassCastException if the list hands in any other model type.
        onCreateActionView data = (onCreateActionView) model;
        bind(data, position);
    }

    private SimpleDraweeView imgAlbum;

    private TextView txtAlbumName;

    private TextView txtAlbumSize;

    private ImageView imgChosen;

    public ChoosePhotoAlbumCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_choose_photoalbum;
    }

    @Override
    public void initViews() {
        imgAlbum = (SimpleDraweeView) findViewById(R.id.img_album);
        txtAlbumName = (TextView) findViewById(R.id.txt_album_name);
        txtAlbumSize = (TextView) findViewById(R.id.txt_album_size);
        imgChosen = (ImageView) findViewById(R.id.img_chosen);
    }

    public void bind(onCreateActionView model, int position) {
        // Resetting to the default picture first means the previous cover does not stay on screen
        // while the new thumbnail loads.
        imgAlbum.setImageResource(R.drawable.default_pic_s);

        DraweeImageLoader.loadThumbnail(imgAlbum
                , "file://" + model.GiftWishUploadImageAdapter
                , ImageRequest.CacheChoice.DEFAULT
        );

        txtAlbumName.setText(model.cancelAll);
        txtAlbumSize.setText(model.INotificationSideChannel + "张");
        // GONE rather than INVISIBLE, so an unchosen row keeps no space for the mark.
        imgChosen.setVisibility(model.cancel ? View.VISIBLE : View.GONE);
    }

}
