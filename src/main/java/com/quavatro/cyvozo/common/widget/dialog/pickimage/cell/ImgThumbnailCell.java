/*
 * A grid cell that shows one photo as a thumbnail at the fixed size held in the static thumbWidth
 * and thumbHeight. initViews gives the image view that size, and bindData loads the model's local
 * file resized to the same size.
 */
package com.quavatro.cyvozo.common.widget.dialog.pickimage.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ListRowView;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.onPerformDefaultAction;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

public class ImgThumbnailCell extends CustomBaseViewRelative implements ListRowView {

    /**
     * Shared by every cell. Set both before cells are built, because initViews() copies them into
     * the layout params and an unset value stays 0.
     */
    public static int thumbWidth;

    public static int thumbHeight;


    private SimpleDraweeView imgThumbnail;

    public ImgThumbnailCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_user_photo;
    }

    @Override
    public void initViews() {
        imgThumbnail = (SimpleDraweeView) findViewById(R.id.img_photo_thumbnail);
        // The size is written into the view's existing params object, so it applies when the view
        // is next laid out.
        ViewGroup.LayoutParams lp = imgThumbnail.getLayoutParams();
        lp.width = thumbWidth;
        lp.height = thumbHeight;
    }

    @Override
    public void bindData(Object model, int position) {
        // Throws ClassCastException if the model is not an onPerformDefaultAction.
        onPerformDefaultAction data = (onPerformDefaultAction) model;
        // The decode is requested at the same size the view was given, and goes through the SMALL
        // cache choice, whereas album covers use DEFAULT.
        DraweeImageLoader.loadResized(imgThumbnail
                , "file://" + data.cancel
                , thumbWidth
                , thumbHeight
                , ImageRequest.CacheChoice.SMALL);
    }
}
