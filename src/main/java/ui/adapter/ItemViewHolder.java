/*
 * Holds one inflated row for a RecyclerView and registers itself as the click and long-click
 * handler on the row view. It also creates a ViewHelper that points back to this holder. Clicks on
 * the row go to the ChildClickListener or ChildLongClickListener, together with the holder's
 * adapter position.
 */
package ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An implementation of a {@link RecyclerView.ViewHolder} holder class
 *
 */

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public ViewHelper helper;

    public RecyclerView recyclerView;

    public ChildClickListener childClickListener;
    public ChildLongClickListener childLongClickListener;

    public ItemViewHolder(RecyclerView recyclerView, View view,
                          ChildClickListener childClickListener, ChildLongClickListener childLongClickListener) {
        super(view);
        this.recyclerView = recyclerView;

        this.childClickListener = childClickListener;
        this.childLongClickListener = childLongClickListener;

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // The helper is linked back to this holder so that ViewHelper.getPosition reads the live
        // adapter position rather than its own position field.
        this.helper = new ViewHelper(this.recyclerView, this.itemView);
        this.helper.setViewHolder(this);
    }

    public ViewHelper getHelper() {
        return helper;
    }

    @Override
    public void onClick(View view) {
        // Only the row view registers this holder, so this check passes for row clicks; with a
        // null listener the click does nothing.
        if (view.getId() == itemView.getId()) {
            if (childClickListener != null) {
                childClickListener.onChildClick(recyclerView, view, getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == itemView.getId()) {
            if (childLongClickListener != null) {
                return childLongClickListener.onChildLongClick(recyclerView, view, getAdapterPosition());
            }
        }
        return false;
    }
}
