/*
 * Lets the user choose the font for one stamp element: date (index 0), signature (1) or location
 * (2), as given by the "selection" intent extra. Each element has a committed preference key and a
 * pending twin whose name ends in "_new", and both default to "rfsemibold.ttf". Done copies the
 * pending value into the committed key and closes the screen. Back compares the two values and,
 * when they differ, asks whether to save or discard before leaving. FontStyleAdapter builds the
 * list from the font name array and is given the element index.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FontStyleAdapter;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;

@SuppressLint("WrongConstant")
public class Activity_FontStyle extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ImageButton backButton, doneButton;
    public PrefsStore prefs;
    /**
     * Picks which key pair every method reads and writes: 0 is date, 1 is signature and 2 is
     * location.
     */
    public int selectedIndex = 0;
    public String newFontFace, oldFontFace;

    @Override
    public void onBackPressed() {
        // Loads the committed font and the pending font for the element being edited, so the check
        // below can tell whether anything changed.
        if (selectedIndex == 0) {
            oldFontFace = prefs.getStringPref(this, "font_face_date", "rfsemibold.ttf");
            newFontFace = prefs.getStringPref(this, "font_face_date_new", "rfsemibold.ttf");
        } else if (selectedIndex == 1) {
            oldFontFace = prefs.getStringPref(this, "font_face_sign", "rfsemibold.ttf");
            newFontFace = prefs.getStringPref(this, "font_face_sign_new", "rfsemibold.ttf");
        } else if (selectedIndex == 2) {
            oldFontFace = prefs.getStringPref(this, "location_font", "rfsemibold.ttf");
            newFontFace = prefs.getStringPref(this, "location_font_new", "rfsemibold.ttf");
        }

        // The comparison ignores case, so two names that differ only in letter case count as
        // unchanged and the screen closes at once.
        if (oldFontFace.equalsIgnoreCase(newFontFace)) {
            super.onBackPressed();
        } else {
            try {
                // The dialog is built only while the activity is not finishing, so no window is
                // attached to an activity that is going away.
                if (!isFinishing()) {
                    final View dialogview = View.inflate(this, R.layout.dialog_simple, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setView(dialogview);
                    // cancelable
                    dialogBuilder.setCancelable(true);
                    final AlertDialog dialog = dialogBuilder.create();
                    TextView tvmsg = dialogview.findViewById(R.id.txt_message);
                    TextView tvSave = dialogview.findViewById(R.id.btn_save);
                    TextView tvDiscard = dialogview.findViewById(R.id.btn_discard);
                    TextView txtTitle = dialogview.findViewById(R.id.txt_title);
                    txtTitle.setVisibility(View.GONE);
                    String string = getResources().getString(R.string.alert_save_change);
                    tvmsg.setText(string);
                    tvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // saveFont makes the committed key equal to the pending one, so the
                            // nested onBackPressed finds no difference and closes the screen
                            // through super.
                            saveFont();
                            onBackPressed();
                            dialog.dismiss();
                        }
                    });
                    tvDiscard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedIndex == 0) {
                                // Writes the committed font back into the pending key. The nested
                                // onBackPressed below then sees equal values and exits without
                                // prompting again.
                                prefs.putStringPref(Activity_FontStyle.this, "font_face_date_new", oldFontFace);
                            } else if (selectedIndex == 1) {
                                prefs.putStringPref(Activity_FontStyle.this, "font_face_sign_new", oldFontFace);
                            } else if (selectedIndex == 2) {
                                prefs.putStringPref(Activity_FontStyle.this, "location_font_new", oldFontFace);
                            }
                            onBackPressed();
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        new AppUtils().applyLanguage(this);
        setContentView(R.layout.activity_font_style);

        // onCreate runs on the UI thread, and runOnUiThread runs the Runnable at once when called
        // from there. That means prefs is set before any click handler can use it.
        runOnUiThread(new Runnable() {
            public void run() {
                prefs = new PrefsStore(Activity_FontStyle.this);
            }
        });

        backButton = (ImageButton) findViewById(R.id.toolbar_back);
        doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);

        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.stamp_style));

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // A missing extra falls back to 0, so the date font is edited.
        selectedIndex = getIntent().getIntExtra("selection", 0);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_single_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Makes sure a "font" folder exists under the app's private files directory before the
        // list is shown.
        File fontDir = new File(getFilesDir(), "font");
        if (!fontDir.exists()) {
            fontDir.mkdir();
        }


        String[] arrFontName = this.getResources().getStringArray(R.array.font_name_array);
        // The adapter is given selectedIndex so it works on the same element as this screen.
        FontStyleAdapter adapter = new FontStyleAdapter(this, arrFontName, selectedIndex);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Commits the pending font. For example, with selectedIndex 1 and font_face_sign_new set to
     * "a.ttf", font_face_sign becomes "a.ttf" and header_show is set to "Changed".
     */
    public void saveFont() {
        if (selectedIndex == 0) {
            newFontFace = prefs.getStringPref(this, "font_face_date_new", "rfsemibold.ttf");
            prefs.putStringPref(this, "font_face_date", newFontFace);
        } else if (selectedIndex == 1) {
            newFontFace = prefs.getStringPref(this, "font_face_sign_new", "rfsemibold.ttf");
            prefs.putStringPref(this, "font_face_sign", newFontFace);
        } else if (selectedIndex == 2) {
            newFontFace = prefs.getStringPref(this, "location_font_new", "rfsemibold.ttf");
            prefs.putStringPref(this, "location_font", newFontFace);
        }

        // header_show is set only when the font moves away from the default. Choosing the default
        // again leaves whatever value it already had.
        if (!newFontFace.equals("rfsemibold.ttf")) {
            prefs.putStringPref(this, "header_show", "Changed");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // Done saves and closes without the confirm dialog that back shows.
            case R.id.toolbar_done:
                saveFont();
                finish();
                break;
        }

    }
}
