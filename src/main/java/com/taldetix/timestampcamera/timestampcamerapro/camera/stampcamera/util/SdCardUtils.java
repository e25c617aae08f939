package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import app.display.util.PrefsStore;

import java.io.File;

public class SdCardUtils {
    /**
     * True when a removable storage volume (an SD card) is mounted besides the primary storage and
     * a folder on it has been chosen in the settings hub ("sd_card_path").
     */
    public static boolean isSdCardAvailable(Context context) {
        if (new PrefsStore(context).getStringPref(context, "sd_card_path", "").isEmpty()) {
            return false;
        }
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return true;
            }
        }
        return false;
    }
}
