package app.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * a() reports views.size(); the list is held as given, not copied.
 */
public class ImagePagerAdapter extends b.z.a.a_2 {

    public List<ImageView> views;

    public ImagePagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int a() {
        return views.size();
    }
}
