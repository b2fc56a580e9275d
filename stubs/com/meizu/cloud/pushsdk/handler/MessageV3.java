// Stand-in for the Meizu push SDK (not served by any registry): a received message handed to notification
// builders: title, content and the expandable notification style.
package com.meizu.cloud.pushsdk.handler;

public class MessageV3 {
    /** Expandable part of a notification: long text and a big picture URL. */
    public static class NotificationStyle {
        private String expandableText;
        private String expandableImageUrl;

        public String getExpandableText() {
            return expandableText;
        }

        public String getExpandableImageUrl() {
            return expandableImageUrl;
        }
    }

    private String title;
    private String content;
    private NotificationStyle mNotificationStyle;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationStyle getmNotificationStyle() {
        return mNotificationStyle;
    }
}
