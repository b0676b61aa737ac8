/*
 * RecyclerView adapter for the account menu. A fixed list of Account entries is built once in the
 * constructor. Each entry's type picks one of three row kinds: section header (-1), profile header
 * (-2) or tappable row (any other type). The profile header starts with placeholder text and shows
 * the user's name, title and avatar when user is set. Taps on a normal row send that entry's
 * section and row to OnItemClickListener, and taps on the profile header send section 0, row 0.
 */
package com.book.truyen.tangthuvien.adapters;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Account;
import com.book.truyen.tangthuvien.models.api.User;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Account> items = new ArrayList<>();
    public OnItemClickListener listener;
    public User user;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AccountAdapter(Context context, User user) {
        this.context = context;
        this.user = user;
        // Items are built only here; setUser later rebinds the rows but never adds or removes the
        // sign-out entry.
        buildItems();
    }

    public void setUser(User user) {
        this.user = user;
        // Rebinds every row so the profile header shows the new user.
        notifyDataSetChanged();
    }

    public final void buildItems() {
        items.add(new Account("Tài khoản", R.drawable.default_avatar, -2, "Đăng nhập", 0, 0));
        items.add(new Account("TÀI KHOẢN", 0, -1, "", 1, 0));
        items.add(new Account("Cài đặt", R.drawable.ic_setting, -3, "", 1, 1));
        items.add(new Account("Đổi danh hiệu", R.drawable.ic_title, -3, "", 1, 2));
        items.add(new Account("Truyện đã đăng", R.drawable.ic_book_upload, -3, "", 1, 3));
        items.add(new Account("Truyện đã bình luận", R.drawable.ic_book_comment, -3, "", 1, 4));

        items.add(new Account("QUẢN LÝ VÀNG", 0, -1, "", 2, 0));
        items.add(new Account("Nạp vàng", R.drawable.ic_coins, -3, "", 2, 1));
        items.add(new Account("Vàng của bạn", R.drawable.ic_history_coin, -3, "", 2, 2));
        items.add(new Account("Lịch sử mua hàng", R.drawable.ic_history, -3, "", 2, 3));

        items.add(new Account("LIÊN HỆ", 0, -1, "", 3, 0));
        items.add(new Account("Chính sách", R.drawable.ic_privacy, -3, "", 3, 1));
        items.add(new Account("Rate cho Tàng Thư Viện", R.drawable.ic_rate, -3, "", 3, 2));
        items.add(new Account("Về chúng tôi", R.drawable.ic_contacts, -3, "", 3, 3));
        items.add(new Account("Email góp ý", R.drawable.ic_email_black, -3, "", 3, 4));

        items.add(new Account("", 0, -1, "", 4, 0));

        // The sign-out row exists only when a user was passed to the constructor; it sits between
        // two entries with empty titles.
        if (user != null)
            items.add(new Account("Đăng xuất", R.drawable.ic_export, -3, "", 4, 1));

        items.add(new Account("", 0, -1, "", 4, 2));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type doubles as the view type, which selects the holder in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Account item = items.get(position);
        // Switches on the holder's own view type, which is the type it was created for, so each
        // cast matches its holder class.
        switch (holder.getItemViewType()) {
            case -1:
                HeaderViewHolder header = (AccountAdapter.HeaderViewHolder) holder;
                header.tvTitle.setText(item.getTitle());
                break;
            case -2:
                HeaderCustomViewHolder headerCustom = (AccountAdapter.HeaderCustomViewHolder) holder;
                // Placeholder text comes from the entry first: its other text as the title and its
                // title as the name; both are overwritten below when a user exists.
                headerCustom.tvTitle.setText(item.getOther());
                headerCustom.tvUserName.setText(item.getTitle());
                headerCustom.avatar.setImageResource(item.getImage());
                if (user != null) {
                    headerCustom.tvUserName.setText(user.getFullName());
                    // Set title
                    if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
                        headerCustom.tvTitle.setText(Html.fromHtml(user.getRank()));
                    } else if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
                        headerCustom.tvTitle.setText(user.getUsertitle());
                    } else {
                        headerCustom.tvTitle.setText("Bá Tánh Bình Dân");
                    }
                    // With an opening tag, the name becomes opentag + fullName + closetag rendered
                    // as HTML; for example, "<b>", "An" and "</b>" give a bold name. Otherwise the
                    // plain full name set above stays.
                    if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
                        String fullName = String.format("%s%s%s",
                                user.getOpentag(), user.getFullName(), user.getClosetag());

                        headerCustom.tvUserName.setText(Html.fromHtml(fullName));
                    }

                    // Loads the user's avatar link, with the entry's image as placeholder and no
                    // animation.
                    RequestBuilder<Drawable> imageRequest = Glide.with(context)
                            .load(user.getAvatar_link());
                    imageRequest.placeholder(item.getImage());
                    imageRequest.dontAnimate();
                    imageRequest.into(headerCustom.avatar);
                }
                break;
            default:
                ItemViewHolder normal = (AccountAdapter.ItemViewHolder) holder;
                normal.img.setImageResource(item.getImage());
                normal.tvTitle.setText(item.getTitle());
                // Section and row are stored on the holder so the click handler reports the entry
                // currently bound, since holders are recycled.
                normal.row = item.getRow();
                normal.section = item.getSection();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any unknown type gets the normal row layout, matching the default branch in
        // onBindViewHolder.
        switch (viewType) {
            case -1: {
                View view = inflater.inflate(R.layout.item_view_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case -2: {
                View view = inflater.inflate(R.layout.item_view_header_custom, parent, false);
                return new HeaderCustomViewHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.item_tab_account, parent, false);
                return new ItemViewHolder(view);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind and read by the click handler.
         */
        public int row;
        public int section;
        @BindView(R.id.title)
        public TextView tvTitle;

        @BindView(R.id.img)
        public ImageView img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at click time, so setListener may be called after holders
                    // exist.
                    listener.onItemClick(section, row);
                }
            });
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        public TextView tvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class HeaderCustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        @BindView(R.id.tvUserName)
        public TextView tvUserName;

        @BindView(R.id.ivAvatar)
        public CircleImageView avatar;

        public HeaderCustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile header always reports section 0 and position 0, whatever its
                    // entry holds.
                    listener.onItemClick(0, 0);
                }
            });
        }
    }

    public interface OnItemClickListener {
        /**
         * position receives the row value stored on the clicked holder.
         */
        void onItemClick(int section, int position);
    }
}
