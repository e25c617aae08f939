/*
 * Shows a message box for an error report with back and done buttons in the toolbar. Done hides
 * the keyboard, then checks the trimmed message. Under 12 characters, a short snackbar appears.
 * Otherwise, a snackbar appears only when no network is available, and with a network the handler
 * returns without showing anything.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

public class Activity_SendError extends AppCompatActivity implements View.OnClickListener {
    public ImageButton backButton, doneButton;
    public EditText messageInput;
    public RelativeLayout mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the layout and toolbar title are
        // inflated afterwards.
        new AppUtils().applyLanguage(Activity_SendError.this);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_send_error);
        mainView = findViewById(R.id.mainView);
        backButton = findViewById(R.id.toolbar_back);
        doneButton = findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);
        TextView toolBarTitle = findViewById(R.id.tv_toolbar_title);
        toolBarTitle.setText(getResources().getString(R.string.lbl_send_error));
        messageInput = findViewById(R.id.edittext_error_message);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        PrefsStore prefsStore = new PrefsStore(this);
        String cameraDirectory = AppUtils.cameraDirectory;
        // results are not used
        prefsStore.getBooleanPrefDefaultTrue(Activity_SendError.this, "isPurcheshOrNot").booleanValue();
        if (!isFinishing()) {
            AppUtils.isNetworkAvailable(this).booleanValue();
        }
    }

    @Override
    public void onClick(View v) {

        // Fetched on every click, though only the done branch uses it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                // The keyboard is hidden before a snackbar appears, so the keyboard does not cover
                // it.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Snackbar snackbar;
                // Trimming means surrounding spaces do not count; for example, "  too short  "
                // trims to 9 characters and gets the short-message snackbar.
                if (messageInput.getText().toString().trim().length() < 12) {
                    snackbar = Snackbar.make(mainView, getString(R.string.txt_send_error_message), Snackbar.LENGTH_SHORT);
                } else {
                    // With a network available, the method returns before snackbar.show(), so this
                    // path shows nothing.
                    if (AppUtils.isNetworkAvailable(this)) {
                        return;
                    }
                    // This snackbar is anchored to the clicked view, while the short-message one
                    // uses mainView.
                    snackbar = Snackbar.make(v, getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_LONG);
                }
                snackbar.show();
                break;
        }


    }


}
