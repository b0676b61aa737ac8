/*
 * Binds HistoryShop entries into item_history rows, showing value, description and creation time;
 * no per-holder setup is needed.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.HistoryShop;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;

public class HistoryAdapter extends SimpleRecyclerAdapter<HistoryShop> {
    public HistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_history);
    }

    @Override
    public void setupItem(ViewHelper holder) {

    }

    @Override
    public void bindItem(ViewHelper holder, int position, HistoryShop item) {
        // Adding "" turns each value into a string, so a null description or time is shown as the
        // text "null".
        holder.setText(R.id.tvGold,item.getValue()+"");
        holder.setText(R.id.tvDes,item.getDescription()+"");
        holder.setText(R.id.tvTime,item.getCreated_at()+"");
    }
}
