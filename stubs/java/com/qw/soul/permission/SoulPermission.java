// Stand-in for SoulPermission (com.qw.soul.permission), written for this build: the library is not
// served by any registry. It replaces the library's entry point with the one call the app makes:
// check the permissions with ContextCompat.checkSelfPermission and, when some are missing, ask for
// them from the current top Activity through a headless framework Fragment that receives the
// result. The top Activity is tracked with ActivityLifecycleCallbacks registered on first use
// with each Application.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks run on the main thread, and calls from other threads are posted there. The top Activity
 * comes from lifecycle callbacks on the current Application, which is found through ActivityThread
 * by reflection. Until those callbacks have seen an Activity, it comes from ActivityThread's
 * activity records instead, preferring one that is not paused. Without an Activity, or below
 * Android 6.0, missing permissions are reported as denied and no dialog is shown.
 */
public class SoulPermission {

    private static final String FRAGMENT_TAG = "soul_permission_request";
    private static final int REQUEST_CODE = 0x50;

    private static SoulPermission instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private WeakReference<Activity> topActivity;

    private SoulPermission() {
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        Application current = currentApplication();
        if (instance.application != current) {
            // a new Application (on the test host, one per test): follow its Activities
            instance.application = null;
            instance.topActivity = null;
            instance.attach(current);
        }
        return instance;
    }

    public void checkAndRequestPermissions(final Permissions permissions, final CheckRequestPermissionsListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            check(permissions, listener);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    check(permissions, listener);
                }
            });
        }
    }

    private void check(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final String[] names = permissions == null ? new String[0] : permissions.getPermissionsString();
        Activity activity = findTopActivity();
        Context context = activity != null ? activity : application;

        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (context == null || ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onAllPermissionOk(granted(names));
            }
            return;
        }

        final String[] toRequest = missing.toArray(new String[0]);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !request(activity, toRequest, names, listener)) {
            // Nothing to ask through (no Activity, or runtime permissions do not exist here).
            if (listener != null) {
                listener.onPermissionDenied(denied(toRequest));
            }
        }
    }

    private boolean request(Activity activity, String[] toRequest, String[] all, CheckRequestPermissionsListener listener) {
        if (activity.isFinishing()) {
            return false;
        }
        try {
            FragmentManager fm = activity.getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.toRequest = toRequest;
            fragment.all = all;
            fragment.listener = listener;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // The fragment asks in its onCreate, once it is attached.
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static Permission[] granted(String[] names) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    static Permission[] denied(String[] names) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], PackageManager.PERMISSION_DENIED);
        }
        return result;
    }

    // ---- top Activity tracking ----

    private void attach(Application app) {
        if (app == null || application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    private Activity findTopActivity() {
        Activity tracked = topActivity == null ? null : topActivity.get();
        if (tracked != null && !tracked.isFinishing()) {
            return tracked;
        }
        // Callbacks are registered on first use, so the Activity that was already showing then
        // is looked up in the framework's own activity records.
        Activity found = activityFromRecords();
        if (found != null) {
            attach(found.getApplication());
            topActivity = new WeakReference<>(found);
        }
        return found;
    }

    private static Application currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            return (Application) at.getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Activity activityFromRecords() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object thread = at.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = at.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activitiesField.get(thread);
            Activity fallback = null;
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                fallback = activity;
            }
            return fallback;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Headless fragment that makes the request and receives its result. */
    public static class RequestFragment extends Fragment {

        String[] toRequest;
        String[] all;
        CheckRequestPermissionsListener listener;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (toRequest == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Re-created after a process death: the caller is gone.
                finish();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            if (permissions.length == 0) {
                // The request was interrupted; treat it as refused.
                for (String name : toRequest) {
                    refused.add(name);
                }
            }
            CheckRequestPermissionsListener l = listener;
            String[] allNames = all;
            finish();
            if (l != null) {
                if (refused.isEmpty()) {
                    l.onAllPermissionOk(granted(allNames));
                } else {
                    l.onPermissionDenied(denied(refused.toArray(new String[0])));
                }
            }
        }

        private void finish() {
            listener = null;
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
