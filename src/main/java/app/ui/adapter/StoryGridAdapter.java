package app.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.network.api.JsonBodies;
import h.c.a.a;
import h.c.a.e_2;

public class StoryGridAdapter extends SimpleRecyclerAdapter<Story> {

	public StoryGridAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.view_item_story_grid);
	}

	@Override
	public void setupItem(ViewHelper holder) {
	}

	@Override
	public void bindItem(ViewHelper holder, int position, Story item) {
		holder.setText2(R.id.tvName, item.getName());
		// Stories with a null image name skip the cover request, so the cover view is not touched
		// for them.
		if (item.getImage() != null) {
			a imageRequest = e_2.r(context)
					.q(JsonBodies.imageUrl + item.getImage() +".jpg");
			imageRequest.E(R.drawable.ic_logo_ttv);
			imageRequest.l((ImageView) holder.findView(R.id.ivCover));
		}
	}
}
