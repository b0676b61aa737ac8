/*
 * Binds wallet history entries into item_wallet rows, showing the gold amount with its unit, the
 * description and the creation time.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.Wallet;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;

public class WalletHistoryAdapter extends SimpleRecyclerAdapter<Wallet.History> {

    public WalletHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_wallet);
    }

    @Override
    public void setupItem(ViewHelper viewHelper) {

    }

    @Override
    public void bindItem(ViewHelper helper, int position, Wallet.History obj) {
        helper.setText(R.id.tvGold, obj.getGold() + " vàng");
        // Appending an empty string turns the value into text, so a null description or time shows
        // as the word null.
        helper.setText(R.id.tvDes, obj.getDescription() + "");
        helper.setText(R.id.tvTime, obj.getCreated_at() + "");
    }
}
