// Stand-in for the AdMob SDK view com.google.android.gms.ads.nativead.MediaView. No ad loads here;
// it is a plain FrameLayout so the ad layouts can inflate it, and it shows nothing.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        // No media to show: no ad loads here.
    }
}
