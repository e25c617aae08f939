/*
 * Lets the user pick the stamp size for one of three stamps, chosen by the "selection" intent
 * extra: 0 for date, 1 for sign, any other value for location. Each stamp has a working size key
 * ("date_size_new", "sign_size_new", "loaction_size_new") and a committed key ("date_size",
 * "sign_size", "location_size"). Both keys are read with a default of 10. Done copies working into
 * committed, while back compares the two and asks whether to save or discard when they differ. The
 * 27-row list is drawn by FontSizeAdapter, which is given the selection index.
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

import app.adapter.FontSizeAdapter;
import app.adapter.SelectableItem;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class Activity_FontSize extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView sizeRecyclerView;
    private ArrayList<SelectableItem> arrayList = new ArrayList<>();
    /**
     * Which stamp is being edited; read once from the intent, defaulting to 0 (date).
     */
    public int selectionIndex = 0;
    public ImageButton backButton;
    public ImageButton doneButton;
    public PrefsStore preferences;
    /**
     * Committed and working sizes loaded by onBackPressed and read afterwards by the dialog's
     * button listeners.
     */
    public int savedSize;
    public int selectedSize;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        final AppUtils appUtils = new AppUtils();
        appUtils.applyLanguage(this);
        setContentView(R.layout.activity_font_size);
        this.selectionIndex = getIntent().getIntExtra("selection",0);
        // onCreate runs on the UI thread, so runOnUiThread executes this at once and preferences
        // is set before onCreate continues.
        runOnUiThread(new Runnable() {
            public void run() {
                preferences = new PrefsStore(Activity_FontSize.this);
            }
        });
        this.backButton = (ImageButton) findViewById(R.id.toolbar_back);
        this.doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        this.doneButton.setVisibility(View.VISIBLE);
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.stamp_size));
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.sizeRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_single_item);
        this.sizeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ArrayList<SelectableItem> sizelist = new ArrayList<>();
        // Builds 27 rows that all carry the app name and start unselected; the adapter gets this
        // list plus selectionIndex.
        for(int i=0;i<27;i++) {
            sizelist.add(new SelectableItem(getResources().getString(R.string.app_name),false));
        }
        FontSizeAdapter selectableAdapter = new FontSizeAdapter(this, sizelist, selectionIndex);
        this.sizeRecyclerView.setAdapter(selectableAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                return;
            case R.id.toolbar_done:

                // Done copies the working size into the saved key. Then onBackPressed finds them
                // equal and goes straight to super.onBackPressed().
                if (selectionIndex == 0){
                    // A missing key reads as 10, so with no stored sizes Done writes 10 into the
                    // committed key.
                    selectedSize = this.preferences.getIntPref(this, "date_size_new",10);
                    this.preferences.putIntPref(this, "date_size", selectedSize);

                }else if (selectionIndex == 1){
                    selectedSize = this.preferences.getIntPref(this, "sign_size_new",10);
                    this.preferences.putIntPref(this, "sign_size", selectedSize);
                }else {
                    selectedSize = this.preferences.getIntPref(this, "loaction_size_new",10);
                    this.preferences.putIntPref(this, "location_size", selectedSize);
                }

                onBackPressed();
                return;
            default:
                return;
        }
    }

    public void onBackPressed() {
        if (selectionIndex == 0){
            savedSize = this.preferences.getIntPref(this, "date_size",10);
            selectedSize = this.preferences.getIntPref(this, "date_size_new",10);

        }else if (selectionIndex == 1){
            savedSize = this.preferences.getIntPref(this, "sign_size",10);
            selectedSize = this.preferences.getIntPref(this, "sign_size_new",10);
        }else {
            savedSize = this.preferences.getIntPref(this, "location_size",10);
            selectedSize = this.preferences.getIntPref(this, "loaction_size_new",10);
        }
        // Example: a committed date size of 10 and a working size of 14 differ, so the dialog
        // opens instead of closing.
        if (savedSize != selectedSize) {
            try {
                if (!isFinishing()) {
                    View exitView = View.inflate(this, R.layout.dialog_simple, null);
                    AlertDialog.Builder exit_builder = new AlertDialog.Builder(Activity_FontSize.this);
                    AlertDialog exit_simpleDialog;
                    exit_builder.setView(exitView);
                    exit_builder.setCancelable(true);
                    exit_simpleDialog = exit_builder.create();
                    exitView.findViewById(R.id.txt_title).setVisibility(View.GONE);
                    TextView txt_message = (TextView) exitView.findViewById(R.id.txt_message);
                    txt_message.setText(getResources().getString(R.string.alert_save_change));
                    TextView txt_btn_yes = (TextView) exitView.findViewById(R.id.btn_save);
                    // Save writes the working size into the committed key, say 14. The repeated
                    // onBackPressed then finds 14 equal to 14, reaches super.onBackPressed, and
                    // the dialog is dismissed after that.
                    txt_btn_yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (selectionIndex == 0){
                                preferences.putIntPref(Activity_FontSize.this, "date_size", selectedSize);
                            }else if (selectionIndex == 1){
                                preferences.putIntPref(Activity_FontSize.this, "sign_size", selectedSize);
                            }else {
                                preferences.putIntPref(Activity_FontSize.this, "location_size", selectedSize);
                            }
                            onBackPressed();
                            exit_simpleDialog.dismiss();
                        }
                    });
                    TextView txt_btn_no = (TextView) exitView.findViewById(R.id.btn_discard);
                    // Discard resets the working key to the committed size, say 14 back to 10, so
                    // the repeated onBackPressed finds them equal and closes the screen before the
                    // dialog is cancelled.
                    txt_btn_no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (selectionIndex == 0){
                                preferences.putIntPref(Activity_FontSize.this, "date_size_new", savedSize);
                            }else if (selectionIndex == 1){
                                preferences.putIntPref(Activity_FontSize.this, "sign_size_new", savedSize);
                            }else {
                                preferences.putIntPref(Activity_FontSize.this, "loaction_size_new", savedSize);
                            }
                            onBackPressed();
                            exit_simpleDialog.cancel();
                        }
                    });
                    exit_simpleDialog.show();
                }
                // Returning here keeps the screen from closing while the save/discard dialog
                // is open.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when the committed and working sizes match, so the screen closes without a
        // prompt.
        super.onBackPressed();
    }
}
