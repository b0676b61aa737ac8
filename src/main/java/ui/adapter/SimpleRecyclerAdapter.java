/*
 * Keeps a list of models and inflates every row from one layout id. Each row's ViewHelper is
 * handed to the subclass: setupItem runs once for each created holder, and bindItem runs on every
 * bind with the model at that position. The adapter's listeners are copied into each holder and
 * its helper when the holder is created, so setting a listener later affects only holders created
 * afterwards. Clicks on a whole row reach the ChildClickListener pair, while views made clickable
 * through ViewHelper reach the ItemClickListener.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each bound through a ViewHelper.
 *
 * @param <M> the model this adapter deals with
 */
public abstract class SimpleRecyclerAdapter<M> extends RecyclerView.Adapter<ItemViewHolder> {

    public RecyclerView recyclerView;

    public Context context;

    public List<M> items;

    public final int layoutId;

    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public CheckedListener checkedListener;

    public ChildClickListener childClickListener;
    public ChildLongClickListener childLongClickListener;

    public SimpleRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
    }

    public void add(M item) {
        // Prepends: the new item becomes position 0 and every existing item moves down by one.
        insert(0, item);
    }

    public abstract void bindItem(ViewHelper helper, int position, M item);

    /**
     * Inserts the specified items at the specified position in the list.
     *
     * @param position the index at which to insert the first element
     *                 from the specified items
     * @param item     an element to be inserted
     */
    public void insert(int position, M item) {
        // List.add throws IndexOutOfBoundsException when position is below 0 or above the current
        // size; inserting at size appends.
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Appends the specified item to the end of the list.
     *
     * @param list an elements to be appended to the list
     */


    public void addAll(List<M> list) {
        if (list != null) {
            // Appends after the last existing item: with 3 existing items and a list of 2, rows 3
            // and 4 are announced as inserted. A null list changes nothing.
            int start = items.size();
            items.addAll(start, list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<M> getItems() {
        return items;
    }

    public M getItem(int location) {
        return items.get(location);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder.getHelper(), position, getItem(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        ItemViewHolder holder = new ItemViewHolder(recyclerView,
                LayoutInflater.from(context).inflate(layoutId, parent, false),
                childClickListener, childLongClickListener);
        holder.getHelper().setOnItemClickListener(itemClickListener);
        holder.getHelper().setOnItemLongClickListener(itemLongClickListener);
        holder.getHelper().setOnCheckedChangeListener(checkedListener);
        setupItem(holder.getHelper());
        return holder;
    }

    /**
     * Replaces the content in this list with the specified collection.
     *
     * @param items the collection of elements to be stored into this list
     */



    public void setItems(List<M> items) {
        if (items != null) {
            // Keeps the caller's list itself, so later add, insert or clear calls on this adapter
            // change that list; null empties the current list instead.
            this.items = items;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Assign the listener callback
     *
     * @param itemClickListener the callback listener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Assign the listener callback
     *
     * @param childClickListener the child's callback listener
     */
    public void setOnChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public abstract void setupItem(ViewHelper helper);
}
