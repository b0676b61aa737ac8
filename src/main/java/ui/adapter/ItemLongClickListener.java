/*
 * Long-click callback passed through ViewHelper; its result is returned to Android.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemLongClickListener {

    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
