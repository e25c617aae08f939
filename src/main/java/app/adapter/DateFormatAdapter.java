/*
 * Shows a list of date-time patterns as a single-choice list, each row rendering the current time
 * in its pattern with a check mark on the chosen one. The constructor checks the item at the index
 * saved under "date_format" (default 6). onBindViewHolder formats each item's text through
 * formatDate. A row tap moves the check and saves the new index under "date_format_new". The
 * choice is held both in selectedIndex and in the items' selected flags, so a tap updates both.
 */
package app.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("WrongConstant")
public class DateFormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Each item's text is a SimpleDateFormat pattern, shown formatted rather than as written; the
     * adapter flips the selected flags in place.
     */
    public ArrayList<SelectableItem> items;
    public Context context;
    public PrefsStore prefs;
    /**
     * Position of the checked item, kept in step with the one item whose selected flag is true.
     */
    public int selectedIndex;

    public DateFormatAdapter(Context context, ArrayList<SelectableItem> items) {
        this.context = context;
        this.prefs = new PrefsStore(context);
        this.items = items;
        selectedIndex = prefs.getIntPref(context, "date_format", 6);
        // The saved index must be lower than items.size(), or this get throws
        // IndexOutOfBoundsException.
        items.get(selectedIndex).selected = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_single, parent, false));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DateViewHolder dateHolder = (DateViewHolder) holder;
        try {
            // Lowercase am and pm markers from the formatted output are shown in capitals, so
            // "9:05 pm" becomes "9:05 PM".
            dateHolder.titleText.setText(formatDate(items.get(position).text).replace("am", "AM").replace("pm", "PM"));
            dateHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorHeading));

            if (items.get(position).selected) {
                dateHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                dateHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
            // An out-of-range position is only logged, and the row stays as inflated.
            e.printStackTrace();
        }

    }


    /**
     * Formats the current time with the given pattern in the device locale. A pattern containing
     * "ddth" is split around "th": parts[0] is formatted, an ordinal suffix is added, then
     * parts[1] is formatted and appended. For example, "ddth MMM" splits into "dd" and " MMM", and
     * on day 22 gives "22" + "nd" + the month text.
     */
    public String formatDate(String timestampFormat) {
        List<String> timestamps = Arrays.asList(context.getResources().getStringArray(R.array.datetime_format_arry));
        Calendar calendar = Calendar.getInstance();
        if (timestampFormat.contains("ddth")) {
            // The part before "th" ends with the day of month, which gets an English ordinal suffix
            Calendar calendar1 = Calendar.getInstance();
            String[] parts = timestampFormat.split("th");
            SimpleDateFormat formatter = new SimpleDateFormat(parts[0], Locale.getDefault());
            String dateString = formatter.format(calendar1.getTime());
            char lastChar = dateString.charAt(dateString.length() - 1);
            char secondLastChar = dateString.charAt(dateString.length() - 2);
            // The two day digits pick the suffix: 01, 21 and 31 take "st", 02 and 22 take "nd", 03
            // and 23 take "rd", and every other day takes "th", including 11, 12 and 13, whose
            // tens digit is 1.
            if (lastChar == '1' && (secondLastChar == '0' || secondLastChar == '2' || secondLastChar == '3'))
                dateString = dateString + "st";
            else if (lastChar == '2' && (secondLastChar == '0' || secondLastChar == '2'))
                dateString = dateString + "nd";
            else if (lastChar == '3' && (secondLastChar == '0' || secondLastChar == '2'))
                dateString = dateString + "rd";
            else
                dateString = dateString + "th";

            formatter = new SimpleDateFormat(parts[1], Locale.getDefault());
            dateString = dateString + formatter.format(calendar1.getTime());
            return dateString;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(timestampFormat, Locale.getDefault());
            String dateString = formatter.format(calendar.getTime());
            return dateString;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row holder that handles taps, reading and writing the adapter's selectedIndex and items
     * directly.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView checkIcon;
        public TextView titleText;

        public DateViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.img_check);
            itemView.setOnClickListener(this);
            // Holders are kept out of the recycle pool, so a row's views are not reused for
            // another position.
            setIsRecyclable(false);
        }

        public void onClick(View v) {
            // The old check is cleared using the previous index before selectedIndex is
            // overwritten; notifyItemChanged with the item as payload rebinds that row.
            items.get(selectedIndex).selected = false;
            notifyItemChanged(selectedIndex, items.get(selectedIndex));
            selectedIndex = this.getAdapterPosition();
            // getAdapterPosition returns -1 when the holder has no adapter position, and then
            // nothing is checked or saved.
            if (selectedIndex != -1) {
                items.get(selectedIndex).selected = true;
                notifyItemChanged(selectedIndex, items.get(selectedIndex));
                // The choice is saved under a different key from the one the constructor reads.
                prefs.putIntPref(context, "date_format_new", selectedIndex);
            }
        }
    }
}
