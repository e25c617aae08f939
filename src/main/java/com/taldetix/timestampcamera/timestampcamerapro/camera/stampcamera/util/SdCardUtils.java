package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

public class SdCardUtils {
    /**
     * True when a removable storage volume (an SD card) is mounted besides the primary storage.
     */
    public static boolean isSdCardAvailable(Context context) {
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
