package com.galleza.lovepiggy;

import android.widget.ImageView;

/**
 * What the message rows ask of the chat page while they bind: loading the picture of an image
 * message into its view.
 */
public interface MessageCallbacks {

    /**
     * @param imgUrl       the uploaded picture's url, or null while it is only on this device
     * @param imgLocalUrl  the local path of a picture this user sent
     * @param width        the picture's width in pixels (0 when unknown)
     * @param height       the picture's height in pixels (0 when unknown)
     * @param dataResource where the row's data came from (0: the message list)
     */
    void loadMessageImage(ImageView imageView, String msgId, String imgUrl, String imgLocalUrl,
                          int width, int height, int dataResource);
}
