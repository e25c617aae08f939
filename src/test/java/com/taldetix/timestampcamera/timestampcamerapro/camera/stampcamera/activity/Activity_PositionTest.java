package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_PositionTest {

    @Test
    public void opens() {
        Activity_Position a = Robolectric.buildActivity(Activity_Position.class,
                new Intent().putExtra("selection", 2)).setup().get();
        assertEquals(2, a.tabLayout.getSelectedTabPosition());
    }
}
