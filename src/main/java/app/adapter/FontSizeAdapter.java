/*
 * Shows a list of text sizes, each row previewing a sample text at one size with a check mark on
 * the chosen one. Row position p stands for size p + 3, so the constructor turns the saved size
 * into a position and a tap turns it back before saving. The mode picks the sample text and the
 * preference keys: 0 for the date, 1 for the signature, any other value for the location. The
 * selection lives both in selectedIndex and in the items' selected flags, which bind and onClick
 * keep matched.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import app.display.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FontSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the checked row, equal to the saved text size minus 3.
     */
    public int selectedIndex = 0;
    public ArrayList<SelectableItem> items;
    public Context context;
    public PrefsStore prefs;
    public String label;
    /**
     * 0 for date, 1 for signature, anything else for location.
     */
    public int mode;

    public FontSizeAdapter(Context context, ArrayList<SelectableItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        prefs = new PrefsStore(context);
        // The default size 10 maps to position 7.
        selectedIndex = prefs.getIntPref(context, mode == 0 ? "date_size" : mode == 1 ? "sign_size" : "location_size", 10);
        // List positions start at text size 3
        selectedIndex = selectedIndex - 3;
        // A saved size below 3, or of items.size() + 3 or more, gives an index outside the list,
        // and this get throws IndexOutOfBoundsException.
        items.get(selectedIndex).selected = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontSizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_font_size, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontSizeViewHolder fontSizeHolder = (FontSizeViewHolder) holder;
        try {
            fontSizeHolder.bind(position);
        } catch (IndexOutOfBoundsException e) {
            // An out-of-range position is only logged, and the row keeps whatever bind had set
            // before the exception.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row holder that draws one size option and handles taps on it, using the adapter's
     * selectedIndex, items and prefs.
     */
    public class FontSizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView checkIcon, uncheckedIcon, trackImage;
        public TextView titleText, categoryText;

        public FontSizeViewHolder(View itemView) {
            super(itemView);
            categoryText = (TextView) itemView.findViewById(R.id.tv_font_size_category);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_recycler_view_list_item_selected);
            uncheckedIcon = (ImageView) itemView.findViewById(R.id.iv_recycler_view_list_item_unselected);
            trackImage = (ImageView) itemView.findViewById(R.id.iv_track);
            itemView.setOnClickListener(this);
            // Holders are kept out of the recycle pool, so one holder's size and check state are
            // never shown at another position.
            setIsRecyclable(false);
        }

        /**
         * Fills one row: the sample text at the row's size, a track segment, a category label at
         * every third position, and the check mark and colour for the selected state.
         */
        public void bind(int position) {
            categoryText.setText(items.get(position).text);
            if (mode == 0) {
                // The date preview uses the format index saved under "date_format" (default 6). It
                // is built the same way as in DateFormatAdapter.formatDate, so the sample matches
                // the chosen format.
                int formatIndex = prefs.getIntPref(context, "date_format", 6);
                List<String> timestamps = Arrays.asList(context.getResources().getStringArray(R.array.datetime_format_arry));
                Calendar calendar = Calendar.getInstance();
                String dateString;
                if (timestamps.get(formatIndex).contains("ddth")) {
                    // The part before "th" ends with the day of month, which gets an English ordinal suffix
                    Calendar calendar1 = Calendar.getInstance();
                    String[] parts = timestamps.get(formatIndex).split("th");
                    SimpleDateFormat formatter = new SimpleDateFormat(parts[0], Locale.getDefault());
                    dateString = formatter.format(calendar1.getTime());
                    char lastChar = dateString.charAt(dateString.length() - 1);
                    char secondLastChar = dateString.charAt(dateString.length() - 2);
                    // Suffix from the day's last two digits: 01, 21 and 31 take "st", 02 and 22
                    // take "nd", 03 and 23 take "rd", and all others take "th", including 11 to
                    // 13.
                    if (lastChar == '1' && (secondLastChar == '0' || secondLastChar == '2' || secondLastChar == '3'))
                        dateString = dateString + "st";
                    else if (lastChar == '2' && (secondLastChar == '0' || secondLastChar == '2'))
                        dateString = dateString + "nd";
                    else if (lastChar == '3' && (secondLastChar == '0' || secondLastChar == '2'))
                        dateString = dateString + "rd";
                    else
                        dateString = dateString + "th";

                    // parts[1] is formatted from the same Calendar reading, so both halves show
                    // the same moment.
                    formatter = new SimpleDateFormat(parts[1], Locale.getDefault());
                    dateString = dateString + formatter.format(calendar1.getTime());
                } else {
                    dateString = new SimpleDateFormat(timestamps.get(formatIndex), Locale.getDefault()).format(calendar.getTime());
                }
                titleText.setText(dateString.replace("am", "AM").replace("pm", "PM"));
            } else {
                // Mode 1 shows the text saved under "singature", falling back to the app name;
                // other modes show the saved location format or the not-set text.
                label
                        = mode == 1 ? prefs.getStringPref(context, "singature", context.getString(R.string.app_name)) : prefs.getStringPref(context, "location_format", context.getString(R.string.not_set));
                titleText.setText(label);
            }
            if (position == 0) {
                // The track images join the rows into one slider: the bottom cap at position 0,
                // the top cap at the last position, and a middle piece in between.
                trackImage.setImageResource(R.drawable.btm);
            } else if (position == items.size() - 1) {
                trackImage.setImageResource(R.drawable.top);
            } else {
                trackImage.setImageResource(R.drawable.mdl);
            }
            if (position % 3 != 0) {
                categoryText.setText("");
            }
            // This call sets the label in every case, overriding the item text set at the start of
            // bind. Positions 0, 3, 6 up to 24 get size names from smallest to largest, and every
            // other position gets empty text.
            categoryText.setText(position == 0 ? context.getResources().getString(R.string.font_xt) : position == 3 ? context.getResources().getString(R.string.font_t) : position == 6 ? context.getResources().getString(R.string.font_xxs) : position == 9 ? context.getResources().getString(R.string.font_xs) : position == 12 ? context.getResources().getString(R.string.font_s) : position == 15 ? context.getResources().getString(R.string.font_m) : position == 18 ? context.getResources().getString(R.string.font_l) : position == 21 ? context.getResources().getString(R.string.font_xl) : position == 24 ? context.getResources().getString(R.string.font_xxl) : "");
            // The text size in sp is the position plus 3, so position 7 previews at size 10.
            titleText.setTextSize((float) position + 3);
            uncheckedIcon.setVisibility(View.VISIBLE);
            // The selected item is re-marked on each bind, so the row at selectedIndex shows the
            // check even if its flag was cleared elsewhere.
            if (selectedIndex == position) {
                items.get(position).selected = true;
            }
            if (items.get(position).selected) {
                checkIcon.setVisibility(View.VISIBLE);
                titleText.setTextColor(context.getResources().getColor(R.color.colorAdpter1));
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
                titleText.setTextColor(context.getResources().getColor(R.color.colorHeading));
            }
        }

        public void onClick(View v) {
            // Ignores taps on a row with no adapter position (-1). Otherwise it clears and rebinds
            // the old item, then marks and rebinds the tapped one.
            if (this.getAdapterPosition() != -1) {
                items.get(selectedIndex).selected = false;
                notifyItemChanged(selectedIndex, items.get(selectedIndex));
                selectedIndex = this.getAdapterPosition();
                items.get(selectedIndex).selected = true;
                notifyItemChanged(selectedIndex, items.get(selectedIndex));
                if (mode == 0) {
                    // Saves the size, not the position, so tapping position 7 stores 10. Each mode
                    // writes its own key, which differs from the key the constructor reads.
                    prefs.putIntPref(context, "date_size_new", selectedIndex + 3);
                } else if (mode == 1) {
                    prefs.putIntPref(context, "sign_size_new", selectedIndex + 3);
                } else {
                    prefs.putIntPref(context, "loaction_size_new", selectedIndex + 3);
                }
            }
        }
    }
}
