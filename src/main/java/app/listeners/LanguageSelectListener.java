/*
 * Records a tapped language row: maps its name to a language code, stores the row as selected, and
 * a moment later marks it in the adapter.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import app.callback.ItemActionListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class LanguageSelectListener implements ItemActionListener {

    public final Activity_Languages activity;

    public LanguageSelectListener(Activity_Languages activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Names are tested by substring in this order and the first match wins; a name that
        // matches none leaves selectedLanguage as it was, while selectedPosition still moves.
        if(activity.languageNames[position].contains("English")){
            activity.selectedLanguage="en";
        }else if(activity.languageNames[position].contains("Bahasa Indonesia")){
            activity.selectedLanguage="in";
        }else if(activity.languageNames[position].contains("한국어")){
            activity.selectedLanguage="ko";
        }else if(activity.languageNames[position].contains("عربى")){
            activity.selectedLanguage="ar";
        }
        activity.selectedPosition=position;
        // The Handler uses the calling thread's looper, and the delayed run reads selectedPosition
        // when it fires, so after quick taps within 120 ms the last one is highlighted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null adapter skips the refresh.
                if (activity.adapter != null) {
                    activity.adapter.selectedIndex = activity.selectedPosition;
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }, 120L);

    }

    @Override
    public void onItemLongClick(int position, View view) {

    }
}
