// Stand-in for the Facebook Audience Network view com.facebook.ads.MediaView. No ad loads here; it is
// a plain FrameLayout so the ad layouts can inflate it, and it shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
