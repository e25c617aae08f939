package app.listeners;

import android.view.View;

/**
 * Only dismisses the dialog. The menu callback argument is unused.
 */
public class DialogDismissClickListener implements View.OnClickListener{

    public final b.b.c.g_2 dialog;

    public DialogDismissClickListener(SignatureMenuCallback menuCallback, b.b.c.g_2 dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

    }
}
