/*
 * Scan-completion callback that does nothing, for scans whose result needs no handling. The
 * activity argument is ignored.
 */
package app.camera.ui.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class SilentMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public SilentMediaScanListener(MainActivity activity) {}

    @Override
    public void onScanCompleted(String path, Uri uri) {}
}
