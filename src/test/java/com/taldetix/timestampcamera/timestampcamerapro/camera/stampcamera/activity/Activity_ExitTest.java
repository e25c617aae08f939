/*
 * Checks the two buttons of the exit screen under Robolectric: the first opens Activity_Start and
 * finishes the screen, and the second finishes it without starting anything.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_ExitTest {

    @Test
    public void stayGoesBackToTheStartScreen() {
        Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class).setup().get();
        exit.findViewById(R.id.btn1).performClick();
        // getNextStartedActivity takes the next intent recorded by the activity's shadow, so this
        // reads the intent that btn1's click produced.
        assertEquals(Activity_Start.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void leaveClosesTheApp() {
        Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class).setup().get();
        exit.findViewById(R.id.btn2).performClick();
        // Null here means the click started no activity at all.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertTrue(exit.isFinishing());
    }
}
