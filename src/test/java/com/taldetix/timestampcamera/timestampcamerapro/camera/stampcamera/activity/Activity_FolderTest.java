/*
 * Drives the folder picker screen under Robolectric against a real directory tree under
 * FolderPaths.baseDirectory. It covers adding a folder through its dialog, rejecting bad names,
 * deleting a folder by long press, and the save-or-discard prompt on back. Each test starts from a
 * root holding only Site 1 and Site 2. Results are read from the disk, from the default shared
 * preferences and from the screen's folderItems list. The helpers open and row run pending
 * main-looper work so that the list and dialogs reflect each click before the asserts.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.util.FolderPaths;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_FolderTest {
    File root = new File(FolderPaths.baseDirectory);

    @Before
    public void folders() {
        // Deleting first gives every test the same tree, so counts such as the two root entries
        // asserted later hold.
        ScreenTestUtil.deleteTree(root);
        new File(root, "Site 1").mkdirs();
        new File(root, "Site 2").mkdirs();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    Activity_Folder open() {
        Activity_Folder activity = Robolectric.buildActivity(Activity_Folder.class).setup().get();
        // Idling the main looper means anything the screen posted during setup has run before the
        // caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds the item by name in folderItems, scrolls the RecyclerView to it and idles the looper
     * so its view holder is bound, then returns that row's folder_main_lay; returns null when no
     * item has that name.
     */
    View row(Activity_Folder activity, String name) {
        RecyclerView list = activity.findViewById(R.id.add_folder_recyclerview);
        for (int i = 0; i < activity.folderItems.size(); i++) {
            if (activity.folderItems.get(i).name.equals(name)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.folder_main_lay);
            }
        }
        return null;
    }

    @Test
    public void createsFolderInsideRootChoosesItAndSavesIt() {
        Activity_Folder activity = open();
        // The list shows a Default entry beside the two folders made in the @Before method.
        assertNotNull(row(activity, "Default"));
        assertNotNull(row(activity, "Site 2"));

        activity.findViewById(R.id.imgAdd_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edAddFolder)).setText(" Trip ");
        // The name is typed with spaces around it, yet the path preview and the created folder
        // both use the trimmed name Trip.
        File trip = new File(root, "Trip");
        assertEquals(activity.getString(R.string.folder_path) + " :- " + trip.getPath(),
                ((TextView) dialog.findViewById(R.id.tv_folderPath)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(trip.isDirectory());
        assertFalse(dialog.isShowing());
        View tripRow = row(activity, "Trip");
        // The selection mark is a sibling of folder_main_lay, so it is found through the parent;
        // the newly created folder becomes the chosen one.
        assertEquals(View.VISIBLE, ((View) tripRow.getParent()).findViewById(R.id.img_selection).getVisibility());

        ((View) activity.findViewById(R.id.switch_on_off)).performClick();
        activity.findViewById(R.id.toolbar_done).performClick();
        // getBoolean's default of true means the false read here was stored because of the switch
        // tap, not left unset.
        assertEquals(trip.getAbsolutePath(), prefs().getString("folder_name", null));
        assertFalse(prefs().getBoolean("is_display_folder_name", true));
        // After saving, a second dialog names the chosen folder, and its OK button closes the
        // screen.
        Dialog pathDialog = ShadowDialog.getLatestDialog();
        assertEquals("Trip", ((TextView) pathDialog.findViewById(R.id.tv_folder_name)).getText().toString());
        pathDialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badOrTakenNameGetsSnackbarAndNoFolder() {
        Activity_Folder activity = open();
        activity.findViewById(R.id.imgAdd_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edAddFolder);
        // Blank text, a leading underscore and an existing folder name are each rejected; only the
        // taken name gets dummy_folder_empty_msg, the other two get add_folder_empty_msg.
        for (String typed : new String[]{"  ", "_x", "Site 1"}) {
            name.setText(typed);
            dialog.findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String message = activity.getString(typed.equals("Site 1") ? R.string.dummy_folder_empty_msg : R.string.add_folder_empty_msg);
            // The message is searched for among the dialog window's views, and typed is the
            // assertion message, so a failure names the input.
            assertNotNull(typed, ScreenTestUtil.findText(dialog.getWindow().getDecorView(), message));
        }
        assertTrue(dialog.isShowing());
        // Nothing was created on disk, and the list still holds Default, Site 1 and Site 2.
        assertEquals(2, root.list().length);
        assertEquals(3, activity.folderItems.size());
    }

    @Test
    public void aFolderThatCantBeMadeIsNotAddedAndAMissingRootIsMade() {
        ScreenTestUtil.deleteTree(root);
        // Leaves a plain file where the root directory should be, so creating a folder inside it
        // fails.
        ScreenTestUtil.writeFile(root, 1);
        Activity_Folder activity = open();
        activity.findViewById(R.id.imgAdd_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edAddFolder)).setText("Trip");
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ScreenTestUtil.findText(dialog.getWindow().getDecorView(), activity.getString(R.string.folder_not_created_msg)));
        assertTrue(dialog.isShowing());
        assertNull(row(activity, "Trip"));

        // With that file gone, the same OK click now creates both the root and Trip, and the
        // screen takes Trip as its current path.
        root.delete();
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(root, "Trip").isDirectory());
        assertEquals(new File(root, "Trip").getAbsolutePath(), activity.currentFolderPath);
    }

    @Test
    public void longPressDeletesFolderFromDiskAndFallsBackToDefault() {
        File trip = new File(root, "Trip");
        new File(trip, "photo.jpg").getParentFile().mkdirs();
        ScreenTestUtil.writeFile(new File(trip, "photo.jpg"), 10);
        // Trip holds a file and is stored as the current choice before the screen opens.
        prefs().edit().putString("folder_name", trip.getAbsolutePath()).commit();
        Activity_Folder activity = open();

        row(activity, "Site 1").performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        row(activity, "Trip").performLongClick();
        // Confirming deletes Trip together with its file, drops its row and resets the stored
        // choice to FolderPaths.defaultFolderPath, while Site 1 stays on disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(trip.exists());
        assertNull(row(activity, "Trip"));
        assertEquals(FolderPaths.defaultFolderPath, prefs().getString("folder_name", null));
        assertTrue(new File(root, "Site 1").exists());
    }

    @Test
    public void backAsksToSaveOnlyWhenSomethingChanged() {
        Activity_Folder unchanged = open();
        // With nothing changed, back closes the screen without a prompt.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        Activity_Folder activity = open();
        row(activity, "Site 1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(activity.isFinishing());
        // Discard leaves folder_name unset, because none was stored earlier in this test.
        assertNull(prefs().getString("folder_name", null));

        activity = open();
        row(activity, "Site 2").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertEquals(new File(root, "Site 2").getAbsolutePath(), prefs().getString("folder_name", null));
    }
}
