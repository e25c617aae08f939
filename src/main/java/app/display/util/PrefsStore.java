/*
 * Wraps the app's default SharedPreferences in typed getters and setters, each of which takes a
 * Context. The constructor loads the preferences under a StrictMode policy that permits disk
 * reads. If the constructor got a null context, loading waits for the first getter or setter and
 * uses that call's context. Writes go through apply(), so they return before the data reaches
 * disk.
 */
package app.display.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.preference.PreferenceManager;

public class PrefsStore {
    /**
     * It stays null only after construction with a null context, and every method fills it before
     * use.
     */
    public SharedPreferences prefs;

    public PrefsStore(Context context) {
        // Loading the preferences can read their file, so disk reads are allowed on this thread.
        // The old policy is restored on both the normal path and the throwing path.
        ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        if (context != null) {
            try {
                this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            } catch (Throwable th) {
                StrictMode.setThreadPolicy(oldPolicy);
                throw th;
            }
        }
        StrictMode.setThreadPolicy(oldPolicy);
    }

    /**
     * A missing key returns false. getBooleanPrefDefaultTrue below differs only in returning true
     * for a missing key.
     */
    public Boolean getBooleanPref(Context context, String key) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return Boolean.valueOf(this.prefs.getBoolean(key, false));
    }

    public Boolean getBooleanPrefDefaultTrue(Context context, String key) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return Boolean.valueOf(this.prefs.getBoolean(key, true));
    }

    /**
     * If the key holds a value of another type, getInt throws ClassCastException.
     */
    public Integer getIntPref(Context context, String key, int defaultValue) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return Integer.valueOf(this.prefs.getInt(key, defaultValue));
    }

    public String getStringPref(Context context, String key, String defaultValue) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * apply() writes to disk in the background, but readers of the same preferences see the value
     * at once. value must not be null.
     */
    public void putBooleanPref(Context context, String key, Boolean value) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Editor edit = this.prefs.edit();
        edit.putBoolean(key, value.booleanValue());
        edit.apply();
    }

    /**
     * value must not be null, because it is unboxed.
     */
    public void putIntPref(Context context, String key, Integer value) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Editor edit = this.prefs.edit();
        edit.putInt(key, value.intValue());
        edit.apply();
    }

    /**
     * A null value removes the key, just as Editor.remove would.
     */
    public void putStringPref(Context context, String key, String value) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }
}
