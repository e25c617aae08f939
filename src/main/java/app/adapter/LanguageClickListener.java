/*
 * Reports a tap on a language row to the adapter's listener when one is set. Unlike the color
 * listener, it leaves selectedIndex and the rows untouched.
 */
package app.adapter;

import android.view.View;

public class LanguageClickListener implements View.OnClickListener {

    public final LanguageAdapter adapter;
    public final int position;

    public LanguageClickListener(LanguageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, v);
        }
    }
}
