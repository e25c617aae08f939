/*
 * Lists folders by name and path, shows a check icon on the row whose path equals selectedPath,
 * and hides the divider under the last row. The selection is first loaded from preferences and
 * later replaced together with the list through updateFolders, which redraws all rows. Click and
 * long-click handlers are attached once per holder. They forward the holder's current adapter
 * position to the shared listener, so the caller decides what a tap does.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemActionListener;
import app.display.util.FolderPaths;
import app.display.util.PrefsStore;
import app.model.FolderItem;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<FolderItem> folders;
    public String selectedPath;
    public ItemActionListener listener;

    public FolderAdapter(Context context, List<FolderItem> folders, ItemActionListener listener) {
        this.context = context;
        // The first list is kept as passed, while updateFolders takes a copy, so after an update
        // the caller's list no longer feeds the adapter.
        this.folders = folders;
        this.listener = listener;
        // The selection starts from the "folder_name" preference, with FolderPaths.defaultFolderPath
        // as the default, and is compared with each folder's path.
        selectedPath = new PrefsStore(this.context).getStringPref(this.context, "folder_name", FolderPaths.defaultFolderPath);
    }

    public void updateFolders(List<FolderItem> newFolders, String newPath) {
        // A full redraw is needed because both the rows and the checked path may change at once.
        this.folders = new ArrayList<>(newFolders);
        this.selectedPath = newPath;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_add_folder, parent, false));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        folderHolder.nameText.setText(folders.get(position).name);
        folderHolder.pathText.setText(folders.get(position).path);
        // Matching uses exact string equality on the path, so selectedPath must not be null, and
        // two folders with the same path would both be checked.
        if (selectedPath.equals(folders.get(position).path)) {
            folderHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            folderHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // Rows are recycled, so the divider is set in both branches and hidden only on the final
        // row.
        if (position == folders.size() - 1) {
            folderHolder.divider.setVisibility(View.GONE);
        } else {
            folderHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView pathText;
        public LinearLayout rootLayout;
        public ImageView checkIcon;
        public View divider;

        public FolderViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_folderName);
            pathText = view.findViewById(R.id.tv_Path);
            rootLayout = view.findViewById(R.id.folder_main_lay);
            checkIcon = view.findViewById(R.id.img_selection);
            divider = view.findViewById(R.id.view);
            // These listeners are set once per holder rather than on each bind, so they read the
            // position at click time instead of capturing it.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are passed on only when the adapter position is non-negative and a
                    // listener is set; that position itself is sent.
                    if (getAdapterPosition() >= 0 && listener != null) {
                        listener.onItemClick(getAdapterPosition(), v);
                    }
                }
            });
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press even when nothing is forwarded, so no
                    // ordinary click follows it.
                    if (getAdapterPosition() >= 0 && listener != null) {
                        listener.onItemLongClick(getAdapterPosition(), v);
                    }
                    return true;
                }
            });
        }
    }
}
