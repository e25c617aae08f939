/*
 * Fills a RecyclerView with one row per white balance mode, turning each enum name into title case
 * for display. The tick is decided by comparing selectedName with the raw enum name, not the
 * displayed text, so selectedName must use the enum's own spelling, such as AUTO. Each bind also
 * sets the divider and installs a WhiteBalanceClickListener that reports the row's index.
 */
package camera.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.controls.WhiteBalance;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import camera.dialog.callback.ItemClickCallback;
import app.display.util.PrefsStore;

import java.util.ArrayList;

/**
 * Lists white balance mode names in title case and ticks the one whose name equals
 * selectedName, which must not be null. A null list shows no rows.
 */
public class WhiteBalanceGridAdapter extends RecyclerView.Adapter {

    public ArrayList<WhiteBalance> items;
    public ItemClickCallback listener;
    /**
     * Compared with String.equals against each enum name. The adapter never changes it, so a new
     * selection needs a new value here and a rebind.
     */
    public String selectedName;

    @Override
    public int getItemCount() {
        ArrayList<WhiteBalance> items = this.items;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class WhiteBalanceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cellLayout;
        public View divider;
        public TextView nameText;
        public ImageView tickImage;

        public WhiteBalanceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_grid);
            tickImage = itemView.findViewById(R.id.img_tick);
            cellLayout = itemView.findViewById(R.id.li_camera_main_lay);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Only the list, the callback and the selected name are kept; the context is not stored.
     */
    public WhiteBalanceGridAdapter(Context context, ArrayList<WhiteBalance> items, String selectedName, ItemClickCallback itemClicked) {
        this.items = items;
        new PrefsStore(context);
        this.listener = itemClicked;
        this.selectedName = selectedName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WhiteBalanceViewHolder whiteBalanceViewHolder = (WhiteBalanceViewHolder) holder;
        if (whiteBalanceViewHolder instanceof WhiteBalanceViewHolder) {
            String name = this.items.get(position).name();
            TextView textView = whiteBalanceViewHolder.nameText;
            String displayName = null;
            if (name != null) {
                // Capitalize the first letter of each word and lower-case the rest
                StringBuilder sb = new StringBuilder(name);
                int length = sb.length();
                // Starts true so the first non-whitespace character is title-cased. Only
                // whitespace starts a new word, so DAYLIGHT becomes Daylight and A_B becomes A_b.
                // Leading and repeated spaces are kept as they are.
                boolean capitalizeNext = true;
                for (int i = 0; i < length; i++) {
                    char ch = sb.charAt(i);
                    boolean isWhitespace = Character.isWhitespace(ch);
                    if (!capitalizeNext) {
                        if (isWhitespace) {
                            capitalizeNext = true;
                        } else {
                            sb.setCharAt(i, Character.toLowerCase(ch));
                        }
                    } else if (!isWhitespace) {
                        capitalizeNext = false;
                        // toTitleCase differs from toUpperCase only for the few characters whose
                        // title-case form is not their upper-case form.
                        sb.setCharAt(i, Character.toTitleCase(ch));
                    }
                }
                displayName = sb.toString();
            }
            textView.setText(displayName);
            // The raw name is compared, so a selectedName of AUTO ticks the row shown as Auto,
            // while Auto ticks nothing.
            if (this.selectedName.equals(name)) {
                whiteBalanceViewHolder.tickImage.setVisibility(View.VISIBLE);
            } else {
                whiteBalanceViewHolder.tickImage.setVisibility(View.INVISIBLE);
            }
            // Divider and tick are both set in either branch because rows are reused; only the
            // final index hides its divider.
            if (position == this.items.size() - 1) {
                whiteBalanceViewHolder.divider.setVisibility(View.GONE);
            } else {
                whiteBalanceViewHolder.divider.setVisibility(View.VISIBLE);
            }
            whiteBalanceViewHolder.cellLayout.setOnClickListener(new WhiteBalanceClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WhiteBalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid_dialog, parent, false));
    }
}
