/*
 * Shows a list of ShopItem entries as rows with each item's name, and reports a tapped row's item
 * to one optional OnItemClickListener. onCreateViewHolder inflates a row, and its ViewHolder binds
 * the TextView and registers itself as the row's click listener. onBindViewHolder fills in the
 * name. The holder's onClick looks up the item by the row's current adapter position in the same
 * items list.
 */
package com.book.truyen.tangthuvien.ui.general;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.book.truyen.tangthuvien.R;

import app.shop.ShopItem;

import java.util.ArrayList;
import java.util.List;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ShopItem item);
    }

    public OnItemClickListener clickListener;

    public List<ShopItem> items = new ArrayList<>();

    /**
     * Keeps the caller's list reference, so the adapter shows whatever that list holds;
     * getItemCount treats a null list as empty.
     */
    public GeneralAdapter(List<ShopItem> items) {
        this.items = items;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public GeneralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general, parent, false);
        return new GeneralAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GeneralAdapter.ViewHolder holder, int position) {
        ShopItem item = items.get(position);
        // A null entry leaves the recycled row's previous text in place.
        if (item != null) {
            holder.tvName.setText(item.getName());
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}
