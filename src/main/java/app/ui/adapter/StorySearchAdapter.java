/*
 * Binds Story search results into view_item_story_search rows with name, author and chapter count,
 * all set in bindItem.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;

public class StorySearchAdapter extends SimpleRecyclerAdapter<Story> {

	public StorySearchAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.view_item_story_search);
	}

	@Override
	public void setupItem(ViewHelper holder) {
	}

	@Override
	public void bindItem(ViewHelper holder, int position, Story item) {
		holder.setText(R.id.tvName, item.getName());
		holder.setText(R.id.tvAuthor, item.getAuthor());
		// The count is followed by the word " chương", e.g. 12 gives "12 chương".
		holder.setText(R.id.tvChap, item.getCount_chapter() + " chương");
	}
}
