/*
 * Deletes one saved signature from the database and from the activity's list, first moving the
 * current signature off it when needed. The pressed row comes from the menu callback, and the
 * activity is reached through the callback's item listener. After the delete, the activity's
 * currentSignature and the adapter's items and selection are rebuilt from the signature input, and
 * the dialog closes.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapter.SingleItemAdapter;
import app.model.SignatureEntry;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

public class SignatureDeleteClickListener implements View.OnClickListener{

    public final AlertDialog dialog;
    public final SignatureMenuCallback menuCallback;

    public SignatureDeleteClickListener(SignatureMenuCallback menuCallback, AlertDialog dialog) {
        this.menuCallback=menuCallback;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        // The pressed row is deleted; currentIndex is the row that becomes current in its place.
        int position = menuCallback.position;
        int currentIndex = position;
        // If the pressed entry is the signature in use, its neighbour becomes current first. When
        // it is the only entry, the app name becomes current.
        if (menuCallback.signatureItemListener.activity.signatures.get(position).text.equals(menuCallback.signatureItemListener.activity.currentSignature)) {
            if (menuCallback.signatureItemListener.activity.signatures.size() > 1) {
                // currentIndex is taken before the removal and only used to read text: with 3
                // entries, pressing 0 picks 1 and pressing 2 picks 1.
                if (menuCallback.signatureItemListener.activity.signatures.size() - 1 != position) {
                    currentIndex = position + 1;
                } else {
                    currentIndex = position - 1;
                }
                menuCallback.signatureItemListener.activity.signatureInput.setText(menuCallback.signatureItemListener.activity.signatures.get(currentIndex).text);
                // The chosen text goes into the input and is saved under the singature key; the
                // steps below read it back from the input.
                menuCallback.signatureItemListener.activity.prefsUtil.putStringPref(menuCallback.signatureItemListener.activity, "singature", menuCallback.signatureItemListener.activity.signatureInput.getText().toString());
            } else {
                menuCallback.signatureItemListener.activity.signatureInput.setText(menuCallback.signatureItemListener.activity.getString(R.string.app_name));
                menuCallback.signatureItemListener.activity.prefsUtil.putStringPref(menuCallback.signatureItemListener.activity, "singature", menuCallback.signatureItemListener.activity.signatureInput.getText().toString());
            }
        }
        // The row is deleted by its sign_id, and the list is then trimmed at the same index
        // position so both stay in step.
        SQLiteOpenHelper dbHelper = menuCallback.signatureItemListener.activity.dbHelper;
        // The entry is read before it is removed from the list, so its id is still known.
        SignatureEntry entry = menuCallback.signatureItemListener.activity.signatures.get(position);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.delete("Signature_Table", "sign_id = ?", new String[]{String.valueOf(entry.id)});
        // The database is closed right after the single delete.
        writableDatabase.close();
        menuCallback.signatureItemListener.activity.signatures.remove(position);
        // When the pressed entry was not current, the input is untouched, so currentSignature is
        // only reset to the input's trimmed text.
        menuCallback.signatureItemListener.activity.currentSignature = menuCallback.signatureItemListener.activity.signatureInput.getText().toString().trim();
        SingleItemAdapter adapter = menuCallback.signatureItemListener.activity.adapter;
        adapter.items = menuCallback.signatureItemListener.activity.signatures;
        // The adapter's selection uses the same trimmed input text as currentSignature, so the two
        // match after the refresh.
        adapter.selectedValue = menuCallback.signatureItemListener.activity.signatureInput.getText().toString().trim();
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
