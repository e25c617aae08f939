// Stand-in for the colour picker dialog, with its listener, that the colour screen opens from its
// last swatch (no registry serves it). A small working dialog: three sliders (red, green, blue)
// and a preview, started from the arguments "color" and "supportsAlpha" (the transparency in
// percent, 100 - the screen's seek bar); OK hands the picked colour to listener.
package colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends DialogFragment {

    // The screen and the listener of the dialog that is shown next (set by the caller before show).
    public static Activity activity;
    public static OnColorPickedListener listener;

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int color = getArguments().getInt("color");
        int opacity = (100 - getArguments().getInt("supportsAlpha")) * 255 / 100;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 20, 40, 0);
        final View preview = new View(activity);
        box.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        final SeekBar[] rgb = new SeekBar[3];
        final int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
        final String[] tags = {"red", "green", "blue"};
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(Color.argb(opacity, rgb[0].getProgress(), rgb[1].getProgress(), rgb[2].getProgress()));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            rgb[i] = new SeekBar(activity);
            rgb[i].setMax(255);
            rgb[i].setProgress(start[i]);
            rgb[i].setTag(tags[i]);
            box.addView(rgb[i]);
        }
        for (SeekBar bar : rgb) {
            bar.setOnSeekBarChangeListener(update);
        }
        update.onProgressChanged(rgb[0], rgb[0].getProgress(), false);
        return new AlertDialog.Builder(activity)
                .setView(box)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorPicked(Color.rgb(rgb[0].getProgress(), rgb[1].getProgress(), rgb[2].getProgress()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
