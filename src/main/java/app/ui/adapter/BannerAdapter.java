/*
 * Binds Banner items into item_news rows for a RecyclerView through SimpleRecyclerAdapter, filling
 * only the title view; setupItem adds nothing per holder, so all per-row work happens in bindItem.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.Banner;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;

public class BannerAdapter extends SimpleRecyclerAdapter<Banner> {

    public BannerAdapter(RecyclerView recyclerView) {
        // Every row uses the item_news layout, which is handed to the base class.
        super(recyclerView, R.layout.item_news);
    }

    @Override
    public void setupItem(ViewHelper holder) {
    }

    @Override
    public void bindItem(ViewHelper holder, int position, Banner item) {
        // A null title clears tvTitle, so a recycled row shows no earlier banner's title.
        if (item.getTitle() != null){
            holder.setText(R.id.tvTitle,item.getTitle());
        } else {
            holder.setText(R.id.tvTitle, "");
        }

    }
}
