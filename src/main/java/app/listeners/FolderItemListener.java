/*
 * Handles taps and long presses on folder list rows. A tap makes the row's folder current at once
 * and refreshes the adapter's selection about 150 ms later on the main thread. A long press opens
 * a delete confirmation dialog for any folder other than the three built-in names, wiring its
 * buttons to DeleteFolderListener and FolderDismissListener.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.adapter.FolderAdapter;
import app.callback.ItemActionListener;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

import java.util.ArrayList;

public class FolderItemListener implements ItemActionListener {

    public final Activity_Folder activity;

    public FolderItemListener(Activity_Folder activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View v) {
        // currentFolderPath is set immediately, but the delayed task reads it again when it runs,
        // so with two taps inside 150 ms both tasks select the later folder.
        activity.currentFolderPath = activity.folderItems.get(position).path;
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        FolderAdapter adapter = activity.folderAdapter;
                        String selectedPath = activity.currentFolderPath;
                        // The folders list is replaced with a copy of itself and the selected path
                        // is set before notifyDataSetChanged, so every row is rebound against the
                        // new selection.
                        adapter.folders = new ArrayList<>(adapter.folders);
                        adapter.selectedPath = selectedPath;
                        // tell the adapter's observers that the data set changed
                        adapter.notifyDataSetChanged();
                    }
                },
                150L);
    }

    @Override
    public void onItemLongClick(int position, View v) {
        // Rows named "Site 1", "Site 2" or "Default" cannot be deleted; a long press on them does
        // nothing.
        if (!activity.folderItems.get(position).name.equals("Site 1") && !activity.folderItems.get(position).name.equals("Site 2") && !activity.folderItems.get(position).name.equals("Default")) {
            try {
                // An activity that is already finishing gets no dialog, and any exception while
                // building or showing it is printed and swallowed.
                if (!activity.isFinishing()) {
                    View dialogView = View.inflate(activity, R.layout.dialog_simple, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    // make the dialog cancelable
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    TextView title = (TextView) dialogView.findViewById(R.id.txt_title);
                    title.setText(activity.getString(R.string.delete_dialog_title));
                    title.setVisibility(View.VISIBLE);
                    ((TextView) dialogView.findViewById(R.id.txt_message))
                            .setText(activity.getResources().getString(R.string.delete_dialog_message));
                    TextView deleteButton = (TextView) dialogView.findViewById(R.id.btn_save);
                    deleteButton.setText(activity.getString(R.string.delete));
                    TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_discard);
                    cancelButton.setText(activity.getString(R.string.cancel));
                    // The position captured here is the one DeleteFolderListener later removes
                    // from folderItems.
                    deleteButton.setOnClickListener(new DeleteFolderListener(activity, position, dialog));
                    cancelButton.setOnClickListener(new FolderDismissListener(activity, dialog));
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
