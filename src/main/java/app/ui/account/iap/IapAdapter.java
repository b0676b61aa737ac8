/*
 * Shows in-app purchase products in a RecyclerView, one row per IapProduct with its name and price
 * text. Rows are inflated with the activity's layout inflater. A tap on a row reports its adapter
 * position to the single listener set through setOnItemClickListener, and the caller maps that
 * position back into its own list.
 */
package app.ui.account.iap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;

import java.util.List;

public class IapAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private List<IapProduct> items;

    private OnItemClickListener listener;

    public class IapViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView priceText;

        public IapViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvName);
            priceText = itemView.findViewById(R.id.tvPrice);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // is being removed or the data is changing, so the listener can receive
                        // -1.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public IapAdapter(Activity activity, List<IapProduct> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws every row. The list must not be null, since
     * getItemCount calls size on it.
     */
    public void setItems(List<IapProduct> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IapViewHolder iapViewHolder = (IapViewHolder) holder;
        IapProduct iapProduct = items.get(position);
        iapViewHolder.nameText.setText(iapProduct.getName());
        iapViewHolder.priceText.setText(iapProduct.getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_iap, parent, false);
        return new IapViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
