// Stand-in for the JPush Android SDK (cn.jpush.android), written for this build.
// Replaces BasicPushNotificationBuilder: how a pushed notification is shown (Notification.DEFAULT_* flags).
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationDefaults = Notification.DEFAULT_ALL;

    public BasicPushNotificationBuilder(Context context) {
    }
}
