/*
 * Lists the date-time formats from a string array and lets the user confirm a choice. Two integer
 * preferences drive it: "date_format" holds the confirmed format and "date_format_new" the pending
 * one, both defaulting to 6. Done copies pending into confirmed. Back compares the two and, when
 * they differ, asks whether to save or discard. Either choice makes the two equal and calls
 * onBackPressed again, which then finishes.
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

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import app.adapter.DateFormatAdapter;
import app.adapter.SelectableItem;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("WrongConstant")
public class Activity_DateFormat extends AppCompatActivity implements View.OnClickListener {

    public ImageButton backButton;
    public ImageButton doneButton;
    public RecyclerView recyclerView;
    public PrefsStore prefs;
    /**
     * Pending format index, refreshed from prefs each time back or done is handled.
     */
    public int newFormat;
    /**
     * Confirmed format index as read in onBackPressed; discard writes it back over the pending
     * value.
     */
    public int savedFormat;

    @Override
    public void onBackPressed() {
        // Both keys are re-read on every call, so the re-entry from the dialog buttons sees their
        // writes.
        newFormat = prefs.getIntPref(Activity_DateFormat.this, "date_format_new", 6);
        savedFormat = prefs.getIntPref(Activity_DateFormat.this, "date_format", 6);
        if (newFormat != savedFormat) {
            try {
                if (!isFinishing()) {
                    final View dialogView = View.inflate(this, R.layout.dialog_simple, null);
                    final AlertDialog d = new AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create();

                    dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);

                    TextView tv_messg = dialogView.findViewById(R.id.txt_message);
                    tv_messg.setText(getResources().getString(R.string.alert_save_change));

                    TextView btn_save = dialogView.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // After this write both keys match, so the nested onBackPressed takes
                            // the plain back path and finishes.
                            prefs.putIntPref(Activity_DateFormat.this, "date_format", newFormat);
                            onBackPressed();
                            d.dismiss();
                        }
                    });

                    TextView btn_discard = dialogView.findViewById(R.id.btn_discard);
                    btn_discard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resetting the pending value to the confirmed one makes the nested
                            // onBackPressed finish without further prompts.
                            prefs.putIntPref(Activity_DateFormat.this, "date_format_new", savedFormat);
                            onBackPressed();
                            d.cancel();
                        }
                    });

                    d.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        new AppUtils().applyLanguage(Activity_DateFormat.this);
        setContentView(R.layout.activity_date_format);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this immediately on the UI thread, so prefs exists before any
                // click can reach it.
                prefs = new PrefsStore(Activity_DateFormat.this);
            }
        });
        backButton = (ImageButton) findViewById(R.id.toolbar_back);
        doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tv_toolbar_title);
        textView.setText(getResources().getString(R.string.date_time_format));

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_single_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ArrayList<SelectableItem> dateFormatSelectionItems = new ArrayList<>();
        try {
            dateFormatSelectionItems.clear();
            List<String> list = new ArrayList<>();

            list = Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));

            // Every format string becomes an unselected item. If reading the array throws, the
            // catch leaves the list empty or partly filled and the adapter shows what was added.
            for (String format : list) {
                SelectableItem item = new SelectableItem(format, false);
                dateFormatSelectionItems.add(item);
            }

        }catch (Exception e)
        {

        }
        DateFormatAdapter adapter = new DateFormatAdapter(this, dateFormatSelectionItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                // Done confirms whatever is pending, so the following onBackPressed finds the keys
                // equal and finishes without a dialog.
                newFormat = prefs.getIntPref(Activity_DateFormat.this, "date_format_new", 6);
                prefs.putIntPref(Activity_DateFormat.this, "date_format", newFormat);
                onBackPressed();
                break;
            default:
                break;
        }
    }

}
