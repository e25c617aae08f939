/*
 * Forwards a long press on a SingleItemAdapter row to the adapter's listener, if one is set,
 * without changing the selection.
 */
package app.adapter;

import android.view.View;

import app.callback.ItemActionListener;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final SingleItemAdapter adapter;
    public final int position;

    public ItemLongClickListener(SingleItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ItemActionListener itemActionListener = adapter.listener;
        if (itemActionListener == null) return true;

        itemActionListener.onItemLongClick(position, v);
        // Both paths return true, which consumes the long press so no click follows it.
        return true;
    }
}
