/*
 * Receives a loaded logo bitmap and writes it as a PNG into the next of eight rotating files in
 * the app's private files directory, then records and selects that slot. The slot counter lives in
 * the "logo_cur_pos" preference, so once all eight are used new logos overwrite the earliest slots
 * again.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_SelectLogo;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogoSaveCallback implements BitmapLoadCallback {

    public final Activity_SelectLogo activity;

    public LogoSaveCallback(Activity_SelectLogo activity) {
        this.activity = activity;
    }

    /**
     * A failed load changes nothing on screen or in preferences.
     */
    @Override
    public void onFailure(Exception exception) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, String imageInputPath, String imageOutputPath) {
        int lastPosition = activity.prefsHelper.getIntPref(activity, "logo_cur_pos", 0);
        // logo slots cycle through 1..8
        int position = 1;
        // Example: a stored 3 gives slot 4; a stored 8 gives 9, which wraps to 1; with no stored
        // value the default 0 gives 1.
        int nextPosition = lastPosition + 1;
        if (nextPosition != 9) {
            position = nextPosition;
        }
        String fileName = "logo" + position;
        if (fileName != null) {
            try {
                File file = new File(activity.getFilesDir(), fileName);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 does not lower image quality.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                byte[] bytes = stream.toByteArray();
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(bytes);
                    outputStream.flush();
                }
            } catch (IOException e) {
                // A failed write shows the bundled logo and leaves the slot and the choice as
                // they were.
                activity.uploadImageView.setImageResource(R.drawable.sigma_logo_diff);
                return;
            }
        }
        // The static selection, the preference and the preview are updated only after the file has
        // been written.
        Activity_SelectLogo.selectedLogoPosition = position;
        activity.prefsHelper.putIntPref(activity, "logo_cur_pos", position);
        activity.uploadImageView.setImageBitmap(bitmap);
        activity.selectLogo(position);
    }
}
