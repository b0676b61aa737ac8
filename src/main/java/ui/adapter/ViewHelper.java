/*
 * Gives a row's code cached access to its child views and turns clicks, long clicks and check
 * changes into callbacks that carry the parent RecyclerView and the row position.
 * SimpleRecyclerAdapter creates one helper per holder and sets its listeners; the subclass then
 * calls setClickable or setText on it. The position comes from the linked ItemViewHolder when one
 * is set.
 */
package ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An implementation of the view helpers
 *
 */

public class ViewHelper implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    
    public ItemViewHolder viewHolder;
    public final SparseArray<View> views; // views cache in the holder

    public View itemView;
    public RecyclerView recyclerView;
    public ViewGroup parent;

    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public CheckedListener checkedListener;

    /**
     * Fallback position, read only when no ItemViewHolder is linked.
     */
    public int position;

    public ViewHelper(RecyclerView recyclerView, View view) {
        this.views = new SparseArray<View>();
        this.recyclerView = recyclerView;
        this.itemView = view;
    }

    public ImageView getImageView(int resId) {
        return (ImageView) findView(resId);
    }

    public int getPosition() {
        if (viewHolder != null) {
            // RecyclerView returns NO_POSITION (-1) here while the holder has no current adapter
            // position, for example during a pending layout, so callbacks can receive -1.
            return viewHolder.getAdapterPosition();
        } else {
            return this.position;
        }
    }

    public TextView getTextView(int resId) {
        return (TextView) findView(resId);
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // SparseArray.get returns null both for absent ids and for stored nulls, so an id not
        // found in the row is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type is not checked here, so a wrong type fails
        // with ClassCastException at the call site.
        return (T) view;
    }

    public void setClickable(int id) {
        View view = findView(id);
        // Clicks on this child go to onClick below and reach the ItemClickListener, not the
        // holder's ChildClickListener; an id missing from the row throws NullPointerException
        // here.
        view.setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setViewHolder(ItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public ViewHelper setText(int resId, CharSequence text) {
        TextView textView = findView(resId);
        textView.setText(text);
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkedListener != null) {
            // The RecyclerView is preferred as the reported parent; if neither is set, the change
            // is dropped.
            if (recyclerView != null)
                checkedListener.onItemChecked(recyclerView, buttonView, getPosition(), isChecked);
            else if (parent != null)
                checkedListener.onItemChecked(parent, buttonView, getPosition(), isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            if (recyclerView != null) {
                itemClickListener.onItemClick(recyclerView, v, getPosition());
            } else if (parent != null) {
                itemClickListener.onItemClick(parent, v, getPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            if (recyclerView != null) {
                return itemLongClickListener.onItemLongClick(recyclerView, v, getPosition());
            } else if (parent != null) {
                return itemLongClickListener.onItemLongClick(parent, v, getPosition());
            }
        }
        return false;
    }
}
