/*
 * Shows up to nine album photos in a three-column grid, followed by a trailing empty-path item
 * that acts as the add slot, plus a hint with the number of places left. albumItems is the same
 * list the AlbumGridAdapter holds, so each change here is followed by notifyDataSetChanged.
 * setPhotos, addPhoto and removePhoto add the trailing slot when fewer than nine photos are held
 * and drop it at nine. updateHint does the dropping and sets the hint count.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

public class AlbumView extends FrameLayout {

    /**
     * Format string that receives the number of photos still allowed.
     */
    private String hintFormat = ApplicationContextHolder.getResString(R.string.album_edit_hint);
    private TextView hintText;
    private RecyclerView recyclerView;
    private AlbumGridAdapter adapter;
    /**
     * Photos in display order, then the empty-path add slot when there is room.
     */
    private ArrayList<AlbumItem> albumItems = new ArrayList<>();

    public AlbumView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext())
                      .inflate(R.layout.album_editor_layout, this);

        hintText = findViewById(R.id.album_hint_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_edit_album);
        recyclerView.setHasFixedSize(true);
        //解决recyclerView边缘显示蓝色
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Change animations run in zero time, so updated cells swap at once.
        recyclerView.getItemAnimator().setChangeDuration(0);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
    }

    private void setupAdapter() {
        // An empty album starts with only the add slot, so the hint shows all 9 places free.
        albumItems.add(new AlbumItem("", 1));
        adapter = new AlbumGridAdapter(getContext(), albumItems);
        recyclerView.setAdapter(adapter);
        hintText.setText(String.format(hintFormat, 9));
    }

    public void setPhotos(ArrayList<AlbumItem> paths) {
        if (adapter != null && paths != null) {
            albumItems.clear();
            // The slot goes in first and each photo is inserted at index 0 from the last one back,
            // which keeps the order: for [a, b] the list goes [slot], [b, slot], [a, b, slot] and
            // the hint shows 7.
            if (paths.size() < 9) albumItems.add(new AlbumItem("", 1));
            for (int i = paths.size() - 1; i >= 0; i--) {
                albumItems.add(0, paths.get(i));
            }
            hintText.setText(String.format(hintFormat, 9 - paths.size()));
            adapter.notifyDataSetChanged();
        }
    }

    public ArrayList<String> getPicPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for(AlbumItem item : albumItems) {
            paths.add(item.pic);
        }
        // Drops the add slot when it is last, so only real photo paths are returned.
        if (paths.get(paths.size() - 1).equals("")) {
            paths.remove(paths.size() - 1);
        }
        return paths;
    }

    public void addPhoto(String path, int isUpdate) {
        if (CollectionHelpers.isEmpty(albumItems)) {
            IKLog.e("AlbumView-addPhoto-mAlbumItems is null!");
            return;
        }
        // Inserts just before the last item, which is the add slot, so the new photo joins the end
        // of the photo run.
        albumItems.add(albumItems.size() - 1, new AlbumItem(path, isUpdate));
        updateHint();
        adapter.notifyDataSetChanged();
    }

    public void removePhoto(int pos) {
        // With nine photos the add slot is gone, so it is put back first; after the removal the
        // list holds eight photos plus the slot and the hint reads 1.
        if (albumItems.size() == 9 && !albumItems.get(8).pic.equals("")) {
            albumItems.add(new AlbumItem("", 1));
        }

        // A list that holds only the add slot has no photo to remove.
        if (albumItems.size() == 1 && albumItems.get(0).pic.equals("")) return;
        albumItems.remove(pos);
        updateHint();
        adapter.notifyDataSetChanged();
    }

    public void setPhoto(int pos, AlbumItem item) {
        // Replaces the item in place without touching the hint or the add slot.
        albumItems.set(pos, item);
        adapter.notifyDataSetChanged();
    }

    private void updateHint() {
        int size;
        // Ten items means the ninth photo has just gone in before the slot, so the slot is removed
        // and no places remain; otherwise the last item is the slot, so 4 items are 3 photos and 6
        // places remain.
        if (albumItems.size() == 10) {
            size = 0;
            albumItems.remove(albumItems.size() - 1);
        } else {
            size = 9 - (albumItems.size() - 1);
        }
        hintText.setText(String.format(hintFormat, size));
    }

    public int getPhotoCount() {
        // The count includes the add slot whenever it is present.
        return albumItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (adapter != null) adapter.setOnItemClickListener(onItemClickListener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, boolean isLongClick);
    }
}
