// Stand-in for the EasySP library (com.white.easysp), written for this build: the library is not
// served by any registry. It replaces EasySP's small SharedPreferences wrapper with just the
// members this app calls.
package com.white.easysp;

import android.content.Context;
import android.content.SharedPreferences;

public class EasySP {

    private static final String PREFS_NAME = "easy_sp";

    private final SharedPreferences prefs;

    private EasySP(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The context may be an Activity; the application context is used for the file. */
    public static EasySP init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new EasySP(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public EasySP putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public EasySP putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public EasySP remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }
}
