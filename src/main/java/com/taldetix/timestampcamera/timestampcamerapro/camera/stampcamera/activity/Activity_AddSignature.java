/*
 * Lets the user type or pick the signature stamp's text and saves it. onCreate fills the input
 * from the "singature" preference and loads every row of Signature_Table into the signatures list
 * that backs the RecyclerView. It then hands this activity to SignatureItemListener and
 * SignatureTextWatcher. The toolbar's done button runs saveSignature, which writes the preference,
 * inserts the text only when no loaded entry matches it, and closes the screen; back leaves
 * without saving.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleItemAdapter;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;
import app.listeners.SignatureItemListener;
import app.listeners.SignatureTextWatcher;
import app.model.SignatureEntry;
import app.storage.LocationSignatureDbHelper;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;

/**
 * The signature stamp's text: typed (at most 50 characters) or picked from the saved ones, which
 * a long press offers to delete. Done keeps the text under "singature" and adds it to
 * Signature_Table when it is not saved yet.
 */
public class Activity_AddSignature extends AppCompatActivity implements View.OnClickListener {
    /**
     * These fields are public, and the listener objects built in onCreate are given this activity,
     * so they can reach these fields.
     */
    public ImageButton backButton, doneButton;
    public EditText signatureInput;
    public View rootView;
    public RecyclerView signatureRecyclerView;
    public SingleItemAdapter adapter;
    /**
     * Filled once in onCreate from the table; saveSignature checks new text against this list, not
     * against the database.
     */
    public ArrayList<SignatureEntry> signatures = new ArrayList<>();
    public String currentSignature;
    public PrefsStore prefsUtil;
    public LocationSignatureDbHelper dbHelper;
    public InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and every getString call below, so all of them come after the
        // language is applied.
        new AppUtils().applyLanguage(this);
        setContentView(R.layout.activity_add_signature);
        rootView = findViewById(R.id.mainView);
        backButton = findViewById(R.id.toolbar_back);
        doneButton = findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);
        TextView toolBarTitle = findViewById(R.id.tv_toolbar_title);
        toolBarTitle.setText(getString(R.string.signature));
        signatureInput = findViewById(R.id.edittext_signature);
        signatureRecyclerView = findViewById(R.id.recycler_view_single_item);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        prefsUtil = new PrefsStore(this);
        dbHelper = new LocationSignatureDbHelper(this);

        // The input starts at the signature in use, the app name when none was chosen.
        currentSignature = prefsUtil.getStringPref(this, "singature", getString(R.string.app_name)).trim();
        signatureInput.setText(currentSignature);
        // All null arguments select every column and every row; each row becomes a SignatureEntry
        // holding its sign_id and signature.
        Cursor cursor = dbHelper.getReadableDatabase().query("Signature_Table", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SignatureEntry entry = new SignatureEntry();
            entry.id = cursor.getInt(cursor.getColumnIndex("sign_id"));
            entry.text = cursor.getString(cursor.getColumnIndex("signature"));
            signatures.add(entry);
        }
        // Only the cursor is closed here; the readable database from the helper is left open.
        cursor.close();
        signatureRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the same list object as the signatures field, not a copy.
        adapter = new SingleItemAdapter(this, signatures, new SignatureItemListener(this));
        signatureRecyclerView.setAdapter(adapter);
        signatureInput.addTextChangedListener(new SignatureTextWatcher(this));
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two toolbar buttons are registered, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                saveSignature();
                break;
        }
    }

    // An empty input keeps the signature in use.
    public void saveSignature() {
        // Trimming means "  Mark  " is saved as "Mark", and input of only spaces becomes empty and
        // saves nothing.
        String text = signatureInput.getText().toString().trim();
        if (!text.isEmpty()) {
            // The preference is written even when the text is already in the table, so picking a
            // saved entry makes it the signature in use.
            prefsUtil.putStringPref(this, "singature", text);
            boolean saved = false;
            // An exact, case-sensitive match after trimming: with "Mark" saved, typing "mark"
            // inserts a second row.
            for (SignatureEntry entry : signatures) {
                if (entry.text.equals(text)) {
                    saved = true;
                }
            }
            if (!saved) {
                ContentValues values = new ContentValues();
                values.put("signature", text);
                // The writable database is closed right after the single insert.
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.insert("Signature_Table", null, values);
                database.close();
            }
        }
        // Reached on every path, including empty input, so done always closes the screen.
        finish();
    }
}
