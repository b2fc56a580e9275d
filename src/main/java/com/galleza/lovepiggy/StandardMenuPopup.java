/*
 * Three JS bridge actions built on animateToVisibility, each given a content string and a handler
 * object. The first hook parses the inherited cancel string, and the second acts on the inherited
 * handler. StandardMenuPopup opens the gift wall with two fields of the parsed data. The nested
 * actions close the page or follow the anchor and parse nothing.
 */
package com.galleza.lovepiggy;

public class StandardMenuPopup extends animateToVisibility {
    /**
     * Null until the parse hook assigns it; while it stays null, the run hook does nothing.
     */
    private isOverflowMenuShowPending entity;

    public StandardMenuPopup(String content, onMenuItemActionExpand jsbridge) {
        super(content, jsbridge);
    }

    @Override
    public void GiftWishUploadImageAdapter() {
        entity = (isOverflowMenuShowPending) JsonParseHelper.parseJson(cancel, isOverflowMenuShowPending.class);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        // Needs both the parsed entity and its data block; if either is missing, nothing opens.
        if (entity != null) {
            isOverflowMenuShowPending.cancelAll data = entity.data;
            if (data != null) {
                GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.openGiftWall(data.cancelAll, data.GiftWishUploadImageAdapter);
            }
        }
    }

    public static class ClosePageJsAction extends animateToVisibility {
        public ClosePageJsAction(String content, onMenuItemActionExpand jsbridge) {
            super(content, jsbridge);
        }

        @Override
        public void GiftWishUploadImageAdapter() {

        }

        @Override
        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
            // A null handler makes close a no-op, as it does for follow below.
            if (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != null) {
                GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.jsClosePage();
            }
        }
    }

    public static class FollowAnchorJsAction extends animateToVisibility {
        public FollowAnchorJsAction(String content, onMenuItemActionExpand jsbridge) {
            super(content, jsbridge);
        }

        @Override
        public void GiftWishUploadImageAdapter() {

        }

        @Override
        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
            if (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != null) {
                GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.followAnchor();
            }
        }
    }
}
