/*
 * Forwards a click on one row to the adapter's current ItemClickCallback, with the position fixed
 * when the row was bound; while no callback is set, the click is ignored.
 */
package camera.dialog.adapter;

import android.view.View;

import camera.dialog.callback.ItemClickCallback;

public class GridModeClickListener implements View.OnClickListener {

    public final GridModeAdapter adapter;
    public final int position;

    public GridModeClickListener(GridModeAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final ItemClickCallback listener = this.adapter.listener;
        if (listener != null) listener.onItemClick(this.position, v);
    }
}
