package app.listeners;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.callback.ItemActionListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_AddSignature;

/**
 * A tap loads that signature into the input. A long press opens the signature popup menu.
 */
public class SignatureItemListener implements ItemActionListener {

    public final Activity_AddSignature activity;

    public SignatureItemListener(Activity_AddSignature activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        // position must be within signatures, or get() throws.
        activity.signatureInput.setText(activity.signatures.get(position).text);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        PopupMenu popupMenu = new PopupMenu(activity, view, Gravity.END, 0, R.style.MyPopupMenu);
        popupMenu.inflate(R.menu.signature_menu);
        // The menu callback is set before the menu shows, so menu actions can reach this
        // listener and the pressed row.
        popupMenu.setOnMenuItemClickListener(new SignatureMenuCallback(this, position));
        // show() throws with the anchor message when there is no anchor. There is no fallback.
        popupMenu.show();
    }
}
