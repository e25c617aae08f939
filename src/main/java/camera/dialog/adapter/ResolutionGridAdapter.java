/*
 * Shows one row per camera picture size, labelled with its flipped aspect ratio and megapixel
 * count, and ticks the row whose index was stored for the camera's facing. The constructor reads
 * that index once. onBindViewHolder builds the label, sets the tick and divider for recycled rows,
 * and attaches a ResolutionClickListener that reports the row's index to the callback. A null size
 * list yields no rows.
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

import app.util.CameraKeys;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import camera.dialog.callback.ItemClickCallback;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import java.util.List;
import java.util.Locale;

@SuppressLint("WrongConstant")
public class ResolutionGridAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Size> items;
    public ItemClickCallback listener;
    /**
     * Index of the ticked row, read once in the constructor under the key CameraKeys.positionKey
     * returns for the camera's facing at that moment; the adapter never updates it.
     */
    public int selectedPosition;

    @Override
    public int getItemCount() {
        List<Size> items = this.items;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class ResolutionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cellLayout;
        public View divider;
        public TextView nameText;
        public ImageView tickImage;

        public ResolutionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_grid);
            tickImage = itemView.findViewById(R.id.img_tick);
            cellLayout = itemView.findViewById(R.id.li_camera_main_lay);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public ResolutionGridAdapter(Context context, CameraView cameraView, List<Size> items, ItemClickCallback itemClicked) {
        this.context = context;
        this.items = items;
        PrefsStore prefsStore = new PrefsStore(context);
        this.listener = itemClicked;
        this.selectedPosition = prefsStore.getIntPref(context, CameraKeys.positionKey(cameraView.getFacing()), 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResolutionViewHolder resolutionViewHolder = (ResolutionViewHolder) holder;
        if (resolutionViewHolder instanceof ResolutionViewHolder) {
            TextView textView = resolutionViewHolder.nameText;
            StringBuilder label = new StringBuilder();
            this.context.getResources();
            int width = this.items.get(position).getWidth();
            int height = this.items.get(position).getHeight();
            String directory = AppUtils.cameraDirectory;
            // flip swaps the ratio's two terms, so the label gives height before width.
            StringBuilder ratioLabel = new StringBuilder().append(AspectRatio.of(width, height).flip()).append(" | ");
            StringBuilder megapixelLabel = new StringBuilder();
            // Float division gives the megapixels. A whole value prints with no decimals and any
            // other value with two, in the default locale. For 4000 x 3000 the product is
            // 12,000,000, giving 12.0 and the text 12MP. For 1920 x 1080 it is 2,073,600, giving
            // 2.07MP, or 2,07MP in a locale with a decimal comma.
            float megapixels = width * height / 1000000.0f;
            int wholeMegapixels = (int) megapixels;
            // The nested appends produce the ratio, " | ", the megapixels, "MP" and a trailing
            // space, in that order, so a 12 MP size reads as the flipped ratio followed by " |
            // 12MP ".
            textView.setText(label.append(ratioLabel.append(megapixelLabel.append(megapixels == wholeMegapixels ? Integer.toString(wholeMegapixels) : String.format(Locale.getDefault(), "%.2f", Float.valueOf(megapixels))).append("MP").toString()).append("").toString()).append(" ").toString());
            if (this.selectedPosition == position) {
                // The tick marks the saved index; INVISIBLE keeps the layout of the other
                // rows.
                resolutionViewHolder.tickImage.setVisibility(View.VISIBLE);
            } else {
                resolutionViewHolder.tickImage.setVisibility(View.INVISIBLE);
            }
            // The last row drops its divider with GONE, and every other row has it made visible
            // again, since a recycled row keeps its last state.
            if (position == this.items.size() - 1) {
                resolutionViewHolder.divider.setVisibility(View.GONE);
            } else {
                resolutionViewHolder.divider.setVisibility(View.VISIBLE);
            }
            resolutionViewHolder.cellLayout.setOnClickListener(new ResolutionClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResolutionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid_dialog, parent, false));
    }
}
