package app.display.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.preference.PreferenceManager;

/**
 * Wrapper over the default SharedPreferences. Every accessor loads them on first use if the
 * constructor got a null context.
 */
public class PrefsStore {
    public SharedPreferences prefs;

    public PrefsStore(Context context) {
        // Loading reads from disk. Reads are allowed here only during the load, and the earlier
        // policy is restored on both normal and exceptional exit.
        ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        if (context != null) {
            try {
                this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            } catch (Throwable th) {
                StrictMode.setThreadPolicy(allowThreadDiskReads);
                throw th;
            }
        }
        StrictMode.setThreadPolicy(allowThreadDiskReads);
    }

    public Boolean getBooleanPref(Context context, String str) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return Boolean.valueOf(this.prefs.getBoolean(str, false));
    }

    /**
     * Same as getBooleanPref, except that a missing key reads as true.
     */
    public Boolean getBooleanPrefDefaultTrue(Context context, String str) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return Boolean.valueOf(this.prefs.getBoolean(str, true));
    }

    public Integer getIntPref(Context context, String str, int i) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return Integer.valueOf(this.prefs.getInt(str, i));
    }

    public String getStringPref(Context context, String str, String str2) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return this.prefs.getString(str, str2);
    }

    /**
     * apply() writes to disk in the background, but readers of the same preferences see the value
     * at once. bool must not be null.
     */
    public void putBooleanPref(Context context, String str, Boolean bool) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Editor edit = this.prefs.edit();
        edit.putBoolean(str, bool.booleanValue());
        edit.apply();
    }

    /**
     * num must not be null, because it is unboxed.
     */
    public void putIntPref(Context context, String str, Integer num) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Editor edit = this.prefs.edit();
        edit.putInt(str, num.intValue());
        edit.apply();
    }

    public void putStringPref(Context context, String str, String str2) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Editor edit = this.prefs.edit();
        edit.putString(str, str2);
        edit.apply();
    }
}
