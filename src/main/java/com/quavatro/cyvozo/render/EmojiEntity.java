/*
 * Data holder for one emoji event: the sender, a description that becomes a chat message, and
 * render resources made of an ordered animation list and a final result image. It also carries the
 * live id and the target uid.
 */
package com.quavatro.cyvozo.render;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.req.LinkUserModel;

import java.util.List;

public class EmojiEntity implements ProguardKeep {

    public LinkUserModel from;

    public DescBean desc;

    public ResourceBea res;

    public String liveId;
    /**
     * Key for the view's per-target item map and the id reported when rendering finishes.
     */
    public int to_uid;

    public static class DescBean implements ProguardKeep {
        public String content;
        public String img;
    }

    public static class ResourceBea implements ProguardKeep {

        public ResultBean result;

        public List<AnimBean> animation;

        public static class ResultBean implements ProguardKeep {
            public String type;
            /**
             * Seconds; EmojiRenderView multiplies it by 1000 to delay releasing the item.
             */
            public int duration;
            public String url;
        }

        public static class AnimBean implements ProguardKeep {
            public int delay;
            public String source_type;
            public int duration;
            public String url;
            public String play_type;
        }
    }
}
