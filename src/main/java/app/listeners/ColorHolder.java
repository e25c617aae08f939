package app.listeners;

import colorpicker.ColorPickerDialog;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

/**
 * Brings the colour picked in the colour picker dialog back into the Activity_Color it was created
 * with, at the transparency of its seek bar.
 */
public class ColorHolder implements ColorPickerDialog.OnColorPickedListener {

    public final Activity_Color activity;

    public ColorHolder(Activity_Color activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int picked) {
        activity.applyColor(picked, activity.transparencySeekBar.getProgress());
    }

}
