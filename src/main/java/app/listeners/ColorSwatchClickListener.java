/*
 * Handles taps on the color swatch list: each swatch but the last applies its color at the current
 * seek bar level, and the last opens a color picker dialog seeded with the current color and
 * level.
 */
package app.listeners;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import app.callback.ItemActionListener;
import colorpicker.ColorPickerDialog;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

public class ColorSwatchClickListener implements ItemActionListener {
    public final Activity_Color activity;

    public ColorSwatchClickListener(Activity_Color activity) {
        this.activity=activity;
    }
    @Override
    public void onItemClick(int position, View view) {
        // A null or empty colors array, or a position outside it, makes the tap do nothing.
        if (activity.colors != null && activity.colors.length > 0) {
        if(position >= 0 && position < activity.colors.length) {
            // the last swatch opens the custom color picker dialog
            if (position == activity.colors.length - 1) {
                int currentColor = activity.selectedColor;
                // The picker gets the inverse of the seek bar: progress 30 gives 70, stored under
                // the supportsAlpha key.
                int currentAlpha = 100 - activity.transparencySeekBar.getProgress();
                // The picker's static listener and activity are set before show(), replacing any
                // set by an earlier tap.
                ColorPickerDialog.listener = new ColorHolder(activity);
                ColorPickerDialog.activity = activity;
                Bundle args = new Bundle();
                args.putInt("supportsAlpha", currentAlpha);
                args.putInt("color", currentColor);
                DialogFragment dialog = new ColorPickerDialog();
                dialog.setArguments(args);
                dialog.show(activity.getFragmentManager(), "dialog");
            } else {
                // selectedPosition changes only for plain swatches; opening the picker leaves it
                // as it was.
                activity.selectedPosition=position;
                activity.applyColor(activity.colors[position], activity.transparencySeekBar.getProgress());
            }
        }
    }
    }

    @Override
    public void onItemLongClick(int position, View view) {

    }
}
