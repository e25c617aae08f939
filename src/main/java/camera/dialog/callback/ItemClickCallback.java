/*
 * Receives a tapped row's index together with the view that was clicked.
 */
package camera.dialog.callback;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(int position, View view);
}
