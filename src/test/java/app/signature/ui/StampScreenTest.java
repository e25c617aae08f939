package app.signature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;


import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Multiframe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens one stamp screen in Activity_Multiframe and clicks and reads its views. */
abstract class StampScreenTest {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    ActivityController<Activity_Multiframe> controller;
    Activity_Multiframe activity;

    void open(int fragnum) {
        controller = Robolectric.buildActivity(Activity_Multiframe.class,
                new Intent(context, Activity_Multiframe.class).putExtra("mFragnum", fragnum)).setup();
        activity = controller.get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    TextView textView(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return textView(id).getText().toString();
    }

    /** Clicks the row and checks the editor it starts and its "selection" extra (-1: none). */
    void assertOpens(int row, Class<?> editor, int selection) {
        click(row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        assertEquals(selection, started.getIntExtra("selection", -1));
    }

    /** Clicks each row: none starts anything, and the first shows the hint. */
    void assertOnlyHint(int hint, int... rows) {
        for (int row : rows) {
            click(row);
            assertNull(shadowOf(activity).getNextStartedActivity());
            if (row == rows[0]) {
                // lets an earlier hint slide out and this one in
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(activity.getString(hint), text(R.id.snackbar_text));
            }
        }
    }
}
