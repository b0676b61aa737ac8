/*
 * Callback for a click on a whole adapter row, with its parent and position.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ChildClickListener {

    void onChildClick(ViewGroup parent, View view, int position);
}
