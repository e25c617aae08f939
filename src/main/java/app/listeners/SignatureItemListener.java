package app.listeners;

import android.view.View;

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
        activity.signatureInput.setText((( activity.signatures.get(position)).text));
    }

    @Override
    public void onItemLongClick(int position, View view) {
        // 8388613 is Gravity.END
        b.b.i.p0 popupmenu = new b.b.i.p0(activity, view, 8388613, 0, R.style.MyPopupMenu);
        new b.b.h.f_2(popupmenu.a).inflate(R.menu.signature_menu, popupmenu.b);
        // The menu callback is set before the check below, so menu actions can reach this
        // listener.
        popupmenu.e = new SignatureMenuCallback(this);
        // A false result from d.f() throws with the anchor message. There is no fallback.
        if (!popupmenu.d.f()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }
}
