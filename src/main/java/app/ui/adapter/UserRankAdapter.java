/*
 * Binds User entries into item_decu rows as a ranked list: each row shows the name, nomination
 * count, a rank marker and an avatar. The rank comes from the adapter position, so the order of
 * the list decides the ranks.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.User;

import de.hdodenhof.circleimageview.CircleImageView;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class UserRankAdapter extends SimpleRecyclerAdapter<User> {
    public UserRankAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_decu);
    }

    @Override
    public void setupItem(final ViewHelper holder) {

    }

    @Override
    public void bindItem(ViewHelper holder, int position, User item) {
        holder.setText(R.id.tvUserName,item.getFullName());
        holder.setText(R.id.tvNumber,item.getNominated_number()+"");
        // Each bind first resets the row to the numbered marker, so a recycled row that showed a
        // medal returns to text; position 5 shows "6".
        holder.findView(R.id.ivTop).setVisibility(View.INVISIBLE);
        holder.findView(R.id.tvTop).setVisibility(View.VISIBLE);
        holder.setText(R.id.tvTop,(position+1)+"");
        // The first three positions swap the number for the ic_top1, ic_top2 or ic_top3 image,
        // hiding the number with INVISIBLE so the row keeps its layout space.
        if (position ==0){
            holder.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top1);
            holder.findView(R.id.ivTop).setVisibility(View.VISIBLE);
            holder.findView(R.id.tvTop).setVisibility(View.INVISIBLE);

        }
        if (position ==1){
            holder.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top2);
            holder.findView(R.id.ivTop).setVisibility(View.VISIBLE);
            holder.findView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }
        if (position ==2){
            holder.getImageView(R.id.ivTop).setImageResource(R.drawable.ic_top3);
            holder.findView(R.id.ivTop).setVisibility(View.VISIBLE);
            holder.findView(R.id.tvTop).setVisibility(View.INVISIBLE);
        }
        RequestBuilder<Drawable> imageRequest = Glide.with(context)
                .load(item.getAvatar_link());
        // ic_avatar_chibis shows until the avatar loads; dontAnimate sets the result without a
        // transition.
        imageRequest.placeholder(R.drawable.ic_avatar_chibis);
        imageRequest.dontAnimate();
        imageRequest.into((CircleImageView) holder.findView(R.id.ivAvatar));
    }
}
