/*
 * Tests the signature editor Activity_AddSignature against two stores: its preference key
 * "singature" and the Signature_Table rows kept by LocationSignatureDbHelper. The helpers seed and
 * read the table directly through SQLite, open the activity with the main looper flushed, and
 * fetch list rows by adapter position. deleteThroughMenu drives the long-press popup, its first
 * entry and the confirming dialog. Robolectric resets the application between tests, so each test
 * starts with empty preferences and an empty table.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.LocationSignatureDbHelper;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_AddSignatureTest {

    /**
     * The application's default preferences, the store the activity's saved signature is asserted
     * against.
     */
    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Rows go in argument order; db.insert returns -1 instead of throwing on failure, so a failed
     * insert shows up only in later assertions.
     */
    void saveRows(String... texts) {
        SQLiteDatabase db = new LocationSignatureDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String text : texts) {
            ContentValues values = new ContentValues();
            values.put("signature", text);
            db.insert("Signature_Table", null, values);
        }
        db.close();
    }

    List<String> tableRows() {
        SQLiteDatabase db = new LocationSignatureDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> rows = new ArrayList<>();
        // Ordering by sign_id lets the assertions compare lists in insertion order, e.g. "Ann",
        // "Bob".
        Cursor cursor = db.rawQuery("SELECT signature FROM Signature_Table ORDER BY sign_id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return rows;
    }

    Activity_AddSignature open() {
        // Idling after setup runs anything posted during creation before the test looks at the
        // screen.
        Activity_AddSignature activity = Robolectric.buildActivity(Activity_AddSignature.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    View row(Activity_AddSignature activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        // Returns null, and callers then throw, when the position is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void typedSignatureIsStoredAndSavedOnceInTable() {
        Activity_AddSignature activity = open();
        // With nothing stored, the input starts with the app_name string.
        assertEquals(activity.getString(R.string.app_name), activity.signatureInput.getText().toString());
        // Surrounding spaces are dropped on save: " Ann Smith " is stored as "Ann Smith".
        activity.signatureInput.setText(" Ann Smith ");
        activity.findViewById(R.id.toolbar_done).performClick();
        assertEquals("Ann Smith", prefs().getString("singature", null));
        assertEquals(List.of("Ann Smith"), tableRows());
        assertTrue(activity.isFinishing());

        // Reopening preselects row 0 from the stored text, and saving the same text again leaves
        // exactly one row, so equal signatures are not added twice.
        activity = open();
        assertEquals("Ann Smith", activity.signatureInput.getText().toString());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.img_check).getVisibility());
        activity.findViewById(R.id.toolbar_done).performClick();
        assertEquals(List.of("Ann Smith"), tableRows());
    }

    @Test
    public void inputStopsAtFiftyCharactersWithAWarning() {
        Activity_AddSignature activity = open();
        activity.signatureInput.setText("");
        // Sixty single-character appends leave 50 characters, and the max_char warning text
        // appears somewhere in the window.
        for (int i = 0; i < 60; i++) {
            activity.signatureInput.append("x");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, activity.signatureInput.length());
        assertNotNull(ScreenTestUtil.findText(activity.getWindow().getDecorView(), activity.getString(R.string.max_char)));
    }

    @Test
    public void savedSignatureIsPickedFromTheList() {
        saveRows("Ann", "Bob");
        Activity_AddSignature activity = open();
        // Tapping row 1 fills the input with "Bob" and moves the check from row 0 to row 1; Done
        // stores "Bob" but adds no row because it is already in the table.
        row(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", activity.signatureInput.getText().toString());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.img_check).getVisibility());
        activity.findViewById(R.id.toolbar_done).performClick();
        assertEquals("Bob", prefs().getString("singature", null));
        assertEquals(List.of("Ann", "Bob"), tableRows());
    }

    void deleteThroughMenu(Activity_AddSignature activity, int position) {
        // The long press opens a popup; its first entry, position 0, is the delete action that
        // btn_save in the next dialog confirms.
        row(activity, position).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if the tree has none.
     */
    ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deleteRemovesThePressedRowAndMovesTheCurrentOneToItsNeighbour() {
        saveRows("Ann", "Bob", "Cid");
        prefs().edit().putString("singature", "Bob").commit();
        Activity_AddSignature activity = open();

        // Deleting "Cid", which is not current, leaves "Bob" stored.
        deleteThroughMenu(activity, 2);
        assertEquals(List.of("Ann", "Bob"), tableRows());
        assertEquals("Bob", prefs().getString("singature", null));

        // Deleting the current "Bob" makes its neighbour "Ann" current, refills the input and
        // shrinks the list to one row.
        deleteThroughMenu(activity, 1);
        assertEquals(List.of("Ann"), tableRows());
        assertEquals("Ann", prefs().getString("singature", null));
        assertEquals("Ann", activity.signatureInput.getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_single_item)).getAdapter().getItemCount());

        // With the last row gone, the stored signature falls back to app_name.
        deleteThroughMenu(activity, 0);
        assertEquals(List.of(), tableRows());
        assertEquals(activity.getString(R.string.app_name), prefs().getString("singature", null));
    }

    @Test
    public void deletingTheCurrentFirstRowMakesTheSecondOneCurrent() {
        saveRows("Ann", "Bob");
        prefs().edit().putString("singature", "Ann").commit();
        Activity_AddSignature activity = open();
        // When the current row is the first one, the row after it becomes current.
        deleteThroughMenu(activity, 0);
        assertEquals(List.of("Bob"), tableRows());
        assertEquals("Bob", prefs().getString("singature", null));
    }

    @Test
    public void anUpgradeMakesBothTablesAgain() {
        saveRows("Ann");
        LocationSignatureDbHelper helper = new LocationSignatureDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // After onUpgrade from 1 to 2, the row saved earlier is gone and new inserts still work,
        // so the tables are made again empty.
        helper.onUpgrade(db, 1, 2);
        db.close();
        saveRows("Bob");
        assertEquals(List.of("Bob"), tableRows());
    }
}
