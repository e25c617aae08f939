package app.camera.ui.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.CameraKeys;
import app.util.TextHelper;

import camera.dialog.adapter.ResolutionGridAdapter;
import camera.dialog.callback.ItemClickCallback;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class RatioItemClickListener implements ItemClickCallback {
    public final MainActivity.SettingsPopupListener holder;

    @Override
    public void onItemClick(int position, View view) {
        // Positions outside ratioList are ignored with no side effects.
        if (position >= 0 && position < holder.outer.ratioList.size()) {
            c.h.a.f0.b_2 selected = holder.outer.ratioList.get(position);

            MainActivity activity = holder.outer;
            // The value is stored per camera id as "c d" joined by a space, so each camera keeps
            // its own ratio.
            activity.prefsHelper.putString(activity, TextHelper.concat("ratio_key_", activity.cameraView.getCameraId()), selected.c + " " + selected.d);
            MainActivity activity2 = holder.outer;
            activity2.prefsHelper.putInt(activity2, CameraKeys.positionKey(activity2.cameraView.getCameraId()), position);
            holder.outer.updatePreviewRatio();

            // Prefs and the preview are updated at once. The highlight and the popup dismissal run
            // 50 ms later on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ResolutionGridAdapter adapter = holder.outer.ratioAdapter;
                adapter.selectedPosition = position;
                // notify the adapter's observers that the data changed
                adapter.a.b();
                if (holder.outer.popupWindow != null) {
                    holder.outer.popupWindow.dismiss();
                }
            }, 50);
        }
    }

    public RatioItemClickListener(MainActivity.SettingsPopupListener holder) {
        this.holder = holder;
    }
}
