/*
 * Closes the given dialog on click and nothing more; the menu callback passed to the constructor
 * is not kept.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogDismissClickListener implements View.OnClickListener{

    public final AlertDialog dialog;

    public DialogDismissClickListener(SignatureMenuCallback menuCallback, AlertDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

    }
}
