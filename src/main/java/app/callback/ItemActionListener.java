package app.callback;

import android.view.View;

/**
 * What a list row reports to its screen: a tap or a long press on the row at a position.
 */
public interface ItemActionListener {
    void onItemClick(int position, View view);

    void onItemLongClick(int position, View view);
}
