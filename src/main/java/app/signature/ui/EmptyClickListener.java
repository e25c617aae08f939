/*
 * Does nothing: the fragment passed to the constructor is ignored, and every click is swallowed
 * with no effect.
 */
package app.signature.ui;

import android.view.View;

    public class EmptyClickListener implements View.OnClickListener {
        public EmptyClickListener(LogoFragment fragment) {
        }

        @Override
        public void onClick(View v) {
        }
    }
