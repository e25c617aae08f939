/*
 * Keeps the color screen's percentage label and applied color in step with the transparency seek
 * bar; touch start and stop do nothing.
 */
package app.listeners;

import android.widget.SeekBar;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

public class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final Activity_Color activity;

    public ColorSeekBarListener(Activity_Color activity) {
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.percentageText.setText(progress+"%");
        activity.applyColor(activity.selectedColor,progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
