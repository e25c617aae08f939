/*
 * Selects location option 8 on the activity, hides the keyboard using the custom location input's
 * window token, and dismisses the dialog.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

public class LocationConfirmListener implements View.OnClickListener {

    public final Activity_LocationFormat activity;
    public final AlertDialog dialog;

    public LocationConfirmListener(Activity_LocationFormat activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is the same call LocationTextWatcher makes with 0 or 5 as the field's text changes;
        // here it runs on confirm, before the keyboard and dialog close.
        activity.selectLocationOption(8);

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.customLocationInput.getWindowToken(), 0);

        dialog.dismiss();
    }
}
