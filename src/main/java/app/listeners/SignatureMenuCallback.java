/*
 * Turns the delete choice on a signature row's popup menu into a confirm dialog. It builds the
 * dialog from a simple layout, relabels its two buttons as delete and cancel, and hands this
 * callback to the delete button so the delete can reach the row and the activity.
 */
package app.listeners;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_AddSignature;

/**
 * Gives menu actions a path to the activity through signatureItemListener, and the row pressed.
 */
public class SignatureMenuCallback implements PopupMenu.OnMenuItemClickListener {

   public final SignatureItemListener signatureItemListener;
   /**
    * Index into the activity's signatures list at the time of the long press; it is not updated if
    * the list changes before delete runs.
    */
   public final int position;

    public SignatureMenuCallback(SignatureItemListener signatureItemListener, int position) {
        this.signatureItemListener=signatureItemListener;
        this.position=position;
    }

    /**
     * The menu's one item, delete, asks first: the dialog's delete button removes the row, cancel
     * only closes the dialog.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Activity_AddSignature activity = signatureItemListener.activity;
        View dialogView = View.inflate(activity, R.layout.dialog_simple, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // Being cancelable, the dialog can also close by back or an outside tap, which deletes
        // nothing.
        builder.setCancelable(true);
        // The dialog is created before the button listeners so both can be given it to dismiss.
        AlertDialog dialog = builder.create();
        TextView title = (TextView) dialogView.findViewById(R.id.txt_title);
        title.setText(activity.getString(R.string.delete_dialog_title));
        title.setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.txt_message)).setText(activity.getString(R.string.delete_dialog_message));
        // btn_save is relabeled and used as the delete button, and btn_discard as cancel.
        TextView deleteButton = (TextView) dialogView.findViewById(R.id.btn_save);
        deleteButton.setText(activity.getString(R.string.delete));
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_discard);
        cancelButton.setText(activity.getString(R.string.cancel));
        deleteButton.setOnClickListener(new SignatureDeleteClickListener(this, dialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
        // Returning true marks the menu click as handled.
        return true;
    }
}
