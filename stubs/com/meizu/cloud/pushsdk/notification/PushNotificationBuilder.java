// Stand-in for the Meizu push SDK (not served by any registry): the notification settings object handed to the
// app's notification builders, which only pass it on.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
