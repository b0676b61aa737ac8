/*
 * Callback for a click on a child view made clickable through ViewHelper.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener {

    void onItemClick(ViewGroup parent, View view, int position);
}
