/*
 * Declares the callback an album picker reports to: a cancel, a preview of one path at a position,
 * and a selection of either one path or a list of items.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;

public interface AlbumContract {
   public interface AlbumCallback {
      void onCancel();

      void onPreview(String path, int position);

      void onSelected(ArrayList<AlbumItem> items);

      void onSelected(String path, int position);
   }
}
