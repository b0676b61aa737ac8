package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.network.api.JsonBodies;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class StoryGridAdapter extends SimpleRecyclerAdapter<Story> {

	public StoryGridAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.view_item_story_grid);
	}

	@Override
	public void setupItem(ViewHelper holder) {
	}

	@Override
	public void bindItem(ViewHelper holder, int position, Story item) {
		holder.setText(R.id.tvName, item.getName());
		// Stories with a null image name skip the cover request; the cover view is cleared to the
		// placeholder instead, so a recycled row shows no earlier story's cover.
		if (item.getImage() != null) {
			RequestBuilder<Drawable> imageRequest = Glide.with(context)
					.load(JsonBodies.imageUrl + item.getImage() +".jpg");
			imageRequest.placeholder(R.drawable.ic_logo_ttv);
			imageRequest.into((ImageView) holder.findView(R.id.ivCover));
		} else {
			ImageView cover = holder.findView(R.id.ivCover);
			Glide.with(context).clear(cover);
			cover.setImageResource(R.drawable.ic_logo_ttv);
		}
	}
}
