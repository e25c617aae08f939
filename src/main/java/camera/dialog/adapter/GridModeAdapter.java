/*
 * Builds one RecyclerView row per grid mode, showing each mode's enum name. The constructor reads
 * the ticked index from preferences once. onCreateViewHolder inflates the shared cell layout.
 * onBindViewHolder then fills the text, tick and divider and attaches a GridModeClickListener,
 * which hands the row's index to the callback.
 */
package camera.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.controls.Grid;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import camera.dialog.callback.ItemClickCallback;
import app.display.util.PrefsStore;

/**
 * Lists grid mode names and ticks the one whose index is stored under "GRID_POS". items must not be
 * null, since getItemCount reads its length unchecked.
 */
public class GridModeAdapter extends RecyclerView.Adapter {

    public Grid[] items;
    public ItemClickCallback listener;
    /**
     * Index of the ticked row, read once at construction. Nothing in the adapter changes it
     * afterwards, so a new choice shows only after this field is set and the rows are rebound. An
     * index outside the array ticks no row.
     */
    public int selectedPosition;

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class GridModeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cellLayout;
        public View divider;
        public TextView nameText;
        public ImageView tickImage;

        public GridModeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_grid);
            tickImage = itemView.findViewById(R.id.img_tick);
            cellLayout = itemView.findViewById(R.id.li_camera_main_lay);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public GridModeAdapter(Context context, Grid[] items, ItemClickCallback itemClicked) {
        this.items = items;
        PrefsStore prefsStore = new PrefsStore(context);
        this.listener = itemClicked;
        this.selectedPosition = prefsStore.getIntPref(context, "GRID_POS", 0);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridModeViewHolder gridModeViewHolder = (GridModeViewHolder) holder;
        if (gridModeViewHolder instanceof GridModeViewHolder) {
            gridModeViewHolder.nameText.setText(this.items[position].name());
            if (this.selectedPosition == position) {
                // The tick shows on the selected row only; the others are INVISIBLE, so every
                // name keeps the same place.
                gridModeViewHolder.tickImage.setVisibility(View.VISIBLE);
            } else {
                gridModeViewHolder.tickImage.setVisibility(View.INVISIBLE);
            }
            // Rows are recycled, so the divider is set in both branches: the last row hides it
            // with GONE and every other row shows it. With three modes, rows 0 and 1 show a
            // divider and row 2 does not.
            if (position == this.items.length - 1) {
                gridModeViewHolder.divider.setVisibility(View.GONE);
            } else {
                gridModeViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // A fresh listener on each bind captures this position, while the callback it reaches
            // is read from the adapter at click time.
            gridModeViewHolder.cellLayout.setOnClickListener(new GridModeClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        return new GridModeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid_dialog, parent, false));
    }
}
