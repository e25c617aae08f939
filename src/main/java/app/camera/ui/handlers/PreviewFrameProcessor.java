package app.camera.ui.handlers;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class PreviewFrameProcessor implements FrameProcessor {
        /**
         * No reference to the activity is kept, and frames only have getTime() called.
         */
        public PreviewFrameProcessor (MainActivity activity) {
            System.currentTimeMillis();

        }
        @Override
        public void process(Frame frame) {
            frame.getTime();

        }
    }
