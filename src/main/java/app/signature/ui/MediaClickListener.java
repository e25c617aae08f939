package app.signature.ui;

import android.view.View;

/**
 * Click handler for the ad media frame; it keeps no fragment reference.
 */
public class MediaClickListener implements View.OnClickListener {

    public MediaClickListener(DateSettingFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        // Clicks on the media frame do nothing.
    }
}
