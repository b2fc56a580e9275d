// Stand-in for the JPush SDK's notification message (not served by any registry): its extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
