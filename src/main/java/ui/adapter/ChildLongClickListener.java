/*
 * Long-click callback for a whole row; returning true consumes the long click.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ChildLongClickListener {

    boolean onChildLongClick(ViewGroup parent, View view, int position);
}
