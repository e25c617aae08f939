package app.listeners;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

/**
 * Keeps the Activity_Color it was created with; it adds no methods of its own.
 */
public class ColorHolder implements c.d.a.a.a_2.j {

    public final Activity_Color color;

    public ColorHolder(Activity_Color activity_Color) {
        this.color = activity_Color;
    }

}
