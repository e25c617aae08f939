package app.camera.ui.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.CameraKeys;
import app.util.TextHelper;

import camera.dialog.adapter.ResolutionGridAdapter;
import camera.dialog.callback.ItemClickCallback;

import com.otaliastudios.cameraview.size.Size;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class RatioItemClickListener implements ItemClickCallback {
    public final MainActivity.SettingsPopupListener holder;

    @Override
    public void onItemClick(int position, View view) {
        // Positions outside previewSizes are ignored with no side effects.
        if (position >= 0 && position < holder.activity.previewSizes.size()) {
            Size selected = holder.activity.previewSizes.get(position);

            MainActivity activity = holder.activity;
            // The value is stored per camera id as "width height" joined by a space, so each camera keeps
            // its own ratio.
            activity.prefsStore.putStringPref(activity, TextHelper.concat("ratio_key_", activity.cameraView.getFacing()), selected.getWidth() + " " + selected.getHeight());
            activity.prefsStore.putIntPref(activity, CameraKeys.positionKey(activity.cameraView.getFacing()), position);
            holder.activity.updatePreviewRatio();

            // Prefs and the preview are updated at once. The highlight and the popup dismissal run
            // 50 ms later on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ResolutionGridAdapter adapter = holder.activity.resolutionAdapter;
                adapter.selectedPosition = position;
                // notify the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
                if (holder.activity.settingsPopupWindow != null) {
                    holder.activity.settingsPopupWindow.dismiss();
                }
            }, 50);
        }
    }

    public RatioItemClickListener(MainActivity.SettingsPopupListener holder) {
        this.holder = holder;
    }
}
