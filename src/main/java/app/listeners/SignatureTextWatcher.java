/*
 * Watches the signature input and, when its length reaches the limit, hides the keyboard and shows
 * a maximum-length message.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_AddSignature;

public class SignatureTextWatcher implements TextWatcher{

    public final Activity_AddSignature activity;

    public SignatureTextWatcher(Activity_AddSignature activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only a length of exactly 50 triggers this; a paste that jumps from 48 to 52 characters
        // does not.
        if (charSequence.length() == 50) {
            try {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.signatureInput.getWindowToken(), 0);
                // getCurrentFocus() can return null; any exception from either hide call is
                // swallowed so the message still shows.
                activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception unused) {
            }
            // The message is anchored to the activity's rootView.
            Snackbar.make(activity.rootView, activity.getResources().getString(R.string.max_char), Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
