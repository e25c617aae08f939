/*
 * Handles a tap on a color swatch. It reports the position to the adapter's listener, which must
 * be non-null because it is called without a check, then records the position as selected and
 * redraws every row so the tick moves.
 */
package app.adapter;

import android.view.View;

public class ColorClickListener implements View.OnClickListener {

    public final ColorAdapter adapter;
    public final int position;

    public ColorClickListener(ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, v);
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }
}
