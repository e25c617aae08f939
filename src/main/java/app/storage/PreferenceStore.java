/*
 * Thin wrapper around the default shared preferences of the given context, with one helper that
 * stores an int.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    public SharedPreferences preferences ;
    public void saveInt(String key,int value) {
        // apply() queues the write and returns without waiting for disk.
        this.preferences.edit().putInt(key, value).apply() ;
    }
    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context) ;
    }
}
