package app.listeners;

import colorpicker.ColorPickerDialog;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

/**
 * Brings the colour picked in the colour picker dialog back into the Activity_Color it was created
 * with, at the transparency of its seek bar.
 */
public class ColorHolder implements ColorPickerDialog.OnColorPickedListener {

    public final Activity_Color color;

    public ColorHolder(Activity_Color activity_Color) {
        this.color = activity_Color;
    }

    @Override
    public void onColorPicked(int picked) {
        color.applyColor(picked, color.transparencySeekBar.getProgress());
    }

}
