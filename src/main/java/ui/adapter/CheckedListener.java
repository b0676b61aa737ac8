/*
 * Callback for a check change in an adapter row, with the row position.
 */
package ui.adapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;

public interface CheckedListener {

    void onItemChecked(ViewGroup parent, CompoundButton buttonView, int position, boolean isChecked);
}
