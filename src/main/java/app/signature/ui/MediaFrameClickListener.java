package app.signature.ui;

import android.view.View;

/**
 * Setting this listener makes the media frame clickable, so taps stop there.
 */
public class MediaFrameClickListener implements View.OnClickListener {
    public MediaFrameClickListener(LocationSettingFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        // Clicks on the media frame are ignored.
    }
}
