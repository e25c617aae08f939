package app.signature.ui;

import android.view.View;

/**
 * Consumes clicks on the native ad media frame without acting on them.
 */
public class FrameClickListener implements View.OnClickListener {

    /**
     * The fragment passed in is neither stored nor used.
     */
    public FrameClickListener(SignatureSettingFragment signatureSettingFragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
