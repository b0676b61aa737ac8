/*
 * Binds each User to a reused item_decu row: name, value, avatar and rank cell. The rank cell is
 * reset to the plain number on every bind, then swapped for a medal icon at positions 0 to 2. The
 * avatar is fetched through Glide into the row's image.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.User;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Ranked user list that shows each user's name, value and 1-based rank.
 */
public class TopUserAdapter extends SimpleRecyclerAdapter<User> {

    /**
     * Every row uses the item_decu layout.
     */
    public TopUserAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_decu);
    }

    @Override
    public void setupItem(ViewHelper viewHelper) {

    }

    @Override
    public void bindItem(ViewHelper helper, int position, User user) {
        helper.setText(R.id.tvUserName, user.getFullName());
        // The value becomes a String by concatenation, so a value of 1200 shows as the text 1200.
        helper.setText(R.id.tvNumber, user.getVal()+"");
        // The plain number is shown first because rows are reused. Only the top three then switch
        // to medal icons, so position 4 shows "5".
        helper.findView(R.id.ivTop).setVisibility(View.INVISIBLE);
        helper.findView(R.id.tvTop).setVisibility(View.VISIBLE);
        helper.setText(R.id.tvTop, (position + 1) + "");
        // The three checks are separate but exclusive. For position 1 only the second one runs,
        // and it shows ic_top2 in place of the text 2.
        if (position == 0) {
            helper.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top1);
            helper.findView(R.id.ivTop).setVisibility(View.VISIBLE);
            helper.findView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }
        if (position == 1) {
            helper.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top2);
            helper.findView(R.id.ivTop).setVisibility(View.VISIBLE);
            helper.findView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }
        if (position == 2) {
            helper.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top3);
            helper.findView(R.id.ivTop).setVisibility(View.VISIBLE);
            helper.findView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }
        // Glide replaces any earlier request on this reused ImageView and shows the placeholder
        // until the avatar arrives. dontAnimate skips the fade, so recycled rows do not flash.
        RequestBuilder<Drawable> request = Glide.with(context).load(user.getAvatar_link());
        request.placeholder(R.drawable.ic_avatar_chibis);
        request.dontAnimate();
        request.into(helper.getImageView(R.id.ivAvatar));

    }
}
