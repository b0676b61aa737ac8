/*
 * Lists notifications in a RecyclerView. Each row shows the creation date, the content text, an
 * image loaded by Glide and a background that marks read state. A tap on a row first paints it
 * white, then passes the row position and the clicked view to the optional listener. The list is
 * held by reference and may be null, which counts as zero rows.
 */
package app.ui.bookcase.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.book.truyen.tangthuvien.models.Notify;

import app.tracking.CommonUtil;

import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Notify> notifications;
    private Context context;
    private OnNotifyClickListener listener;

    public NotifyAdapter(Context context, List<Notify> notifications) {
        this.notifications = notifications;
        this.context = context;
    }

    public void setOnNotifyClickListener(OnNotifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Notify notify = notifications.get(position);
        // A null entry skips binding, so the row keeps whatever an earlier bind set on it.
        if (notify != null) {
            NotifyViewHolder notifyViewHolder = (NotifyViewHolder) holder;
            notifyViewHolder.dateText.setText(notify.getCreated_at());

            notifyViewHolder.contentText.setText(notify.getContent());

            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(notify.getImage());
            request.placeholder(R.drawable.default_avatar);
            request.into(notifyViewHolder.imageView);

            // Only is_read 1 counts as read and gets white; any other value, such as 0, gets the
            // unread color. Both branches set a color because rows are recycled.
            if (notify.getIs_read() == 1) {
                notifyViewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                notifyViewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.bg_item_notify_unread));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout manager's default layout parameters apply instead of
        // those set on the XML root.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, null);
        return new NotifyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has view type 0, so a single holder kind serves all rows.
        return 0;
    }

    public class NotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView contentText;
        private TextView dateText;
        private LinearLayout rootView;

        public NotifyViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            imageView = view.findViewById(R.id.iv_image);
            contentText = view.findViewById(R.id.tv_content);
            dateText = view.findViewById(R.id.tv_date_time);
            // The click is set on the root layout, which is also the view whose background shows
            // read state.
            CommonUtil.setClickListener(rootView, this);
        }

        @Override
        public void onClick(View v) {
            // The row turns white at once, whether or not a listener is set. The next bind resets
            // the background from is_read, so it reverts if is_read is still 0.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (listener != null) {
                // The position can be NO_POSITION (-1) if the row is being removed.
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public interface OnNotifyClickListener {
        void onItemClick(int position, View view);
    }
}
