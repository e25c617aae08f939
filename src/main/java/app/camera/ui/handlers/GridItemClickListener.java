/*
 * Handles a tap in the grid-mode list. It saves the tapped position under "GRID_POS", applies the
 * matching CameraView grid overlay and then, after a short delay, marks that item in the adapter
 * and closes the settings popup.
 */
package app.camera.ui.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import camera.dialog.adapter.GridModeAdapter;
import camera.dialog.callback.ItemClickCallback;

import com.otaliastudios.cameraview.controls.Grid;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class GridItemClickListener implements ItemClickCallback {
    public final MainActivity.SettingsPopupListener holder;

    @Override
    public void onItemClick(int position, View view) {
        // Positions outside gridModes are ignored.
        if (position >= 0 && position < holder.activity.gridModes.length) {
            // The position is saved before the switch reads it back, so the overlay follows the
            // stored value.
            holder.activity.prefsStore.putIntPref(holder.activity, "GRID_POS", position);
            
            // Only values 0 to 3 have a grid. A larger position that still fits in gridModes is
            // saved but leaves the overlay unchanged.
            switch (holder.activity.prefsStore.getIntPref(holder.activity, "GRID_POS", 0)) {
                case 0:
                    holder.activity.cameraView.setGrid(Grid.OFF);
                    break;
                case 1:
                    holder.activity.cameraView.setGrid(Grid.DRAW_3X3);
                    break;
                case 2:
                    holder.activity.cameraView.setGrid(Grid.DRAW_4X4);
                    break;
                case 3:
                    holder.activity.cameraView.setGrid(Grid.DRAW_PHI);
                    break;
            }

            // After 50 ms on the main looper, the lambda highlights the captured position and
            // closes the popup.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                GridModeAdapter adapter = holder.activity.gridModeAdapter;
                adapter.selectedPosition = position;
                // notify the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
                // The popup may not exist, so dismissing it is guarded.
                if (holder.activity.settingsPopupWindow != null) {
                    holder.activity.settingsPopupWindow.dismiss();
                }
            }, 50);
        }
    }

    public GridItemClickListener(MainActivity.SettingsPopupListener holder) {
        this.holder = holder;
    }
}
