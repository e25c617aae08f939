/*
 * Feeds a list-style widget with thumbnails of the image paths held in the static
 * AppUtils.pathList. The count and the items follow whatever that shared list holds at each call.
 * Views are reused through a holder stored as the view's tag, and Glide loads each path as a
 * bitmap into the thumbnail.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.display.util.AppUtils;

import com.bumptech.glide.Glide;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;

public class GalleryAdapter extends BaseAdapter
{
    public Context context;
    public LayoutInflater inflater;

    public GalleryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public class GalleryViewHolder {
        public ImageView thumbView;
    }

    @Override
    public int getCount() {
        return AppUtils.pathList.size();
    }

    @Override
    public File getItem(int position) {
        return new File(AppUtils.pathList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GalleryViewHolder holder;

        if (convertView == null) {
            holder = new GalleryViewHolder();

            // Inflating without a parent means the layout root's own layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.gallery, null);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);

            convertView.setTag(holder);
        } else
            holder = (GalleryViewHolder) convertView.getTag();

        Glide.with(context).asBitmap().load(AppUtils.pathList.get(position)).into(holder.thumbView);

        return convertView;
    }
}
