/*
 * Lists SignatureEntry texts and checks every row whose text equals selectedValue, so the
 * selection is kept by text rather than by position. The selection starts from the saved singature
 * preference, which defaults to the app name, and ItemClickListener updates it on each tap. Long
 * presses go to ItemLongClickListener. Both listeners are rebuilt on each bind with that bind's
 * position.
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

import app.callback.ItemActionListener;
import app.display.util.PrefsStore;
import app.model.SignatureEntry;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;

public class SingleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held as passed, so the owner's later edits appear after a redraw.
     */
    public ArrayList<SignatureEntry> items;
    public ItemActionListener listener;
    public String selectedValue;

    public SingleItemAdapter(Context context, ArrayList<SignatureEntry> items, ItemActionListener listener) {
        PrefsStore prefs = new PrefsStore(context);
        this.items = items;
        this.selectedValue = prefs.getStringPref(context, "singature", context.getString(R.string.app_name));
        this.listener = listener;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SingleItemViewHolder holder = (SingleItemViewHolder) viewHolder;

        final SignatureEntry item = items.get(position);
        String title = item.text;
        holder.titleText.setText(title);

        // selectedValue must be non-null, and entries that share the same text are all checked
        // together.
        if (selectedValue.equals(title)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // New listeners on each bind capture the current position, so a recycled holder reports
        // the position it was last bound to.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_single, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SingleItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView checkIcon;

        public SingleItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            checkIcon = view.findViewById(R.id.img_check);
        }
    }
}
