package app.camera.ui.handlers;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class CameraEventListener implements c.h.a.x.d_2 {
        /**
         * No reference to the activity is kept, and events only have a() called.
         */
        public CameraEventListener (MainActivity activity) {
            System.currentTimeMillis();

        }
        @Override
        public void a(c.h.a.x.b_2 ev) {
            ev.a();

        }
    }
