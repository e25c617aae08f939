/*
 * Scan-completion callback that only logs the scanned file's URI at info level under the tag
 * "ExternalStorage". The URI is null when the scan failed.
 */
package app.camera.ui.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanLogListener(MainActivity activity) {}

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
