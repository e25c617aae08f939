/*
 * Lists language names and shows a check icon on the row at selectedIndex, which starts from the
 * saved language_pos preference and defaults to 0. Each bind attaches a LanguageClickListener for
 * that position. That listener only reports the tap, so the check moves only when something else
 * sets selectedIndex and rebinds the rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemActionListener;
import app.display.util.PrefsStore;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String[] names;
    public ItemActionListener listener;
    public int selectedIndex = 0;

    public LanguageAdapter(Context context, String[] names, ItemActionListener listener) {
        this.names = names;
        this.listener = listener;
        selectedIndex = new PrefsStore(context).getIntPref(context, "language_pos", 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
        // String.valueOf turns a null entry into the text null instead of failing.
        holder.nameText.setText(String.valueOf(names[position]));

        if (selectedIndex == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because a recycled row may still show the icon from an
            // earlier position.
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new LanguageClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_single, parent, false));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkIcon;

        public LanguageViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_title);
            checkIcon = view.findViewById(R.id.img_check);
        }
    }
}
