/*
 * Backs a row of color swatches for one of six settings picked by mode: modes 0 to 2 are text
 * colors and modes 3 to 5 are background colors. The constructor reads that setting's saved swatch
 * position and alpha percentage from preferences. Binding paints each swatch with that alpha, puts
 * a tick on the saved position, and turns the last entry into a button with a more icon. Each
 * bound row gets a ColorClickListener, which reports the tap, moves selectedIndex and redraws
 * every row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemActionListener;
import app.display.util.PrefsStore;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

@SuppressLint("WrongConstant")
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int[] colors;
    public ItemActionListener listener;
    public int selectedIndex = 0;
    public PrefsStore prefs;
    /**
     * Opacity as a percentage, expected from 0 to 100; binding scales it to the 0 to 255 alpha
     * byte that setAlphaComponent accepts.
     */
    public int alpha;
    public int mode;

    public ColorAdapter(Context context, int[] colors, int mode, ItemActionListener listener) {
        this.colors = colors;
        this.listener = listener;
        this.mode = mode;
        this.prefs = new PrefsStore(context);
        // Text modes default to position 4, and background modes default to position 0, which in
        // those modes is the no-color cell. For a mode outside 0 to 5 nothing is read, so
        // selectedIndex stays 0 and alpha stays 0, which makes every swatch fully transparent.
        if (mode == 0) {
            selectedIndex = prefs.getIntPref(context, "time_color_pos", 4);
            alpha = prefs.getIntPref(context, "dt_color_alpha", 100);
        } else if (mode == 1) {
            selectedIndex = prefs.getIntPref(context, "sign_color_pos", 4);
            alpha = prefs.getIntPref(context, "sign_color_alpha", 100);
        } else if (mode == 2) {
            selectedIndex = prefs.getIntPref(context, "location_color_pos", 4);
            alpha = prefs.getIntPref(context, "loc_color_alpha", 100);
        } else if (mode == 3) {
            selectedIndex = prefs.getIntPref(context, "date_back_color_pos", 0);
            alpha = prefs.getIntPref(context, "back_dt_color_alpha", 100);
        } else if (mode == 4) {
            selectedIndex = prefs.getIntPref(context, "signature_background_color_pos", 0);
            alpha = prefs.getIntPref(context, "back_sign_color_alpha", 100);
        } else if (mode == 5) {
            selectedIndex = prefs.getIntPref(context, "location_background_color_pos", 0);
            alpha = prefs.getIntPref(context, "back_loc_color_alpha", 100);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_color, parent, false));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorHolder = (ColorViewHolder) holder;
        // The cell background must resolve to a GradientDrawable or this cast throws; setColor
        // then recolors that drawable in place.
        GradientDrawable background = (GradientDrawable) colorHolder.colorView.getBackground().getCurrent();

        // The last entry opens the full color picker
        if (position == colors.length - 1) {
            background.setColor(Color.WHITE);
            colorHolder.colorView.setImageResource(R.drawable.ic_more_circle);
        } else {
            if (mode == 0 || mode == 1 || mode == 2) {
                // Clearing the image is needed because a recycled holder may still show the more
                // icon or the no-color icon.
                colorHolder.colorView.setImageResource(0);
                // The percentage becomes an alpha byte through integer math: alpha 100 gives 25500
                // / 100 = 255, and alpha 50 gives 12750 / 100 = 127.
                background.setColor(ColorUtils.setAlphaComponent(colors[position], Math.round(alpha * 255) / 100));
            } else if (position == 0) {
                background.setColor(Color.WHITE);
                colorHolder.colorView.setImageResource(R.drawable.ic_nothing);
            } else {
                colorHolder.colorView.setImageResource(0);
                background.setColor(ColorUtils.setAlphaComponent(colors[position], Math.round(alpha * 255) / 100));
            }
            if (position == selectedIndex) {
                colorHolder.tickView.setVisibility(View.VISIBLE);
            } else {
                colorHolder.tickView.setVisibility(View.GONE);
            }
        }
        // A new listener captures the position of this bind, so a rebound holder reports its
        // current position.
        colorHolder.itemView.setOnClickListener(new ColorClickListener(this, position));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView tickView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.img_color);
            tickView = view.findViewById(R.id.img_tick);
        }
    }
}
