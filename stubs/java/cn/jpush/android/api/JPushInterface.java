// Stand-in for the JPush Android SDK (cn.jpush.android), written for this build.
// Replaces JPushInterface, the push service client. There is no push server: state (registration
// id, stop flag, alias, tags, push/silence time) is kept in SharedPreferences, alias/tag results
// are reported to the app's JPushMessageReceiver by broadcast, and the host (a test or the start
// program) delivers a push with deliverMessage(...).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Settings are kept only in a private SharedPreferences file of the application context, and each
 * alias or tag call is answered at once by a broadcast to the app's own package with error code 0.
 * The JPush SDK instead sends these requests to its server and reports the result, which can be an
 * error, later through the receiver.
 */
public class JPushInterface {

    /** Broadcast action that reaches JPushMessageReceiver subclasses declared in the manifest. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_TYPE = "stand_in_type";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_ALIAS = "alias";
    public static final String TYPE_TAGS = "tags";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR = "error_code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_PUSH_DAYS = "push_days";
    private static final String KEY_PUSH_START = "push_start_hour";
    private static final String KEY_PUSH_END = "push_end_hour";
    private static final String KEY_SILENCE = "silence_time";

    private static final int MAX_TAG_BYTES = 40;
    private static final String TAG_SYMBOLS = "_@!#$&*+=.|";

    private static boolean sDebugMode;
    private static final Map<Integer, BasicPushNotificationBuilder> sBuilders = new HashMap<>();

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers the device: the registration id is made once and kept. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_REG_ID, "").isEmpty()) {
            // The id is 19 characters cut from a random UUID and made on the device, where JPush
            // gets the registration id from its server after init.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_REG_ID, id).apply();
        }
    }

    public static void setDebugMode(boolean debug) {
        // The flag is only stored and nothing in this stub reads it, unlike JPush, where debug
        // mode turns on the SDK's log output.
        sDebugMode = debug;
    }

    public static void stopPush(Context context) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        }
    }

    public static void resumePush(Context context) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        }
    }

    public static boolean isPushStopped(Context context) {
        return context != null && prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** The registration id, or "" before init. */
    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_REG_ID, "");
    }

    // ---- alias ----

    public static void setAlias(Context context, int sequence, String alias) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_ALIAS, alias == null ? "" : alias).apply();
        reportAlias(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        if (context == null) {
            return;
        }
        prefs(context).edit().remove(KEY_ALIAS).apply();
        reportAlias(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        if (context == null) {
            return;
        }
        reportAlias(context, sequence);
    }

    // ---- tags ----

    public static void setTags(Context context, int sequence, Set<String> tags) {
        if (context == null) {
            return;
        }
        // Invalid tags are dropped here without any error being reported, and the stored set is
        // the whole answer; nothing is sent to a server as JPush does.
        storeTags(context, filterValidTags(tags));
        reportTags(context, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        if (context == null) {
            return;
        }
        Set<String> kept = keptTags(context);
        kept.addAll(filterValidTags(tags));
        storeTags(context, kept);
        reportTags(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        if (context == null) {
            return;
        }
        Set<String> kept = keptTags(context);
        if (tags != null) {
            kept.removeAll(tags);
        }
        storeTags(context, kept);
        reportTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        if (context == null) {
            return;
        }
        storeTags(context, new LinkedHashSet<String>());
        reportTags(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        if (context == null) {
            return;
        }
        reportTags(context, sequence);
    }

    /** Keeps tags that are non-empty, at most 40 UTF-8 bytes, and made of letters, digits and _@!#$&*+=.| */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (tag == null || tag.isEmpty()
                    || tag.getBytes(StandardCharsets.UTF_8).length > MAX_TAG_BYTES) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; i < tag.length() && ok; i++) {
                char c = tag.charAt(i);
                ok = Character.isLetterOrDigit(c) || TAG_SYMBOLS.indexOf(c) >= 0;
            }
            if (ok) {
                valid.add(tag);
            }
        }
        return valid;
    }

    // ---- push / silence time, notification look ----

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        if (context == null) {
            return;
        }
        StringBuilder days = new StringBuilder();
        if (weekDays != null) {
            for (Integer day : weekDays) {
                if (days.length() > 0) {
                    days.append(',');
                }
                days.append(day);
            }
        }
        // The days and hours are only stored and deliverMessage does not consult them, unlike
        // JPush, which shows notifications only within the set push time.
        prefs(context).edit()
                .putString(KEY_PUSH_DAYS, days.toString())
                .putInt(KEY_PUSH_START, startHour)
                .putInt(KEY_PUSH_END, endHour)
                .apply();
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if (context == null) {
            return;
        }
        // The silence window is only stored as text and does nothing else here, while JPush keeps
        // notifications quiet during it.
        prefs(context).edit()
                .putString(KEY_SILENCE, startHour + ":" + startMinute + "-" + endHour + ":" + endMinute)
                .apply();
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        synchronized (sBuilders) {
            sBuilders.put(id == null ? 0 : id, builder);
        }
    }

    /** The builder the app set under id, or null (read by the stand-in receiver). */
    public static BasicPushNotificationBuilder getPushNotificationBuilder(int id) {
        synchronized (sBuilders) {
            return sBuilders.get(id);
        }
    }

    // ---- host side ----

    /**
     * Host side: a push arrives. Sends a broadcast with ACTION_MESSAGE_RECEIVED to this app, which
     * reaches its JPushMessageReceiver (onMessage). Returns false, sending nothing, when push was
     * never initialised or is stopped.
     */
    public static boolean deliverMessage(Context context, String title, String content) {
        if (context == null || getRegistrationID(context).isEmpty() || isPushStopped(context)) {
            return false;
        }
        Intent intent = newBroadcast(context, TYPE_MESSAGE);
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(System.currentTimeMillis()));
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.sendBroadcast(intent);
        return true;
    }

    // ---- internals ----

    private static Intent newBroadcast(Context context, String type) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private static Set<String> keptTags(Context context) {
        return new LinkedHashSet<>(prefs(context).getStringSet(KEY_TAGS, new LinkedHashSet<String>()));
    }

    private static void storeTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, new LinkedHashSet<>(tags)).apply();
    }

    private static void reportAlias(Context context, int sequence) {
        Intent intent = newBroadcast(context, TYPE_ALIAS);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR, 0);
        intent.putExtra(EXTRA_ALIAS, prefs(context).getString(KEY_ALIAS, null));
        context.sendBroadcast(intent);
    }

    private static void reportTags(Context context, int sequence) {
        Intent intent = newBroadcast(context, TYPE_TAGS);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR, 0);
        intent.putExtra(EXTRA_TAGS, keptTags(context).toArray(new String[0]));
        context.sendBroadcast(intent);
    }
}
