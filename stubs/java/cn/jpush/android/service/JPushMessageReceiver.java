// Stand-in for the JPush Android SDK (cn.jpush.android), written for this build.
// Replaces JPushMessageReceiver: receives the stand-in JPushInterface's broadcasts and hands them
// to overridable callbacks. By default a pushed message is shown as a notification, using the
// notification builder the app set under id 0.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "jpush_stand_in";

    public JPushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(JPushInterface.EXTRA_TYPE);
        if (JPushInterface.TYPE_MESSAGE.equals(type)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
            onMessage(context, message);
        } else if (JPushInterface.TYPE_ALIAS.equals(type)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                    intent.getIntExtra(JPushInterface.EXTRA_ERROR, 0), intent.getStringExtra(JPushInterface.EXTRA_ALIAS), null));
        } else if (JPushInterface.TYPE_TAGS.equals(type)) {
            String[] tags = intent.getStringArrayExtra(JPushInterface.EXTRA_TAGS);
            Set<String> set = new LinkedHashSet<>();
            if (tags != null) {
                set.addAll(Arrays.asList(tags));
            }
            onTagOperatorResult(context, new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                    intent.getIntExtra(JPushInterface.EXTRA_ERROR, 0), null, set));
        }
    }

    /** A pushed message arrived; by default it is posted as a notification. */
    public void onMessage(Context context, CustomMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.sym_def_app_icon;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        BasicPushNotificationBuilder look = JPushInterface.getPushNotificationBuilder(0);
        builder.setSmallIcon(icon)
                .setContentTitle(message.title)
                .setContentText(message.message)
                .setAutoCancel(true)
                .setDefaults(look != null ? look.notificationDefaults : Notification.DEFAULT_ALL);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /** Result of setAlias/deleteAlias/getAlias: getAlias() is the alias kept (null if none). */
    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    /** Result of a tag call: getTags() is every tag kept. */
    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
