/*
 * Watches the custom location field. An empty field selects option 5; non-empty text is capped at
 * 30 characters and stripped of line breaks, then selects option 0.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

public class LocationTextWatcher implements TextWatcher {

    public final Activity_LocationFormat activity;

    public LocationTextWatcher(Activity_LocationFormat activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.customLocationInput.getText().toString().length() <= 0)
        {
            activity.selectLocationOption(5);
        }
        else {
            int len = activity.customLocationInput.getText().toString().length();
            int maxLength = 30;
            // Example: pasting 35 characters deletes characters 30 to 34; the delete fires this
            // watcher again with 30 characters, that call selects option 0, and this one returns.
            if (len > maxLength) {
                // The length of text has reached the maximum size, handle the input here.
                activity.customLocationInput.getText().delete(maxLength, activity.customLocationInput.getText().length());
                return;
            }
            if (activity.customLocationInput.getText().toString().contains("\n")) {
                EditText editText = activity.customLocationInput;
                // setText re-enters the watcher with the cleaned text, and setSelection then moves
                // the cursor to the end of it.
                editText.setText(editText.getText().toString().replace("\n", ""));
                editText.setSelection(editText.length());
            }
            activity.selectLocationOption(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
