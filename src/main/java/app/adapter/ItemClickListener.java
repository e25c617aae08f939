/*
 * Handles a tap on a SingleItemAdapter row. It makes that row's text the selected value, tells the
 * listener if one is set, then redraws every row.
 */
package app.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final SingleItemAdapter adapter;
    public final int position;

    public ItemClickListener(SingleItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection is updated before the listener runs, so the listener already sees the new
        // selectedValue.
        adapter.selectedValue = adapter.items.get(position).text;
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, v);
        }
        adapter.notifyDataSetChanged();
    }
}
