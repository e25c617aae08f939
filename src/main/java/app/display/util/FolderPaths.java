package app.display.util;

import android.os.Environment;

/**
 * The two save-folder paths: the default folder (the camera folder, where "My collection" looks)
 * and the app's root folder, under which "Site 1", "Site 2" and the user's own folders are made.
 */
public class FolderPaths {
    public static String defaultFolderPath = AppUtils.cameraDirectory;
    public static String baseDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Timestamp Camera";
}
