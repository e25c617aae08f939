package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Activity_LocationFormatTest {

    @Test
    public void opens() {
        Activity_LocationFormat a = Robolectric.buildActivity(Activity_LocationFormat.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isCustomSelected);
    }
}
